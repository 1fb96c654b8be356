/*
 * Describes a corner badge: the resource it belongs to, a jump address, a start and an expiry time
 * as longs, and an int badge type, each with a plain accessor.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 角标信息
 * 
 */
public class TBandge {

    /** 资源id */
    @Index(1)
    public String resourceId;

    /** 资源跳转地址 */
    @Index(2)
    public String jumpUrl;

    /** 开始时间 */
    @Index(3)
    public long startTime;

    /** 过期时间 */
    @Index(4)
    public long expirTime;

    /** 角标类型 */
    @Index(5)
    public int cornerType;

    public int getCornerType() {
        return cornerType;
    }

    /**
     * Nothing here checks that the expiry is after the start time or that either is non-zero, so
     * an unset window reads as 0 to 0.
     */
    public long getExpirTime() {
        return expirTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
    }

    public void setExpirTime(long expirTime) {
        this.expirTime = expirTime;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
