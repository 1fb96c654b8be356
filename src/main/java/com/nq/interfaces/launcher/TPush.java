/*
 * Holds one push message in twenty-two indexed fields. These cover display text and images, a jump
 * target (download URL, package name, linked resource id), delivery conditions and timing. Every
 * getter and setter passes its field through unchanged, and isShowButtons uses the is prefix
 * because showButtons is the only boolean. No method links fields together, so each can be set
 * alone.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TPush {
	/**
	 * pushId is a String, and nothing here checks it for null or for uniqueness across messages.
	 */
	@Index(1)
	public String pushId;

	@Index(2)
	public String title;

	@Index(3)
	public String subtitle;

	@Index(4)
	public String icon;

	/**
	 * jumpType, restype, net, scene, pushType and isSilentDownload are int values stored as given;
	 * isSilentDownload is an int, not a boolean, so it can hold any int.
	 */
	@Index(5)
	public int jumpType;

	@Index(6)
	public String downUrl;

	@Index(7)
	public String packageName;

	@Index(8)
	public String linkResourceId;

	@Index(9)
	public int restype;

	@Index(10)
	public int net;

	@Index(11)
	public int scene;

	/**
	 * startTime and expirTime are longs, while showStartTime and showEndTime at 14 and 15 are
	 * Strings; the two pairs are separate, and nothing here compares any of them.
	 */
	@Index(12)
	public long startTime;

	@Index(13)
	public long expirTime;

	@Index(14)
	public String showStartTime;

	@Index(15)
	public String showEndTime;

	@Index(16)
	public int pushType;

	@Index(17)
	public String spreadImage;

	/**
	 * showButtons reads false until set, and unlikeText and downloadText read null until set;
	 * setting the flag does not fill in either text.
	 */
	@Index(18)
	public boolean showButtons;

	@Index(19)
	public String unlikeText;

	@Index(20)
	public String downloadText;

	@Index(21)
	public int isSilentDownload;

	/**
	 * size is an int, so it cannot go above 2147483647, and it reads 0 when not set.
	 */
	@Index(22)
	public int size;

	public String getDownUrl() {
		return downUrl;
	}

	public String getDownloadText() {
		return downloadText;
	}

	public long getExpirTime() {
		return expirTime;
	}

	public String getIcon() {
		return icon;
	}

	public int getIsSilentDownload() {
		return isSilentDownload;
	}

	public int getJumpType() {
		return jumpType;
	}

	public String getLinkResourceId() {
		return linkResourceId;
	}

	public int getNet() {
		return net;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPushId() {
		return pushId;
	}

	public int getPushType() {
		return pushType;
	}

	public int getRestype() {
		return restype;
	}

	public int getScene() {
		return scene;
	}

	public String getShowEndTime() {
		return showEndTime;
	}

	public String getShowStartTime() {
		return showStartTime;
	}

	public int getSize() {
		return size;
	}

	public String getSpreadImage() {
		return spreadImage;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUnlikeText() {
		return unlikeText;
	}

	public boolean isShowButtons() {
		return showButtons;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setDownloadText(String downloadText) {
		this.downloadText = downloadText;
	}

	public void setExpirTime(long expirTime) {
		this.expirTime = expirTime;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsSilentDownload(int isSilentDownload) {
		this.isSilentDownload = isSilentDownload;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setLinkResourceId(String linkResourceId) {
		this.linkResourceId = linkResourceId;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void setShowButtons(boolean showButtons) {
		this.showButtons = showButtons;
	}

	public void setShowEndTime(String showEndTime) {
		this.showEndTime = showEndTime;
	}

	public void setShowStartTime(String showStartTime) {
		this.showStartTime = showStartTime;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSpreadImage(String spreadImage) {
		this.spreadImage = spreadImage;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnlikeText(String unlikeText) {
		this.unlikeText = unlikeText;
	}
}
