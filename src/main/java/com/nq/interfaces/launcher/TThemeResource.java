/*
 * Describes one theme resource in nineteen public fields tagged @Index 1 through 19. They hold
 * identity, author and version text, size and download figures, image references, point and money
 * costs, a publish time, a group name and a purchase marker. The getters and setters only read or
 * assign their field, with no validation or defaulting, so unset numeric fields stay 0 and unset
 * references stay null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TThemeResource {
	
	@Index(1)
	public String resourceId;
	
	@Index(2)
	public String name;
	
	@Index(3)
	public String author;
	
	@Index(4)
	public String version;
	
	@Index(5)
	public String source;
	
	@Index(6)
	public int size;
	
	@Index(7)
	public String icon;
	
	/**
	 * Here picture is a list of strings, while TWallpaperResource and TTopicResource keep a single
	 * string under the same name, so code copying between these types must convert.
	 */
	@Index(8)
	public List<String> picture;
	
	@Index(9)
	public String downloadUrl;
	
	@Index(10)
	public int downloadNum;
	
	@Index(11)
	public int points;
	
	@Index(12)
	public String dailyIcon;
	
	@Index(13)
	public String zteIcon;
	
	/**
	 * 消费的积分数
	 */
	@Index(14)
	public int consumePoints;
	
	/**
	 * pointsFlag 标识,免费，非免费
	 */
	@Index(15)
	public int pointsFlag;
	
    /**
     * Stored as a long; this class sets no unit or epoch for the value.
     */
    @Index(16)
    public long publishTime;
    
	@Index(17)
	public String groupName;
	
	/**
	 * A double holds amounts such as 0.1 only approximately, so sums of prices can drift and
	 * comparisons should allow a small tolerance rather than use ==.
	 */
	@Index(18)
	public double consumeMoney;
	
	/**
	 * isPurchased is an int, not a boolean; any value is accepted and nothing here gives values
	 * other than the default 0 a meaning.
	 */
	@Index(19)
	public int isPurchased;
	
	public String getAuthor() {
		return author;
	}

	public double getConsumeMoney() {
		return consumeMoney;
	}

	public int getConsumePoints() {
		return consumePoints;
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

	public String getGroupName() {
		return groupName;
	}

	public String getIcon() {
		return icon;
	}

	public int getIsPurchased() {
		return isPurchased;
	}

	public String getName() {
		return name;
	}

	public List<String> getPicture() {
		return picture;
	}

	public int getPoints() {
		return points;
	}

	public int getPointsFlag() {
		return pointsFlag;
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

	public String getSource() {
		return source;
	}

	public String getVersion() {
		return version;
	}

	public String getZteIcon() {
		return zteIcon;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setConsumeMoney(double consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public void setConsumePoints(int consumePoints) {
		this.consumePoints = consumePoints;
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

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsPurchased(int isPurchased) {
		this.isPurchased = isPurchased;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setPointsFlag(int pointsFlag) {
		this.pointsFlag = pointsFlag;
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

	public void setSource(String source) {
		this.source = source;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setZteIcon(String zteIcon) {
		this.zteIcon = zteIcon;
	}
	
}
