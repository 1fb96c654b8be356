/*
 * Holds seven String fields of lunar calendar data attached to each TDailyForecasts day, tagged
 * @Index 1 through 7 and read and written through plain getters and setters.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TLunarCalendar {
	@Index(1)
	public String day;
	@Index(2)
	public String gz;
	@Index(3)
	public String sx;
	@Index(4)
	public String jq;
	@Index(5)
	public String jr;
	/**
	 * suit and avoid are free Strings like the rest; no field is parsed or checked, and any of
	 * them may be null.
	 */
	@Index(6)
	public String suit;
	@Index(7)
	public String avoid;

	public String getAvoid() {
		return avoid;
	}

	public String getDay() {
		return day;
	}

	public String getGz() {
		return gz;
	}

	public String getJq() {
		return jq;
	}

	public String getJr() {
		return jr;
	}

	public String getSuit() {
		return suit;
	}

	public String getSx() {
		return sx;
	}

	public void setAvoid(String avoid) {
		this.avoid = avoid;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setGz(String gz) {
		this.gz = gz;
	}

	public void setJq(String jq) {
		this.jq = jq;
	}

	public void setJr(String jr) {
		this.jr = jr;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public void setSx(String sx) {
		this.sx = sx;
	}
}
