/*
 * Wraps a list of TLqWidget records; the accessors hand over the same list reference without
 * copying, and it is null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TLqWidgetListResp {

	@Index(1)
	public List<TLqWidget> lqWidgetList;

	public List<TLqWidget> getLqWidgetList() {
		return lqWidgetList;
	}

	public void setLqWidgetList(List<TLqWidget> lqWidgetList) {
		this.lqWidgetList = lqWidgetList;
	}

}
