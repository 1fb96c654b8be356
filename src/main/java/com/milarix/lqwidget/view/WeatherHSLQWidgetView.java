/*
 * A widget node that registers itself with LQWidgetManager and registers a receiver for the
 * unit-change broadcast, then loads the forecast asynchronously through LauncherSdk. Each result
 * is handed to the engine's thread and laid out from the bottom up: the week-day tab, then a row
 * of day items, then the current-weather part on top. The layout is built from the first forecast
 * and refreshed in place while the number of days stays the same; a change in that number rebuilds
 * the days. dispose undoes both registrations.
 */
package com.milarix.lqwidget.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.model.WeatherForecast;
import com.milarix.launcher.lqwidget.LQWidgetManager;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.ViewNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather widget (id 10004): the current weather (WeatherPart), a WeatherItem a day with its
 * high and low, over a tab of the week days (WeatherTab). It shows the live SDK's weather of the
 * user's city and fetches it again, in the current unit, on the temperatureUnitChange broadcast.
 */
public class WeatherHSLQWidgetView extends ViewNode {

	public static final int WIDGET_ID = 10004;
	public static final String ACTION_TEMPERATURE_UNIT_CHANGE = "com.milarix.lqwidget.view.WeatherHSLQWidgetView.temperatureUnitChange";

	/**
	 * A forecast with more days shows only its first five.
	 */
	private static final int MAX_DAYS = 5;

	private final Context context;
	private final WidgetInfo info;
	private WeatherForecast forecast;
	private WeatherPart part;
	private WeatherTab tab;
	private final List<WeatherItem> items = new ArrayList<WeatherItem>();

	/**
	 * Any matching broadcast reloads the forecast; the unit to show arrives with the loaded data.
	 */
	private final BroadcastReceiver unitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			load();
		}
	};

	public WeatherHSLQWidgetView(Context context, int width) {
		this.context = context;
		info = new WidgetInfo(WIDGET_ID);
		info.width = width;
		info.resourcePath = "lqwidget/weather";
		info.resourceTheme = "default";
		setName("weather");
		setWidth(width);
		LQWidgetManager.getInstance().registerWidget(info);
		// The receiver registered here is unregistered only in dispose.
		context.registerReceiver(unitReceiver, new IntentFilter(ACTION_TEMPERATURE_UNIT_CHANGE));
		load();
	}

	/** Fetches the weather; it is shown on the engine's thread. */
	public void load() {
		LauncherSdk.getWeather(context, new WeatherListener() {
			@Override
			public void onWeatherLoaded(final WeatherForecast loaded) {
				// The nodes are changed only inside this posted runnable, on the engine's thread.
				UIAndroidHelper.runOnGdxUiThread(() -> show(loaded));
			}

			@Override
			public void onErr() {
				// On failure, whatever was shown last stays unchanged.
				Log.w("WeatherWidget", "no weather");
			}
		});
	}

	public WeatherForecast getForecast() {
		return forecast;
	}

	private TextureRegion icon(int weatherCode) {
		return WeatherPixmapCache.getWeatherIconTextureRegion(info.resourcePath, info.resourceTheme,
				WeatherPixmapCache.iconName(weatherCode));
	}

	/**
	 * Shows forecast: the first time the widget is built for its days, later only refreshed; without
	 * days it is only the current part.
	 */
	void show(WeatherForecast loaded) {
		forecast = loaded;
		// At most MAX_DAYS days are used; an empty list leads to the part-only layout below.
		List<WeatherForecast.Day> days = loaded.getDays().subList(0, Math.min(MAX_DAYS, loaded.getDays().size()));
		if (part == null) {
			// The part is created once with "--" as placeholder text; its real icon and texts are
			// set just below on every load.
			part = new WeatherPart(new Sprite(icon(loaded.getWeatherIcon())), "--", WeatherWidgetConfig.sNumberFontSize);
			part.ignoreAnchorPointForPosition(true);
			addChild(part);
		}
		part.setWeatherIcon(icon(loaded.getWeatherIcon()));
		part.setWeatherDes(loaded.getWeatherText());
		part.setTemperatureDes(loaded.getTemperature() + loaded.getTemperatureUnit());
		if (days.isEmpty()) {
			removeDays();
			part.setPosition(0, 0);
			setHeight(part.getHeight());
			return;
		}
		ArrayList<String> weekdays = new ArrayList<String>();
		for (WeatherForecast.Day day : days) {
			weekdays.add(day.weekday);
		}
		// The days are rebuilt only on first use or when the day count changes, for example from 5
		// days to 3; otherwise the existing items are refreshed in place.
		if (tab == null || items.size() != days.size()) {
			buildDays(weekdays, days);
		}
		tab.refreshWeek(weekdays);
		for (int i = 0; i < days.size(); i++) {
			WeatherForecast.Day day = days.get(i);
			items.get(i).onRefershWeather(loaded, String.valueOf(day.high), String.valueOf(day.low), icon(day.weatherIcon));
		}
	}

	/**
	 * Frees the tab and every item and leaves items empty, so the next build starts from nothing.
	 */
	private void removeDays() {
		if (tab != null) {
			tab.removeFromParent();
			tab.dispose();
			tab = null;
			for (WeatherItem item : items) {
				item.removeFromParent();
				item.dispose();
			}
			items.clear();
		}
	}

	private void buildDays(ArrayList<String> weekdays, List<WeatherForecast.Day> days) {
		removeDays();
		// The tab is twice the back font size tall: 22 * 2 = 44 with the defaults.
		float tabHeight = WeatherWidgetConfig.sBackFontSize * 2;
		tab = new WeatherTab(weekdays, info, tabHeight);
		addChild(tab);
		// Integer division: a 720-wide widget with 5 days gets columns 144 wide, and item i is
		// centred at 144 * i + 72. Any remainder of the width stays unused at the right.
		int column = info.width / days.size();
		float itemsHeight = 0;
		for (int i = 0; i < days.size(); i++) {
			WeatherForecast.Day day = days.get(i);
			WeatherItem item = new WeatherItem(String.valueOf(day.high), String.valueOf(day.low), icon(day.weatherIcon));
			item.setAnchorPoint(0.5f, 0);
			item.setPosition(column * i + column / 2f, tabHeight);
			items.add(item);
			addChild(item);
			itemsHeight = Math.max(itemsHeight, item.getHeight());
		}
		// The part goes above the tallest item, and the node's height covers the tab, the items
		// and the part.
		part.setPosition(0, tabHeight + itemsHeight);
		setHeight(tabHeight + itemsHeight + part.getHeight());
	}

	@Override
	public void dispose() {
		LQWidgetManager.getInstance().unregisterWidget(WIDGET_ID);
		try {
			context.unregisterReceiver(unitReceiver);
		} catch (IllegalArgumentException alreadyGone) {
			// unregistered before
		}
		super.dispose();
	}
}
