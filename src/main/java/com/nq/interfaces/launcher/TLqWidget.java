/*
 * Carries one widget record in fifteen public fields, each with a distinct @Index from 1 to 15,
 * and exposes every field through a getter and a setter that pass the value straight through. No
 * setter checks or copies its value, so the object is a plain mutable holder shared by whoever has
 * the reference.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TLqWidget {

	@Index(1)
	public String resourceId;

	@Index(2)
	public String name;

	@Index(3)
	public String packageName;

	@Index(4)
	public String description;

	@Index(5)
	public int versionCode;

	@Index(6)
	public String version;

	@Index(7)
	public String widgetId;

	/**
	 * publishTime is the only long field; the rest are int or String, so it can keep values beyond
	 * the int range, and it reads 0 until set.
	 */
	@Index(8)
	public long publishTime;

	@Index(9)
	public int size;

	@Index(10)
	public String icon;

	/**
	 * spanx and spany are separate ints, and nothing here ties one to the other; each reads 0
	 * until set.
	 */
	@Index(11)
	public int spanx;

	@Index(12)
	public int spany;

	@Index(13)
	public int downloadNum;
	
	/**
	 * downloadWay is an int and linkUrl a String; no method here checks one against the other, so
	 * either can be set without the other.
	 */
	@Index(14)
	public int downloadWay;
	
	@Index(15)
	public String linkUrl;

	public String getDescription() {
		return description;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public int getDownloadWay() {
		return downloadWay;
	}

	public String getIcon() {
		return icon;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public String getResourceId() {
		return resourceId;
	}

	public int getSize() {
		return size;
	}

	public int getSpanx() {
		return spanx;
	}

	public int getSpany() {
		return spany;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public void setDownloadWay(int downloadWay) {
		this.downloadWay = downloadWay;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSpanx(int spanx) {
		this.spanx = spanx;
	}

	public void setSpany(int spany) {
		this.spany = spany;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

}
