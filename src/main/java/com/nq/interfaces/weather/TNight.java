/*
 * Holds the night half of a TDailyForecasts entry with the same four fields and @Index order as
 * TDay: icon code, text, TWind and TRain, each with a plain getter and setter.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TNight {
	@Index(1)
	public int weatherIcon;
	@Index(2)
	public String weatherText;
	@Index(3)
	public TWind wind;
	@Index(4)
	public TRain rain;

	public TRain getRain() {
		return rain;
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

	public void setRain(TRain rain) {
		this.rain = rain;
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
