/*
 * Returns a map from String keys to Integer response codes, plus a TPointsInfo. The map values are
 * boxed, so get returns null for a missing key, and unboxing that null into an int throws
 * NullPointerException.
 */
package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TPointsInfo;
import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

public class TRewardPointsResp {

	@Index(1)
	public Map<String, Integer> respCodes;

	@Index(2)
	public TPointsInfo pointsInfo;

	public TPointsInfo getPointsInfo() {
		return pointsInfo;
	}

	public Map<String, Integer> getRespCodes() {
		return respCodes;
	}

	public void setPointsInfo(TPointsInfo pointsInfo) {
		this.pointsInfo = pointsInfo;
	}

	public void setRespCodes(Map<String, Integer> respCodes) {
		this.respCodes = respCodes;
	}

}
