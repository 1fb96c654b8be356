/*
 * Pairs two String identifiers, resourceId at @Index 1 and lqWidgetId at @Index 2, with
 * pass-through accessors; each reads null until set, and neither setter rejects null or empty
 * text.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TLqWidgetInfoReq {

	@Index(1)
	public String resourceId;

	@Index(2)
	public String lqWidgetId;

	public String getLqWidgetId() {
		return lqWidgetId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setLqWidgetId(String lqWidgetId) {
		this.lqWidgetId = lqWidgetId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

}
