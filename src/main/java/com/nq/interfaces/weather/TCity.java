/*
 * Describes a city as nine String fields tagged @Index 1 through 9, each paired with a getter and
 * setter that store and return the value as is. TWeatherService returns one from getCity and a
 * list of them from getCities, and TWeather embeds one as its city field.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TCity {
	@Index(1)
	public String cityId;
	@Index(2)
	public String cityName;
	@Index(3)
	public String adminareasId;
	@Index(4)
	public String adminareas;
	@Index(5)
	public String countryId;
	@Index(6)
	public String country;
	@Index(7)
	public String timeZone;
	@Index(8)
	public String mscCityId;
	@Index(9)
	public String mscCityName;

	public String getAdminareas() {
		return adminareas;
	}

	public String getAdminareasId() {
		return adminareasId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getMscCityId() {
		return mscCityId;
	}

	public String getMscCityName() {
		return mscCityName;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setAdminareas(String adminareas) {
		this.adminareas = adminareas;
	}

	public void setAdminareasId(String adminareasId) {
		this.adminareasId = adminareasId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setMscCityId(String mscCityId) {
		this.mscCityId = mscCityId;
	}

	public void setMscCityName(String mscCityName) {
		this.mscCityName = mscCityName;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
