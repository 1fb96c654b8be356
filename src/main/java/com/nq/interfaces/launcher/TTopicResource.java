/*
 * Groups a topic's own display fields with three lists of related resources: themes, apps and
 * wallpapers. Each list is held as given and is null until set. Fields are numbered @Index 1 to
 * 11, and every accessor only reads or assigns one field.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TTopicResource {

    /**
     * 话题ID
     */
    @Index(1)
    public String resourceId;

    /**
     * 名称
     */
    @Index(2)
    public String name;

    /**
     * 图标
     */
    @Index(3)
    public String icon;

    /**
     * 每日一贴
     */
    @Index(4)
    public String dailyIcon;

    /**
     * Here picture is a single string, while TThemeResource keeps a list under the same name.
     */
    @Index(5)
    public String picture;

    /**
     * Nothing in this class updates lastPublishTime; it changes only when a caller sets it.
     */
    @Index(6)
    public long lastPublishTime;

    /**
     * 主题
     */
    @Index(7)
    public List<TThemeResource> themes;

    /**
     * 应用
     */
    @Index(8)
    public List<TAppResource> apps;

    /**
     * 壁纸
     */
    @Index(9)
    public List<TWallpaperResource> wallpapers;

    /**
     * 描述
     */
    @Index(10)
    public String desc;
    
    /**
     * 填充类型
     */
    @Index(11)
    public int type;

	public List<TAppResource> getApps() {
		return apps;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getResourceId() {
		return resourceId;
	}

	public List<TThemeResource> getThemes() {
		return themes;
	}

	public int getType() {
		return type;
	}

	public List<TWallpaperResource> getWallpapers() {
		return wallpapers;
	}

	public void setApps(List<TAppResource> apps) {
		this.apps = apps;
	}

	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Keeps the caller's list itself, so adding to it afterwards also changes this topic's themes;
	 * setApps and setWallpapers behave the same way.
	 */
	public void setThemes(List<TThemeResource> themes) {
		this.themes = themes;
	}

	/**
	 * Accepts any int; no values are checked here.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setWallpapers(List<TWallpaperResource> wallpapers) {
		this.wallpapers = wallpapers;
	}
    
    
}
