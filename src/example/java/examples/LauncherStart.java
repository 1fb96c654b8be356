/*
 * Brings up the launcher activity with the device, weather server and GL set up beforehand, then
 * prints the engine size, the weather widget, the scene tree and the favorites rows. The server
 * and the location are prepared before the activity exists. The server is attached to the
 * activity's application context before setup runs onCreate, so requests made during startup
 * already reach it. The location permission is granted only after startup and then delivered
 * through onRequestPermissionsResult, which makes the scene fetch the weather again. The loop that
 * follows draws frames until the widget has a forecast.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;

import com.android.launcher.sdk10.LauncherSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.milarix.launcher.LiveLauncher;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TCurrentWeather;
import com.nq.interfaces.weather.TWeather;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GlStandIn;
import standin.LiveServer;

/**
 * Starts the launcher: LiveLauncher, the HOME activity, built in Robolectric (create, start,
 * resume), then the host's part of the display (the surface created and sized, one frame drawn)
 * on the GL stand-in. Prints the scene's node tree and the favorites. Run: mvn -B test
 * -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

	@Test
	public void run() throws Exception {
		// the device's own calendar, which the default layout's ${CALENDAR} resolves to
		testsupport.Device.installApp("com.android.calendar", "Calendar", true);
		// Created before the activity, so its tables can be filled ahead of the launcher's first
		// requests.
		LiveServer server = new LiveServer();
		// the device's part for the weather widget: a last known location, and the location
		// permission that the user grants when the launcher asks; the server knows the city there
		// and its weather
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		android.location.Location here = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(59.91);
		here.setLongitude(10.75);
		// Makes this fix the network provider's last known location for the launcher to read.
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
		TCity oslo = new TCity();
		oslo.setCityId("oslo");
		oslo.setCityName("Oslo");
		// The key gives the simulated 59.91, 10.75 to one decimal place, 59.9 and 10.8.
		server.cityAt.put("59.9,10.8", oslo);
		TWeather weather = new TWeather();
		weather.setCity(oslo);
		TCurrentWeather now = new TCurrentWeather();
		now.setTemperature("-3");
		now.setTemperatureUnit("C");
		now.setWeatherText("Snow");
		now.setWeatherIcon(22);
		weather.setCurrentWeather(now);
		// Keyed by the id set on the city ("oslo"), not by its display name.
		server.weatherByCity.put("oslo", weather);
		// get() creates the activity without running any lifecycle step, so the server can be
		// attached to its context before onCreate.
		org.robolectric.android.controller.ActivityController<LiveLauncher> controller = Robolectric
				.buildActivity(LiveLauncher.class);
		server.useAsServer(controller.get().getApplicationContext());
		// setup() runs create, start and resume. onCreate asks for the location permission here,
		// because it has not been granted yet.
		LiveLauncher launcher = controller.setup().get();

		// The libGDX natives are loaded before any graphics call.
		GdxNativesLoader.load();
		AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
		// The GL20 is installed before onSurfaceCreated, so the engine's setup draws through it.
		graphics.setGL20(GlStandIn.create());
		graphics.onSurfaceCreated(GlStandIn.gl10(), null);
		// 720x1280 is the configured w360dp-h640dp at xhdpi, which is twice the dp size: 360×2 and
		// 640×2.
		graphics.onSurfaceChanged(GlStandIn.gl10(), 720, 1280);
		// Runs the work that resume and the surface calls posted to the main looper before the
		// first frame is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		graphics.onDrawFrame(GlStandIn.gl10());
		// Frames are counted as glClear calls recorded on the GL.
		System.out.println("launcher up: " + launcher.getClass().getName() + ", engine " + Gdx.graphics.getWidth() + "x"
				+ Gdx.graphics.getHeight() + ", frames drawn " + GlStandIn.count("glClear"));
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// Delivers the grant by hand; Launcher.onRequestPermissionsResult then calls
		// refreshWeather on the scene.
		launcher.onRequestPermissionsResult(0, new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION },
				new int[] { android.content.pm.PackageManager.PERMISSION_GRANTED });
		// Takes the first weather widget in the running scene; get(0) throws if the scene has
		// none.
		WeatherHSLQWidgetView widget = testsupport.Scenes
				.find(Director.getInstance().getRunningScene(), WeatherHSLQWidgetView.class).get(0);
		// Up to 500 rounds of 10 ms, about 5 seconds, idling the looper and drawing a frame each
		// time, because the forecast arrives through posted work and frame updates. On a timeout
		// it prints "empty".
		for (int i = 0; i < 500 && widget.getForecast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			graphics.onDrawFrame(GlStandIn.gl10());
			Thread.sleep(10);
		}
		System.out.println("weather widget: " + (widget.getForecast() == null ? "empty"
				: widget.getForecast().getCityName() + " " + widget.getForecast().getTemperature()
						+ widget.getForecast().getTemperatureUnit() + " " + widget.getForecast().getWeatherText()));
		System.out.println("scene:");
		print(Director.getInstance().getRunningScene(), "  ");
		System.out.println("favorites (after the default layout was fixed):");
		// Reads every column of every row, so rows added or changed by the layout fix appear with
		// their values.
		try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, null, null,
				null)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder("  ");
				for (String column : c.getColumnNames()) {
					row.append(column).append('=').append(c.getString(c.getColumnIndex(column))).append(' ');
				}
				System.out.println(row);
			}
		}
		server.stop();
	}

	/**
	 * Prints the tree depth-first, indenting two more spaces for each level.
	 */
	private static void print(Node node, String indent) {
		System.out.println(indent + node.getClass().getSimpleName() + (node.getName() == null ? "" : " " + node.getName())
				+ " at (" + node.getX() + ", " + node.getY() + ") size " + node.getWidth() + "x" + node.getHeight());
		for (Node child : node.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
