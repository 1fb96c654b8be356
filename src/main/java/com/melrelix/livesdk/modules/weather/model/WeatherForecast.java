/*
 * Turns the server's TWeather into values ready to show: the city name, the current temperature,
 * icon and text, and one Day per daily forecast. The constructor does all the work once, so every
 * field is final and the getters only read. Every temperature goes through degrees, which parses
 * the server's string and converts between Celsius and Fahrenheit only when the server's unit
 * differs from the one asked for. Missing parts of the response become 0 or an empty string rather
 * than null.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.nq.interfaces.weather.TCurrentWeather;
import com.nq.interfaces.weather.TDailyForecasts;
import com.nq.interfaces.weather.TWeather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A city's weather as the launcher shows it, from the server's TWeather, in degrees Celsius or
 * Fahrenheit as asked. The server's temperatures are Celsius unless their unit says "F".
 */
public class WeatherForecast {

	/** one day's forecast */
	public static class Day {
		public final String weekday;
		/**
		 * Whole degrees in the forecast's unit, rounded by degrees; 0 also stands for an
		 * unreadable server value.
		 */
		public final int high;
		public final int low;
		public final int weatherIcon;
		public final String weatherText;

		Day(String weekday, int high, int low, int weatherIcon, String weatherText) {
			this.weekday = weekday;
			this.high = high;
			this.low = low;
			this.weatherIcon = weatherIcon;
			this.weatherText = weatherText;
		}
	}

	private final String cityName;
	private final boolean fahrenheit;
	private final int temperature;
	private final int weatherIcon;
	private final String weatherText;
	private final List<Day> days = new ArrayList<Day>();

	public WeatherForecast(TWeather weather, boolean fahrenheit) {
		this.fahrenheit = fahrenheit;
		cityName = weather.getCity() == null ? "" : weather.getCity().getCityName();
		TCurrentWeather now = weather.getCurrentWeather();
		temperature = now == null ? 0 : degrees(now.getTemperature(), now.getTemperatureUnit());
		weatherIcon = now == null ? 0 : now.getWeatherIcon();
		weatherText = now == null ? "" : now.getWeatherText();
		// With no daily list the forecast keeps an empty days list, never null.
		if (weather.getDailyForecasts() != null) {
			for (TDailyForecasts day : weather.getDailyForecasts()) {
				// A day without its day part still gets an entry, with icon 0 and empty text.
				boolean hasDay = day.getDay() != null;
				days.add(new Day(weekday(day.getDate()), degrees(day.getMaxTemp(), day.getTempUnit()),
						degrees(day.getMinTemp(), day.getTempUnit()), hasDay ? day.getDay().getWeatherIcon() : 0,
						hasDay ? day.getDay().getWeatherText() : ""));
			}
		}
	}

	/**
	 * Example: value "20", unit "C", fahrenheit true gives 20*9/5+32 = 68; value "68.4", unit "F",
	 * fahrenheit false gives (68.4-32)*5/9 ≈ 20.2, rounded to 20. A null or unreadable value
	 * returns 0, which reads the same as a real zero.
	 */
	private int degrees(String value, String unit) {
		float t;
		try {
			t = Float.parseFloat(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
		// Any unit containing an F in either case counts as Fahrenheit; a null unit or anything
		// else counts as Celsius.
		boolean givenF = unit != null && unit.toUpperCase(Locale.ROOT).contains("F");
		if (givenF != fahrenheit) {
			t = fahrenheit ? t * 9 / 5 + 32 : (t - 32) * 5 / 9;
		}
		return Math.round(t);
	}

	/** "Mon" for a date such as "2026-12-14"; the date itself when it can't be read */
	private static String weekday(String date) {
		try {
			// Parsing uses the root locale so the digits always read the same; formatting uses the
			// default locale so the weekday name follows the user's language.
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date);
			return new SimpleDateFormat("EEE", Locale.getDefault()).format(d);
		} catch (ParseException | NullPointerException e) {
			// A null date becomes the text "null" here, since String.valueOf takes it as an
			// Object.
			return String.valueOf(date);
		}
	}

	public String getCityName() {
		return cityName;
	}

	public boolean isFahrenheit() {
		return fahrenheit;
	}

	public String getTemperatureUnit() {
		return fahrenheit ? "℉" : "℃";
	}

	public int getTemperature() {
		return temperature;
	}

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public String getWeatherText() {
		return weatherText;
	}

	/**
	 * Returns the list held by the forecast itself, so changes made by a caller show in later
	 * calls.
	 */
	public List<Day> getDays() {
		return days;
	}
}
