/*
 * Returns a list of wallpaper resources plus a long response time; the list is shared by reference
 * and the time defaults to 0 if unset.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 壁纸列表返回
 * 
 * 
 */
public class TGetWallpaperListZTEResp {

    /** 壁纸列表 */
    @Index(1)
    public List<TWallpaperResource> wallpaperList;

    /** 本次请求的时间 */
    @Index(2)
    public long responseTime;

    public long getResponseTime() {
        return responseTime;
    }

    public List<TWallpaperResource> getWallpaperList() {
        return wallpaperList;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setWallpaperList(List<TWallpaperResource> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

}
