/*
 * Carries the caller's identity in four string fields with wire ids 1 to 4, read and set directly
 * or through plain accessors.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * Who makes a call: sent as the first argument of the service calls.
 */
public class TUserInfo {
	/**
	 * The Index values fix each field's id on the wire, so renumbering one breaks the exchange
	 * with the other side.
	 */
	@Index(1)
	public String uid;
	@Index(2)
	public String imei;
	@Index(3)
	public String packageName;
	@Index(4)
	public String language;

	public String getImei() {
		return imei;
	}

	public String getLanguage() {
		return language;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUid() {
		return uid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
