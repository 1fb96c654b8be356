/*
 * Returns a list of color resources plus a long response time; the list is shared by reference and
 * the time is stored as given.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 颜色列表返回
 * 
 */
public class TGetColorListZTEResp {

    /** 颜色列表 */
    @Index(1)
    public List<TColorResource> colorList;

    /** 本次请求的时间 */
    @Index(2)
    public long responseTime;

    public List<TColorResource> getColorList() {
        return colorList;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setColorList(List<TColorResource> colorList) {
        this.colorList = colorList;
    }

    /**
     * Stored unchanged; this code neither fills it in nor compares it with any earlier response.
     */
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

}
