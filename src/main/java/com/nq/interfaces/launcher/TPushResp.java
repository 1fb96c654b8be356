/*
 * Wraps a list of TPush messages; its accessors share the same list reference, which is null until
 * set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TPushResp {

	@Index(1)
	public List<TPush> pushmsgs;

	public List<TPush> getPushmsgs() {
		return pushmsgs;
	}

	public void setPushmsgs(List<TPush> pushmsgs) {
		this.pushmsgs = pushmsgs;
	}
	
}
