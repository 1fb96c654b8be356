/*
 * Tests for the weather widget on the desktop: its forecast comes from the server for the city in
 * the "livesdk" preferences or, with none, for the device's location, and is shown as a current
 * part, day items and tabs. The first test also checks that an installed shortcut lands below the
 * widget, that the settings screen switches the unit to Fahrenheit, and that a forecast with no
 * days shrinks the widget to its current part. The last test lays out a tab strip on its own.
 */
package com.milarix.lqwidget.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.launcher.sdk10.LauncherSettings.Favorites;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.milarix.launcher.LiveLauncher;
import com.milarix.launcher.livedesktopsetting.LiveDesktopSettingActivity;
import com.milarix.launcher.lqwidget.LQWidgetManager;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.widgets.textlabels.TextLabel;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TCurrentWeather;
import com.nq.interfaces.weather.TDailyForecasts;
import com.nq.interfaces.weather.TDay;
import com.nq.interfaces.weather.TWeather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LiveServer;
import testsupport.Await;
import testsupport.Engine;
import testsupport.Scenes;

@RunWith(RobolectricTestRunner.class)
public class WeatherHSLQWidgetViewTest {

	private Application app;
	private LiveServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new LiveServer();
		server.useAsServer(app);
		// commit writes at once, so the city is stored before any launcher reads it; the server
		// then answers for that city.
		app.getSharedPreferences("livesdk", Context.MODE_PRIVATE).edit().putString("weather_city", "oslo").commit();
		server.weatherByCity.put("oslo", weather());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A day with Celsius max and min and a day icon; the date is only a label.
	 */
	private static TDailyForecasts day(String date, String max, String min, int icon) {
		TDailyForecasts d = new TDailyForecasts();
		d.setDate(date);
		d.setMaxTemp(max);
		d.setMinTemp(min);
		d.setTempUnit("C");
		TDay t = new TDay();
		t.setWeatherIcon(icon);
		d.setDay(t);
		return d;
	}

	/**
	 * Current weather of 20 C with a long text, plus three days; the second day, 0 and -5, is the
	 * one checked.
	 */
	private static TWeather weather() {
		TWeather w = new TWeather();
		TCity city = new TCity();
		city.setCityName("Oslo");
		w.setCity(city);
		TCurrentWeather now = new TCurrentWeather();
		now.setTemperature("20");
		now.setTemperatureUnit("C");
		now.setWeatherText("Thunderstorms");
		now.setWeatherIcon(15);
		w.setCurrentWeather(now);
		w.setDailyForecasts(Arrays.asList(day("2026-12-14", "21", "10", 1), day("2026-12-15", "0", "-5", 22),
				day("2026-12-16", "30", "25", 12)));
		return w;
	}

	/**
	 * Strings of the labels, in the order Scenes.find returns them.
	 */
	private static List<String> texts(List<? extends TextLabel> labels) {
		List<String> texts = new ArrayList<String>();
		for (TextLabel l : labels) {
			texts.add(l.getString());
		}
		return texts;
	}

