/*
 * Wraps a list of widget resources, the points-consumption list, as its single @Index field with a
 * plain getter and setter.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TConsumeListResp {

	/** 积分消费列表 */
	@Index(1)
	public List<TWidgetResource> widgetRes;

    public List<TWidgetResource> getWidgetRes() {
        return widgetRes;
    }

    public void setWidgetRes(List<TWidgetResource> widgetRes) {
        this.widgetRes = widgetRes;
    }

}
