/*
 * Holds one resource record in eleven public fields, numbered 1 to 11 with @Index. Each field has
 * a getter and a setter that read or write it directly with no checks. Because the fields are
 * public, code can skip the accessors, and both ways touch the same value. Unset String fields
 * read as null and unset int fields as 0, so a caller cannot tell a missing count or size from a
 * real zero.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TLockerResource {

	@Index(1)
	public String id;

	@Index(2)
	public String name;

	@Index(3)
	public String downloadUrl;

	@Index(4)
	public String preview;

	@Index(5)
	public String icon;

	@Index(6)
	public String dailyIcon;

	/**
	 * size, downloadNum, minVersion and engType are plain ints, so each holds at most 2147483647,
	 * and any value set, including a negative one, is stored unchanged.
	 */
	@Index(7)
	public int size;

	@Index(8)
	public int downloadNum;

	@Index(9)
	public String author;

	@Index(10)
	public int minVersion;

	@Index(11)
	public int engType;

	public String getAuthor() {
		return author;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getEngType() {
		return engType;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public String getName() {
		return name;
	}

	public String getPreview() {
		return preview;
	}

	public int getSize() {
		return size;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setEngType(int engType) {
		this.engType = engType;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
