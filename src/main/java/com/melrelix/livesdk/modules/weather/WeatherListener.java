/*
 * Callback for a loaded forecast; LauncherSdk.getWeather calls onErr instead when it has neither a
 * city nor a location.
 */
package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.Listener;
import com.melrelix.livesdk.modules.weather.model.WeatherForecast;

/**
 * Receives the weather of the user's city.
 */
public interface WeatherListener extends Listener {
	void onWeatherLoaded(WeatherForecast forecast);
}
