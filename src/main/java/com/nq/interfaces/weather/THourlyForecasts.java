/*
 * Describes one hourly forecast slot in the hourlyForecasts list of TWeather, with eleven fields
 * tagged @Index 1 through 11: the time slot, the weather icon and text, temperature, humidity and
 * visibility as Strings, and nested TWind and TRain objects. Getters and setters read and write
 * the public fields directly.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class THourlyForecasts {
	@Index(1)
	public String date;
	/**
	 * The slot is given by the date String together with this hour int; an unset hour reads 0,
	 * which cannot be told apart from a real hour 0.
	 */
	@Index(2)
	public int hour;
	@Index(3)
	public int weatherIcon;
	@Index(4)
	public String weatherText;

	/**
	 * As in TCurrentWeather, measurements stay as Strings with their units in neighbouring fields,
	 * so any arithmetic needs parsing by the reader.
	 */
	@Index(5)
	public String temperature;
	@Index(6)
	public String temperatureUnit;
	@Index(7)
	public String relativeHumidity;
	@Index(8)
	public String visibilityValue;
	@Index(9)
	public String visibilityUnit;
	@Index(10)
	public TWind wind;
	@Index(11)
	public TRain rain;

	public String getDate() {
		return date;
	}

	public int getHour() {
		return hour;
	}

	public TRain getRain() {
		return rain;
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

	public void setDate(String date) {
		this.date = date;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setRain(TRain rain) {
		this.rain = rain;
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
