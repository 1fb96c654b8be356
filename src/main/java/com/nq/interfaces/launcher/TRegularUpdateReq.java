/*
 * Sends a list of TProductFeature entries with an int request type; the list is passed by
 * reference and is null until set, and reqType reads 0 until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TRegularUpdateReq {

	@Index(1)
	public List<TProductFeature> productFeatures;

	@Index(2)
	public int reqType;

	public List<TProductFeature> getProductFeatures() {
		return productFeatures;
	}

	public int getReqType() {
		return reqType;
	}

	public void setProductFeatures(List<TProductFeature> productFeatures) {
		this.productFeatures = productFeatures;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

}
