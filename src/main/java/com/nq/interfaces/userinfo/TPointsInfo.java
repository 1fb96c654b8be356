/*
 * Carries a single wire field, the user's point total, tagged with wire id 1.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * A user's points after a reward or a purchase.
 */
public class TPointsInfo {
	@Index(1)
	public int totalPoints;

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
}
