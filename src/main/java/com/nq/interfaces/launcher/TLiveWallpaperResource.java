/*
 * Describes one live wallpaper as thirteen public fields tagged @Index 1 to 13 in declaration
 * order, with getters and setters listed alphabetically. The accessors store and return values
 * unchanged, null included, and the public fields can also be used directly.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 动态壁纸资源
 *  
 */
public class TLiveWallpaperResource {

    /**资源ID */
    @Index(1)
    public String resourceId;

    /** 壁纸名称 */
    @Index(2)
    public String name;

    /** 壁纸描述 */
    @Index(3)
    public String description;

    /** 壁纸作者 */
    @Index(4)
    public String author;

    /** 壁纸版本 */
    @Index(5)
    public String version;

    /** 壁纸大小 */
    @Index(6)
    public int size;

    /** 壁纸显示图标 */
    @Index(7)
    public String icon;

    /** 每日推荐图标 */
    @Index(8)
    public String dailyIcon;

    /** 壁纸预览图列表 */
    @Index(9)
    public List<String> picture;

    /** 用于下载的URL */
    @Index(10)
    public String downloadUrl;

    /** 下载次数 */
    @Index(11)
    public int downloadNum;

    /** 发布时间 */
    @Index(12)
    public long publishTime;

    /** 壁纸分组信息 */
    @Index(13)
    public String groupName;

    public String getAuthor() {
        return author;
    }

    /**
     * A separate field from icon; one is not filled from the other, so either may be null on its
     * own.
     */
    public String getDailyIcon() {
        return dailyIcon;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An int counter defaulting to 0; no code here increments it or guards against overflow.
     */
    public int getDownloadNum() {
        return downloadNum;
    }

    /**
     * The download address is returned exactly as stored; nothing checks that it is present or
     * well formed.
     */
    public String getDownloadUrl() {
        return downloadUrl;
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

    /**
     * Returns the stored preview list itself, so edits to the result change this object; null
     * until set.
     */
    public List<String> getPicture() {
        return picture;
    }

    /**
     * A long defaulting to 0, so an unset publish time is indistinguishable from 0; the unit is
     * not fixed here.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * An int with no unit defined in this code, so it can carry at most 2147483647.
     */
    public int getSize() {
        return size;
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

    public void setDescription(String description) {
        this.description = description;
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

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes by the caller show
     * through here.
     */
    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Accepts any String, including null or empty; nothing here enforces uniqueness across
     * resources.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
