/*
 * Carries the present conditions for a place: eight scalar fields plus a TWind and a TRain, tagged
 * @Index 1 through 10 and exposed through getters and setters that check nothing. TWeather holds
 * one in its currentWeather field.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TCurrentWeather {
	@Index(1)
	public int weatherIcon;
	@Index(2)
	public String weatherText;
	/**
	 * Temperature, humidity, UV and visibility are kept as Strings, so a value and its unit (for
	 * example temperature beside temperatureUnit) travel separately and nothing here parses or
	 * converts them.
	 */
	@Index(3)
	public String temperature;
	@Index(4)
	public String temperatureUnit;
	@Index(5)
	public String relativeHumidity;
	@Index(6)
	public String uvIndex;
	@Index(7)
	public String visibilityValue;
	@Index(8)
	public String visibilityUnit;
	/**
	 * The nested wind and precip1hr objects are stored by reference and start as null; readers
	 * should check them before reaching into their fields.
	 */
	@Index(9)
	public TWind wind;
	@Index(10)
	public TRain precip1hr;

	public TRain getPrecip1hr() {
		return precip1hr;
	}

	public String getRelativeHumidity() {
		return relativeHumidity;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public String getUvIndex() {
		return uvIndex;
	}

	public String getVisibilityUnit() {
		return visibilityUnit;
	}

	public String getVisibilityValue() {
		return visibilityValue;
	}

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public TWind getWind() {
		return wind;
	}

	public void setPrecip1hr(TRain precip1hr) {
		this.precip1hr = precip1hr;
	}

	public void setRelativeHumidity(String relativeHumidity) {
		this.relativeHumidity = relativeHumidity;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public void setUvIndex(String uvIndex) {
		this.uvIndex = uvIndex;
	}

	public void setVisibilityUnit(String visibilityUnit) {
		this.visibilityUnit = visibilityUnit;
	}

	public void setVisibilityValue(String visibilityValue) {
		this.visibilityValue = visibilityValue;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}

	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public void setWind(TWind wind) {
		this.wind = wind;
	}

}
