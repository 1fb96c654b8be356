/*
 * Returns a list of theme resources plus a long response time, with accessors that store and
 * return both unchanged; the list may be null or empty.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 主题列表返回
 * 
 */
public class TGetThemeListZTEResp {

    /** 主题列表 */
    @Index(1)
    public List<TThemeResource> themeList;

    /** 本次请求的时间 */
    @Index(2)
    public long responseTime;

    public long getResponseTime() {
        return responseTime;
    }

    public List<TThemeResource> getThemeList() {
        return themeList;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setThemeList(List<TThemeResource> themeList) {
        this.themeList = themeList;
    }

}
