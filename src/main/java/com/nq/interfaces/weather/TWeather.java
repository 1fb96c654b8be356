/*
 * Gathers a full weather result for one city, tagged @Index 1 through 10: publication time as both
 * a String and a long, the TCity, current conditions, daily and hourly forecast lists, a life
 * exponent list, a TPM25 object and an alert list. TWeatherService.Iface.getWeather returns it.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TWeather {
	@Index(1)
	public String dateTime;
	@Index(2)
	public String publishTime;
	/**
	 * publishTimeStamp is a separate long beside the publishTime String; the setters do not keep
	 * the two in step, so a producer must set both.
	 */
	@Index(3)
	public long publishTimeStamp;

	@Index(4)
	public TCity city;

	@Index(5)
	public TCurrentWeather currentWeather;

	/**
	 * Lists are stored and returned by reference with no copy, so a caller that changes a list
	 * returned by a getter changes this object, and any list may be null.
	 */
	@Index(6)
	public List<TDailyForecasts> dailyForecasts;

	@Index(7)
	public List<THourlyForecasts> hourlyForecasts;

	@Index(8)
	public List<TLifeExponent> lifeExponents;
	@Index(9)
	public TPM25 pm25;
	@Index(10)
	public List<TAlert> alartList;

	public List<TAlert> getAlartList() {
		return alartList;
	}

	public TCity getCity() {
		return city;
	}

	public TCurrentWeather getCurrentWeather() {
		return currentWeather;
	}

	public List<TDailyForecasts> getDailyForecasts() {
		return dailyForecasts;
	}

	public String getDateTime() {
		return dateTime;
	}

	public List<THourlyForecasts> getHourlyForecasts() {
		return hourlyForecasts;
	}

	public List<TLifeExponent> getLifeExponents() {
		return lifeExponents;
	}

	public TPM25 getPm25() {
		return pm25;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public long getPublishTimeStamp() {
		return publishTimeStamp;
	}

	public void setAlartList(List<TAlert> alartList) {
		this.alartList = alartList;
	}

	public void setCity(TCity city) {
		this.city = city;
	}

	public void setCurrentWeather(TCurrentWeather currentWeather) {
		this.currentWeather = currentWeather;
	}

	public void setDailyForecasts(List<TDailyForecasts> dailyForecasts) {
		this.dailyForecasts = dailyForecasts;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setHourlyForecasts(List<THourlyForecasts> hourlyForecasts) {
		this.hourlyForecasts = hourlyForecasts;
	}

	public void setLifeExponents(List<TLifeExponent> lifeExponents) {
		this.lifeExponents = lifeExponents;
	}

	public void setPm25(TPM25 pm25) {
		this.pm25 = pm25;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setPublishTimeStamp(long publishTimeStamp) {
		this.publishTimeStamp = publishTimeStamp;
	}
}
