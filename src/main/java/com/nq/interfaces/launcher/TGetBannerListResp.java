/*
 * Wraps a list of banner entries as its single @Index field; the getter returns the live list,
 * null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * banner列表返回
 * 
 * 
 */
public class TGetBannerListResp {

    /** banner列表 */
    @Index(1)
    public List<TBannerResource> bannerList;

    public List<TBannerResource> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<TBannerResource> bannerList) {
        this.bannerList = bannerList;
    }
}
