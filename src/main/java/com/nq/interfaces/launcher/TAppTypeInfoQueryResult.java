/*
 * Wraps a list of app type records as its single @Index field; the getter returns that list
 * itself, and it is null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 应用类型信息查询结果
 * 
 */
public class TAppTypeInfoQueryResult {

    /** 应用类型信息查询结果 */
    @Index(1)
    public List<TAppTypeInfo> appTypeInfos;

    public List<TAppTypeInfo> getAppTypeInfos() {
        return appTypeInfos;
    }

    public void setAppTypeInfos(List<TAppTypeInfo> appTypeInfos) {
        this.appTypeInfos = appTypeInfos;
    }

}
