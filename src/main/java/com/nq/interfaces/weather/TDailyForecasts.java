/*
 * Describes one forecast day: a date String, a TLunarCalendar, minimum and maximum temperature
 * Strings with one shared unit, and separate TDay and TNight parts, tagged @Index 1 through 7.
 * TWeather keeps these in its dailyForecasts list.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TDailyForecasts {

	@Index(1)
	public String date;
	@Index(2)
	public TLunarCalendar lunarCalendar;
	@Index(3)
	public String minTemp;
	@Index(4)
	public String maxTemp;
	@Index(5)
	public String tempUnit;
	@Index(6)
	public TDay day;
	@Index(7)
	public TNight night;

	public String getDate() {
		return date;
	}

	public TDay getDay() {
		return day;
	}

	public TLunarCalendar getLunarCalendar() {
		return lunarCalendar;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public TNight getNight() {
		return night;
	}

	public String getTempUnit() {
		return tempUnit;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDay(TDay day) {
		this.day = day;
	}

	public void setLunarCalendar(TLunarCalendar lunarCalendar) {
		this.lunarCalendar = lunarCalendar;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}

	public void setNight(TNight night) {
		this.night = night;
	}

	public void setTempUnit(String tempUnit) {
		this.tempUnit = tempUnit;
	}
}
