/*
 * Carries one wallpaper's description in fourteen public fields tagged @Index 1 to 14, with plain
 * getters and setters that neither copy nor check values. Unlike TThemeResource, it has no point,
 * price or purchase fields, and its picture is one string rather than a list. It can stand alone,
 * sit in a TTopicResource list, or fill the wallpaperResource slot of a TWidgetResource.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * Wallpaper resource information.
 */
public class TWallpaperResource {

    /**
     * Resource Identity
     */
    @Index(1)
    public String resourceId;

    /**
     * Name
     */
    @Index(2)
    public String name;

    /**
     * Play type
     */
    @Index(3)
    public int type;

    /**
     * Author
     */
    @Index(4)
    public String author;

    /**
     * Version
     */
    @Index(5)
    public String version;

    /**
     * Source
     */
    @Index(6)
    public String source;

    /**
     * Size
     */
    @Index(7)
    public int size;

    /**
     * URL of the icon
     */
    @Index(8)
    public String icon;

    /**
     * URL of the picture
     */
    @Index(9)
    public String picture;

    /**
     * Download NUM
     */
    @Index(10)
    public int downloadNum;

    /**
     * URL of the preview picture
     */
    @Index(11)
    public String previewPicture;
    
	/**
	 * 每日一贴
	 */
	@Index(12)
	public String dailyIcon;

	
	/**
	 * publishTime is a long, the same type as TThemeResource.publishTime, so wallpapers and themes
	 * can be ordered by it with one comparator.
	 */
	@Index(13)
	public long publishTime;
	
	/**
	 * groupName is a free string; nothing here limits it to known groups.
	 */
	@Index(14)
	public String groupName;
	


	public String getAuthor() {
		return author;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getPreviewPicture() {
		return previewPicture;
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

	/**
	 * Returns the raw int; this class maps no values to named kinds.
	 */
	public int getType() {
		return type;
	}

	public String getVersion() {
		return version;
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

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPreviewPicture(String previewPicture) {
		this.previewPicture = previewPicture;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * size is an int, so values above Integer.MAX_VALUE cannot be stored; no unit is fixed here.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}
    
    
}
