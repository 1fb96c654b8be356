/*
 * Wraps a map from String key to Integer count; values are boxed, so a caller may get null for a
 * missing key or a stored null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

/**
 * 新增个数返回
 * 
 */
public class TGetNewCountZTEResp {

    /** key到新增个数的映射 */
    @Index(1)
    public Map<String, Integer> newNMap;

    public Map<String, Integer> getNewNMap() {
        return newNMap;
    }

    public void setNewNMap(Map<String, Integer> newNMap) {
        this.newNMap = newNMap;
    }

}
