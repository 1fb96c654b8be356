/*
 * Holds a hot-word search reply whose public fields carry @Index numbers 1 to 5, and the accessors
 * below read and write those fields without any checks.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 搜索热词
 */
public class TSearchHotWordResp {
	
	@Index(1)
	public List<String> hotWords; //搜索热词列表
	
	@Index(2)
	public int searchBoxType; //搜索热词的搜索框皮肤
	
	@Index(3)
	public long lastUpdateTime; //获取热词的时间
	
	@Index(4)
	public String tgUrl;
	
	@Index(5)
	public String rcUrl;
	
	public List<String> getHotWords() {
		return hotWords;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getRcUrl() {
		return rcUrl;
	}

	public int getSearchBoxType() {
		return searchBoxType;
	}

	public String getTgUrl() {
		return tgUrl;
	}


	/**
	 * Stores the caller's list itself rather than a copy, so later edits to that list show through
	 * getHotWords; null is accepted.
	 */
	public void setHotWords(List<String> hotWords) {
		this.hotWords = hotWords;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setRcUrl(String rcUrl) {
		this.rcUrl = rcUrl;
	}

	public void setSearchBoxType(int searchBoxType) {
		this.searchBoxType = searchBoxType;
	}

	public void setTgUrl(String tgUrl) {
		this.tgUrl = tgUrl;
	}
	
}
