/*
 * Holds one app resource as twenty-nine public fields, each tagged with an @Index number running
 * from 1 to 29 in declaration order, and gives each field a plain getter and setter, listed
 * alphabetically. No method validates, converts or derives anything: a setter stores its argument
 * as given, null included, and the matching getter returns it. Because the fields are public, code
 * can also read and write them directly, bypassing the accessors.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 应用资源
 * 
 */
public class TAppResource {

    /** 应用ID */
    @Index(1)
    public String resourceId;

    /** 资源类型 */
    @Index(2)
    public int type;

    /** 应用名称 */
    @Index(3)
    public String name;

    /** 应用包名 */
    @Index(4)
    public String packageName;

    /** 应用描述 */
    @Index(5)
    public String description;

    /** 应用开发者 */
    @Index(6)
    public String developers;

    /** 版本 */
    @Index(7)
    public String version;

    /** 更新时间 */
    @Index(8)
    public long updateTime;

    /** 大小 */
    @Index(9)
    public int size;

    /** 一级分类名称 */
    @Index(10)
    public String classification1;

    /** 二级分类名称 */
    @Index(11)
    public String classification2;

    /** 图标地址 */
    @Index(12)
    public String icon;

    /** 图片地址 */
    @Index(13)
    public String image;

    /** 应用截屏图片地址列表 */
    @Index(14)
    public List<String> picture;

    /** 下载次数 */
    @Index(15)
    public int downloadNum;

    /** 点击动作类型 */
    @Index(16)
    public int clickActionType;

    /** 外链地址 */
    @Index(17)
    public String linkUrl;

    /** 应用评分 */
    @Index(18)
    public double score;

    /** 访问点 */
    @Index(19)
    public int accessPoints;

    /** 下载动作 */
    @Index(20)
    public int downActionType;

    /** 应用板块 */
    @Index(21)
    public List<Integer> plate;

    /** 下载应用获得积分 */
    @Index(22)
    public int rewardPoints;

    /** 跟踪ID */
    @Index(23)
    public String trackId;


    /** 音频地址 */
    @Index(24)
    public String audio;

    /** 应用介绍 */
    @Index(25)
    public String introduction;

    /** 应用视频地址 */
    @Index(26)
    public String video;

    /** 效果Id */
    @Index(27)
    public int effectId;

    /** 预设或在线 */
    @Index(28)
    public int presetOrOnline;

	/** 是否静默下载  */
    @Index(29)
    public int isSilentDownload;

    /**
     * Returns the raw int as stored; no code here maps it to a meaning, so interpreting the value
     * is left to the caller.
     */
    public int getAccessPoints() {
        return accessPoints;
    }

    public String getAudio() {
        return audio;
    }

    public String getClassification1() {
        return classification1;
    }

    public String getClassification2() {
        return classification2;
    }

    public int getClickActionType() {
        return clickActionType;
    }

    public String getDescription() {
        return description;
    }

    public String getDevelopers() {
        return developers;
    }

    public int getDownActionType() {
        return downActionType;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public int getEffectId() {
        return effectId;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Kept as an int rather than a boolean, so any value, not just two, passes through unchanged
     * and the caller decides which values count as set.
     */
    public int getIsSilentDownload() {
        return isSilentDownload;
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

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object's screenshot list; null until a list is set.
     */
    public List<String> getPicture() {
        return picture;
    }

    /**
     * Same sharing as getPicture: the live list comes back, and its Integer elements may
     * themselves be null.
     */
    public List<Integer> getPlate() {
        return plate;
    }

    public int getPresetOrOnline() {
        return presetOrOnline;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    /**
     * A double that defaults to 0.0 when never set, so an unset score and a real zero look the
     * same.
     */
    public double getScore() {
        return score;
    }

    /**
     * An int, so the largest size it can carry is 2147483647; no unit is fixed by this code.
     */
    public int getSize() {
        return size;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
    }

    /**
     * A long that defaults to 0 when unset; this code does not define its unit or time base.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }

    public String getVideo() {
        return video;
    }

    public void setAccessPoints(int accessPoints) {
        this.accessPoints = accessPoints;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setClassification1(String classification1) {
        this.classification1 = classification1;
    }

    public void setClassification2(String classification2) {
        this.classification2 = classification2;
    }

    public void setClickActionType(int clickActionType) {
        this.clickActionType = clickActionType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public void setDownActionType(int downActionType) {
        this.downActionType = downActionType;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Accepts any int, including negatives; nothing limits it to two values.
     */
    public void setIsSilentDownload(int isSilentDownload) {
        this.isSilentDownload = isSilentDownload;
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

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    /**
     * Stores the reference as given; duplicate or null entries are not filtered.
     */
    public void setPlate(List<Integer> plate) {
        this.plate = plate;
    }

    public void setPresetOrOnline(int presetOrOnline) {
        this.presetOrOnline = presetOrOnline;
    }

    /**
     * No null or empty check, so an object can exist without an identifier.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the value unchanged; nothing compares it with the current time or any earlier value.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
