/*
 * Describes one banner entry: an id, an int type, four detail slots for an app, wallpaper, theme
 * or topic, a last publish time, a click count and a picture. No code here ties the type value to
 * which detail slot is filled, so any number of the four may be non-null, and a reader has to
 * null-check the slot it uses.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * banner资源
 */
public class TBannerResource {

	/** 资源Id */
	@Index(1)
	public String resourceId;

	/** 类型 */
	@Index(2)
	public int type;

	/** 应用详情 */
	@Index(3)
	public TAppResource app;

	/** 壁纸详情 */
	@Index(4)
	public TWallpaperResource wallpaper;

	/** 主题详情 */
	@Index(5)
	public TThemeResource theme;

	/** 专题详情 */
	@Index(6)
	public TTopicResource topic;

	/** 最新发布时间 */
    @Index(7)
    public long lastPublishTime;

    /** 点击量 */
    @Index(8)
    public String clickNum;

    /** 图片 */
    @Index(9)
    public String picture;

    public TAppResource getApp() {
        return app;
    }

    /**
     * The click count is held as a String, not a number, so arithmetic needs parsing, and a
     * non-numeric or null value is returned unchanged.
     */
    public String getClickNum() {
        return clickNum;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public String getPicture() {
        return picture;
    }

    public String getResourceId() {
        return resourceId;
    }

    public TThemeResource getTheme() {
        return theme;
    }

    public TTopicResource getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the shared nested object, not a copy, so changes made through it affect this banner.
     */
    public TWallpaperResource getWallpaper() {
        return wallpaper;
    }

    public void setApp(TAppResource app) {
        this.app = app;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setLastPublishTime(long lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTheme(TThemeResource theme) {
        this.theme = theme;
    }

    public void setTopic(TTopicResource topic) {
        this.topic = topic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWallpaper(TWallpaperResource wallpaper) {
        this.wallpaper = wallpaper;
    }
}