	@Test
	public void showsTheCityWeatherAndFollowsTheSettingsUnit() {
		// Built directly, then given a 720 x 1280 surface and one frame, so the scene exists
		// before the widget is looked up.
		LiveLauncher launcher = Robolectric.buildActivity(LiveLauncher.class).setup().get();
		Engine.surface((AndroidGraphics) launcher.getGraphics(), 720, 1280);
		Engine.frame();
		WeatherHSLQWidgetView widget = Scenes.find(Director.getInstance().getRunningScene(), WeatherHSLQWidgetView.class).get(0);
		// Widget info 10004 must be registered once the desktop is loaded.
		assertNotNull(LQWidgetManager.getInstance().getWidgetInfo(10004));
		// The load does not finish within one frame, so frames run until a forecast is set.
		Await.until(() -> {
			Engine.frame();
			return widget.getForecast() != null;
		});
		WeatherPart part = Scenes.find(widget, WeatherPart.class).get(0);
		// The text is cut after ten letters with "..", while the temperature keeps its unit sign.
		assertEquals("[Thundersto.., 20℃]", texts(Scenes.find(part, TextLabel.class)).toString());
		List<WeatherItem> items = Scenes.find(widget, WeatherItem.class);
		assertEquals(3, items.size());
		// The second day's labels read min first, then max.
		assertEquals("[-5℃, 0℃]", texts(Scenes.find(items.get(1), TextLabel.class)).toString());
		// a shortcut from another app goes below the search box and the weather: rows 0 to 2 of the
		// default screen, whose row 3 holds the layout's three apps
		app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Shopping list")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW)));
		// Idling the main looper delivers the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[] { "screen", "cellX", "cellY" },
				"title = ?", new String[] { "Shopping list" }, null)) {
			assertTrue(c.moveToFirst());
			// The first free cell is the fourth column of row 3, on screen 1.
			assertEquals("1 (3, 3)", c.getInt(0) + " (" + c.getInt(1) + ", " + c.getInt(2) + ")");
		}

		// the settings screen's temperature row, opened from the launcher
		LiveDesktopSettingActivity settings = Robolectric.buildActivity(LiveDesktopSettingActivity.class).setup().get();
		// One click on the row switches the unit; the widget picks it up on a later frame.
		settings.findViewById(R.id.live_settings_temperature_layout).performClick();
		Await.until(() -> {
			Engine.frame();
			return widget.getForecast().isFahrenheit();
		});
		// Converted as C x 9 / 5 + 32: -5 gives 23, 0 gives 32 and the current 20 gives 68.
		assertEquals("[23℉, 32℉]", texts(Scenes.find(items.get(1), TextLabel.class)).toString());
		assertEquals("[Thundersto.., 68℉]", texts(Scenes.find(part, TextLabel.class)).toString());

		// a forecast without days: the widget is as high as its current part, which sits inside it
		// and so below the search box; the earlier days go
		TWeather noDays = weather();
		// The same weather with an empty day list replaces the server's entry before the widget
		// reloads.
		noDays.setDailyForecasts(new ArrayList<TDailyForecasts>());
		server.weatherByCity.put("oslo", noDays);
		widget.load();
		// Frames run until the new forecast, with no days, is in.
		Engine.frameUntil(() -> widget.getForecast().getDays().isEmpty());
		assertEquals(part.getHeight(), widget.getHeight(), 0);
		assertEquals(0, part.getY(), 0);
		// Neither day items nor tabs are left.
		assertEquals(0, Scenes.find(widget, WeatherItem.class).size() + Scenes.find(widget, WeatherTab.class).size());
	}

	@Test
	public void withNoCitySetTheWidgetShowsTheWeatherOfTheDevicesLocation() {
		// With the city removed, the widget has to take the location path.
		app.getSharedPreferences("livesdk", Context.MODE_PRIVATE).edit().remove("weather_city").commit();
		TCity oslo = new TCity();
		oslo.setCityId("oslo");
		// The server's key is the location at one decimal: 59.91 and 10.75 give 59.9 and 10.8.
		server.cityAt.put("59.9,10.8", oslo);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(59.91);
		here.setLongitude(10.75);
		// The network provider's location, for the launcher to read.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		// a first start: the launcher asks for the location, and the user grants it
		LiveLauncher launcher = Engine.launch();
		WeatherHSLQWidgetView widget = Scenes.find(Director.getInstance().getRunningScene(), WeatherHSLQWidgetView.class).get(0);
		// The launcher's first request asks for coarse location.
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(launcher).getLastRequestedPermission()
				.requestedPermissions[0]);
		// The grant is made in the shadow before the callback, so the launcher's permission check
		// passes when it then reads the location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		launcher.onRequestPermissionsResult(0, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
				new int[] { android.content.pm.PackageManager.PERMISSION_GRANTED });
		// The same Oslo weather as with a city set, found this time by location.
		Engine.frameUntil(() -> widget.getForecast() != null);
		assertEquals("[Thundersto.., 20℃]", texts(Scenes.find(Scenes.find(widget, WeatherPart.class).get(0),
				TextLabel.class)).toString());
	}

	@Test
	public void tabsShareTheWidthAndAShortWeekRefreshesWhatItCovers() {
		// The tab needs only the engine, not a launcher.
		Engine.start(720, 1280);
		WidgetInfo info = new WidgetInfo(10004);
		info.width = 300;
		info.resourcePath = "lqwidget/weather";
		info.resourceTheme = "default";
		// Seven names across a width of 300.
		WeatherTab tab = new WeatherTab(new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e", "f", "g")), info, 40);
		List<TextLabel> labels = Scenes.find(tab, TextLabel.class);
		// 300 / 7 is 42: centres at 21, 63, ...; 6 pixels stay blank
		assertEquals(21, labels.get(0).getX(), 0);
		// The last centre is 6 x 42 + 21 = 273; 7 x 42 is 294, which leaves the six pixels.
		assertEquals(273, labels.get(6).getX(), 0);
		// Two names replace the first two labels; the other five stay.
		tab.refreshWeek(new ArrayList<String>(Arrays.asList("Mon", "Tue")));
		assertEquals("[Mon, Tue, c, d, e, f, g]", texts(labels).toString());
	}
}
