/*
 * Stand-in for the GPU, which this machine doesn't have: a GL20 that answers as a working device
 * would, so that textures, shaders, meshes and frame buffers can be made and drawn. It hands out
 * increasing ids from the gen / create calls, reports shaders compiled and programs linked, frame
 * buffers complete, "" for strings and 0 for other queries, and counts the calls it gets.
 */
package standin;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlStandIn {

	private static final AtomicInteger nextId = new AtomicInteger(1);

	/** how often each GL call was made, by name */
	public static final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();

	private GlStandIn() {
	}

	public static int count(String call) {
		AtomicInteger n = calls.get(call);
		return n == null ? 0 : n.get();
	}

	/** the GL10 the display hands onSurfaceCreated: it tells an OpenGL ES 2.0 device */
	public static javax.microedition.khronos.opengles.GL10 gl10() {
		return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] { javax.microedition.khronos.opengles.GL10.class }, (proxy, method, args) -> {
					if (method.getReturnType() == String.class) {
						// Only GL_VERSION gets an answer. GL_EXTENSIONS and other strings read as
						// empty here, unlike on a device.
						return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
					}
					return method.getReturnType() == int.class ? 0 : null;
				});
	}

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					calls.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
					Class<?> type = method.getReturnType();
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (type == int.class) {
							return nextId.getAndIncrement();
						}
						IntBuffer ids = (IntBuffer) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							ids.put(ids.position() + i, nextId.getAndIncrement());
						}
						return null;
					}
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0,
								pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
						return null;
					}
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (type == String.class) {
						return "";
					}
					if (type == int.class) {
						return 0;
					}
					// glIs* calls answer false even for ids made here. Void queries such as
					// glGetIntegerv leave their buffer untouched, where a driver would fill it.
					if (type == boolean.class) {
						return false;
					}
					if (type == float.class) {
						return 0f;
					}
					return null;
				});
	}
}
