/*
 * Carries an int search box type and a long last update time; each reads 0 until set and is
 * returned unchanged by its getter.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TSearchHotWordReq {

	@Index(1)
	public int searchBoxType;
	
	@Index(2)
	public long lastUpdateTime;
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getSearchBoxType() {
		return searchBoxType;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setSearchBoxType(int searchBoxType) {
		this.searchBoxType = searchBoxType;
	}
	
}
