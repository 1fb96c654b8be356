/*
 * Gathers payment details in eight indexed fields: three int point values, an SMS number and
 * content, a confirm keyword, a list of reconfirm texts and a payment id. The accessors store and
 * return each value as given and do no arithmetic, so nothing here relates consumePoints to
 * totalPoints.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TPaymentInfo {

	@Index(1)
	public int payType;
	@Index(2)
	public int consumePoints;
	@Index(3)
	public int totalPoints;
	@Index(4)
	public String smsNumber;
	@Index(5)
	public String smsContent;
	@Index(6)
	public String confirmKeyWord;
	/**
	 * smsContentReconfirmList is shared by reference through its getter and setter rather than
	 * copied. It is null rather than empty until set, and its order is whatever the caller
	 * supplied.
	 */
	@Index(7)
	public List<String> smsContentReconfirmList;
	@Index(8)
	public String paymentId;

	public String getConfirmKeyWord() {
		return confirmKeyWord;
	}

	public int getConsumePoints() {
		return consumePoints;
	}

	public int getPayType() {
		return payType;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public List<String> getSmsContentReconfirmList() {
		return smsContentReconfirmList;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setConfirmKeyWord(String confirmKeyWord) {
		this.confirmKeyWord = confirmKeyWord;
	}

	public void setConsumePoints(int consumePoints) {
		this.consumePoints = consumePoints;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSmsContentReconfirmList(List<String> smsContentReconfirmList) {
		this.smsContentReconfirmList = smsContentReconfirmList;
	}

	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

}
