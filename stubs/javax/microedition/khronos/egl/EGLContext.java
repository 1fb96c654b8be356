/*
 * Stand-in for the platform's EGLContext, whose native EGL can't load under Robolectric. Its EGL is
 * an EGL10 that answers as a device with one OpenGL ES 2.0 config would, so libGDX's Android
 * backend can be made; the GL itself is standin.GlStandIn. On the test class path only, ahead of
 * android-all.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig") && args[4] instanceof int[]) {
					((int[]) args[4])[0] = 1;
				}
				Class<?> type = method.getReturnType();
				// Object-returning calls such as eglCreateContext give null here, where Android's
				// EGL returns a real handle.
				return type == boolean.class ? true : type == int.class ? 0 : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
