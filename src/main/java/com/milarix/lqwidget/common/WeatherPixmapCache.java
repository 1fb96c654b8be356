/*
 * Caches textures by asset path in a synchronized static map, maps server weather codes to icon
 * names, and lets clear drop the cache so the next lookup loads again.
 */
package com.milarix.lqwidget.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * The weather widget's images (weather icons, the tab background), loaded once from the assets:
 * RESOURCEPATH/THEME/NAME.png.
 */
public class WeatherPixmapCache {

	private static final Map<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	public static synchronized TextureRegion getWeatherIconTextureRegion(String resourcePath, String resourceTheme,
			String name) {
		// For example "w", "dark" and "weather_rain" give "w/dark/weather_rain.png".
		String path = resourcePath + "/" + resourceTheme + "/" + name + ".png";
		TextureRegion region = regions.get(path);
		// Loaded only on the first request for a path; later calls return the same region.
		if (region == null) {
			region = new TextureRegion(new Texture(Gdx.files.internal(path)));
			regions.put(path, region);
		}
		return region;
	}

	/** the icon name of a server weather code: weather_sunny, _cloudy, _fog, _rain, _thunder, _snow */
	public static String iconName(int weatherCode) {
		String kind;
		// Codes outside the listed ranges, such as 0, 6 to 10 or 30 and above, fall to "cloudy";
		// 18 gives "rain" and 16 "thunder".
		if (weatherCode >= 1 && weatherCode <= 5) {
			kind = "sunny";
		} else if (weatherCode == 11) {
			kind = "fog";
		} else if (weatherCode >= 12 && weatherCode <= 14 || weatherCode == 18) {
			kind = "rain";
		} else if (weatherCode >= 15 && weatherCode <= 17) {
			kind = "thunder";
		} else if (weatherCode >= 19 && weatherCode <= 29) {
			kind = "snow";
		} else {
			kind = "cloudy";
		}
		return "weather_" + kind;
	}

	/** Forgets the loaded images, whose textures go with the GL context. */
	public static synchronized void clear() {
		// Only the references are dropped; the next lookup loads the image from the assets again.
		regions.clear();
	}
}
