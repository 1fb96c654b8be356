/*
 * Returns a list of live wallpaper resources together with a long response time, both stored and
 * returned unchanged by their accessors.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 动态壁纸列表返回
 *  
 */
public class TGetLiveWallpaperListResp {

    /** 动态壁纸列表 */
    @Index(1)
    public List<TLiveWallpaperResource> liveWallpaperList;

    /** 本次请求的时间 */
    @Index(2)
    public long responseTime;

    public List<TLiveWallpaperResource> getLiveWallpaperList() {
        return liveWallpaperList;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setLiveWallpaperList(List<TLiveWallpaperResource> liveWallpaperList) {
        this.liveWallpaperList = liveWallpaperList;
    }

    /**
     * Defaults to 0 when never set; the setter writes the value as given.
     */
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

}
