/*
 * Holds one entry of the lifeExponents list in TWeather as three String fields, type, desc and
 * tips, tagged @Index 1 to 3, each with a plain getter and setter.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TLifeExponent {
	@Index(1)
	public String type;
	@Index(2)
	public String desc;
	@Index(3)
	public String tips;

	public String getDesc() {
		return desc;
	}

	public String getTips() {
		return tips;
	}

	public String getType() {
		return type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setType(String type) {
		this.type = type;
	}

}
