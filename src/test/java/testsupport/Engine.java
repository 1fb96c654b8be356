/*
 * Runs a libGDX AndroidApplication under Robolectric with no display. Host hands the engine's
 * Director to libGDX as its listener. start and launch build an activity, then surface makes the
 * display's surface calls by hand on GlStandIn objects. frame runs the main looper, then draws one
 * frame through the current Gdx.graphics. The order matters: the activity must be set up before
 * surface, and surface must run before any frame, since frame draws with the GL set there.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.milarix.launcherframework.factory.BitmapTextFactory;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.utils.UIConfiguration;

import org.robolectric.Robolectric;

import standin.GlStandIn;

/**
 * The engine in an AndroidApplication, with no display: the host's part of the surface calls
 * (created, changed, draw frame) made by hand, on the GL stand-in.
 */
public final class Engine {

	public static class Host extends AndroidApplication {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// UIAndroidHelper gets the activity before initialize starts the engine with the
			// Director.
			UIAndroidHelper.init(this);
			initialize(Director.getInstance(), new AndroidApplicationConfiguration());
		}
	}

	/** Starts the engine in a host activity and brings its surface up at width x height. */
	public static AndroidApplication start(int width, int height) {
		AndroidApplication host = Robolectric.buildActivity(Host.class).setup().get();
		surface((AndroidGraphics) host.getGraphics(), width, height);
		UIConfiguration.getInstance().setTextFactory(new BitmapTextFactory());
		return host;
	}

	/** What the display does for an AndroidGraphics: the surface is created and sized. */
	public static void surface(AndroidGraphics graphics, int width, int height) {
		// Loads libGDX's native libraries before any GL work reaches them.
		GdxNativesLoader.load();
		// The GL20 is set before onSurfaceCreated, so surface creation already runs on GlStandIn.
		graphics.setGL20(GlStandIn.create());
		graphics.onSurfaceCreated(GlStandIn.gl10(), null);
		// The size given here is the size the engine sees. launch uses 720 x 1280.
		graphics.onSurfaceChanged(GlStandIn.gl10(), width, height);
	}

	/** The launcher as the device starts it, its display up and its first frame drawn. */
	public static com.milarix.launcher.LiveLauncher launch() {
		com.milarix.launcher.LiveLauncher launcher = Robolectric.buildActivity(com.milarix.launcher.LiveLauncher.class)
				.setup().get();
		surface((AndroidGraphics) launcher.getGraphics(), 720, 1280);
		// One frame is drawn before returning, so the launcher has gone through its first render.
		frame();
		return launcher;
	}

	/** Draws frames until condition holds. */
	public static void frameUntil(java.util.function.BooleanSupplier condition) {
		// A frame is drawn before each check, on top of the looper run that Await.until does
		// itself. The 20-second timeout still applies.
		Await.until(() -> {
			frame();
			return condition.getAsBoolean();
		});
	}

	/** One frame: what the display's GL thread runs. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		((AndroidGraphics) Gdx.graphics).onDrawFrame(GlStandIn.gl10());
	}
}
