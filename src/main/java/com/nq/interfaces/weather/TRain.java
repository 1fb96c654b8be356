/*
 * Describes precipitation as a value String, a unit String and a phrase String tagged @Index 1 to
 * 3; TCurrentWeather, TDay, TNight and THourlyForecasts each embed one.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TRain {

	@Index(1)
	public String rainValue;
	@Index(2)
	public String rainUnit;
	@Index(3)
	public String rainPhrase;

	public String getRainPhrase() {
		return rainPhrase;
	}

	public String getRainUnit() {
		return rainUnit;
	}

	public String getRainValue() {
		return rainValue;
	}

	public void setRainPhrase(String rainPhrase) {
		this.rainPhrase = rainPhrase;
	}

	public void setRainUnit(String rainUnit) {
		this.rainUnit = rainUnit;
	}

	public void setRainValue(String rainValue) {
		this.rainValue = rainValue;
	}

}
