/*
 * Pairs an int response code with a list of payment options, each a TPaymentInfo; the list is null
 * until set, and nothing links the code to whether the list is filled.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 购买返回
 */
public class TBuyResourceResp {

	/** 返回码 */
	@Index(1)
	public int respCode;
	
	/** 多种支付方式集合信息 */
	@Index(2)
	public List<TPaymentInfo> paymentInfoList;

    public List<TPaymentInfo> getPaymentInfoList() {
        return paymentInfoList;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setPaymentInfoList(List<TPaymentInfo> paymentInfoList) {
        this.paymentInfoList = paymentInfoList;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

}
