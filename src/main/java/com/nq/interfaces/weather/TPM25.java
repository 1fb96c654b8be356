/*
 * Carries an air quality index number and its quality text as wire fields 1 and 2.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

/**
 * The city's fine-particle reading that goes with a TWeather.
 */
public class TPM25 {
	@Index(1)
	public int aqi;
	@Index(2)
	public String quality;

	public int getAqi() {
		return aqi;
	}

	public String getQuality() {
		return quality;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}
}
