/*
 * Returns related apps grouped by app type in a map, together with a version tag, an update
 * interval and a maximum update count, all stored and returned unchanged.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;
import java.util.Map;

/**
 * 关联应用返回对象
 * 
 */
public class TAssociateResp {

    /** 当前分组版本标识 */
	@Index(1)
	public String versionTag;

    /** 关联应用Map:key:应用类型，value:对应的关联应用列表 */
	@Index(2)
	public Map<String, List<TAppResource>> relatedApps;

	/** 更新间隔时间 */
	@Index(3)
	public int interval;

	/** 最大更新次数 */
	@Index(4)
	public int maxTimes;

    public int getInterval() {
        return interval;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    /**
     * Returns the live map, so a type with no entry yields null from get rather than an empty
     * list; nothing here sets units for interval or maxTimes.
     */
    public Map<String, List<TAppResource>> getRelatedApps() {
        return relatedApps;
    }

    public String getVersionTag() {
        return versionTag;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setRelatedApps(Map<String, List<TAppResource>> relatedApps) {
        this.relatedApps = relatedApps;
    }

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

}
