/*
 * Describes one color resource: an id, name, primary color value, download count, publish time,
 * group name and a map of further named colors, with getters and setters that pass values through
 * unchanged.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

/**
 * 颜色资源
 * 
 */
public class TColorResource {

    /** 资源Id */
    @Index(1)
    public String resourceId;

    /** 名字 */
    @Index(2)
    public String name;

    /** 颜色值 */
    @Index(3)
    public String colorValue;

    /** 下载次数 */
    @Index(4)
    public long downloadTimes;

    /** 发布时间 */
    @Index(5)
    public long publishTime;

    /** 组名 */
    @Index(6)
    public String groupName;

    /** 其它颜色值 */
    @Index(7)
    public Map<String, String> otherColors;

    /**
     * The color value is an arbitrary String; no format is checked here.
     */
    public String getColorValue() {
        return colorValue;
    }

    public long getDownloadTimes() {
        return downloadTimes;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live map, so a name with no entry yields null, and edits to the result change
     * this object.
     */
    public Map<String, String> getOtherColors() {
        return otherColors;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    /**
     * A long, unlike the int download counters on the app and live-wallpaper types, so values past
     * 2147483647 fit.
     */
    public void setDownloadTimes(long downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherColors(Map<String, String> otherColors) {
        this.otherColors = otherColors;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

}
