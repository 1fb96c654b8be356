/*
 * Describes one feature by an int id, int enabled and status values and a String version tag,
 * indexed 1 to 4. enabled is an int, not a boolean, so it can hold values other than 0 and 1, and
 * every int field reads 0 until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TProductFeature {

	@Index(1)
	public int featureId;

	@Index(2)
	public int enabled;

	@Index(3)
	public int status;

	@Index(4)
	public String versionTag;

	public int getEnabled() {
		return enabled;
	}

	public int getFeatureId() {
		return featureId;
	}

	public int getStatus() {
		return status;
	}

	public String getVersionTag() {
		return versionTag;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setFeatureId(int featureId) {
		this.featureId = featureId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

}
