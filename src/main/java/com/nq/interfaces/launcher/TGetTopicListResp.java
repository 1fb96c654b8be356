/*
 * Wraps a list of topic resources as its single @Index field; the getter returns that list itself,
 * not a copy.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 专题列表返回
 * 
 * 
 */
public class TGetTopicListResp {

    /** 专题列表 */
    @Index(1)
    public List<TTopicResource> topicList;

    public List<TTopicResource> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TTopicResource> topicList) {
        this.topicList = topicList;
    }

}
