/*
 * Holds an upgrade answer in twenty public fields, indexed 1 to 20. In declaration order they fall
 * into version flags, prompt settings, old-file details, patch details and new-file details. Each
 * getter and setter passes its field through with no checks, so every field is set on its own and
 * no method relates one group to another. Int fields read 0 and String fields read null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TNewVersionResp {

	/**
	 * hasNewVersion is an int rather than a boolean, so any int is stored as given, and 0 is also
	 * what it reads before it is set.
	 */
	@Index(1)
	public int hasNewVersion;

	@Index(2)
	public String newVersionName;

	@Index(3)
	public int upgradeType;
	@Index(4)
	public int autoDownload;
	@Index(5)
	public int promptType;
	@Index(6)
	public String promptTitle;
	@Index(7)
	public String promptContent;
	/**
	 * promptStartTime and promptEndTime are Strings, not numeric times, so nothing here parses
	 * them or checks their order.
	 */
	@Index(8)
	public String promptStartTime;
	@Index(9)
	public String promptEndTime;
	@Index(10)
	public int promptInterval;
	@Index(11)
	public int promptNetwork;
	/**
	 * oldFileSize, patchSize and newFileSize are ints, which limits each to 2147483647; larger
	 * sizes cannot be stored in these fields.
	 */
	@Index(12)
	public int oldFileSize;
	/**
	 * The three md5 fields (oldFileMd5, patchMd5 and newFileMd5) are plain Strings; this class
	 * neither computes nor compares them.
	 */
	@Index(13)
	public String oldFileMd5;

	@Index(14)
	public String patchAlgorithm;
	@Index(15)
	public int patchSize;
	@Index(16)
	public String patchMd5;
	@Index(17)
	public String patchUrl;
	@Index(18)
	public int newFileSize;

	@Index(19)
	public String newFileMd5;
	@Index(20)
	public String newFileUrl;

	public int getAutoDownload() {
		return autoDownload;
	}

	public int getHasNewVersion() {
		return hasNewVersion;
	}

	public String getNewFileMd5() {
		return newFileMd5;
	}

	public int getNewFileSize() {
		return newFileSize;
	}

	public String getNewFileUrl() {
		return newFileUrl;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public String getOldFileMd5() {
		return oldFileMd5;
	}

	public int getOldFileSize() {
		return oldFileSize;
	}

	public String getPatchAlgorithm() {
		return patchAlgorithm;
	}

	public String getPatchMd5() {
		return patchMd5;
	}

	public int getPatchSize() {
		return patchSize;
	}

	public String getPatchUrl() {
		return patchUrl;
	}

	public String getPromptContent() {
		return promptContent;
	}

	public String getPromptEndTime() {
		return promptEndTime;
	}

	public int getPromptInterval() {
		return promptInterval;
	}

	public int getPromptNetwork() {
		return promptNetwork;
	}

	public String getPromptStartTime() {
		return promptStartTime;
	}

	public String getPromptTitle() {
		return promptTitle;
	}

	public int getPromptType() {
		return promptType;
	}

	public int getUpgradeType() {
		return upgradeType;
	}

	public void setAutoDownload(int autoDownload) {
		this.autoDownload = autoDownload;
	}

	public void setHasNewVersion(int hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setNewFileMd5(String newFileMd5) {
		this.newFileMd5 = newFileMd5;
	}

	public void setNewFileSize(int newFileSize) {
		this.newFileSize = newFileSize;
	}

	public void setNewFileUrl(String newFileUrl) {
		this.newFileUrl = newFileUrl;
	}

	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}

	public void setOldFileMd5(String oldFileMd5) {
		this.oldFileMd5 = oldFileMd5;
	}

	public void setOldFileSize(int oldFileSize) {
		this.oldFileSize = oldFileSize;
	}

	public void setPatchAlgorithm(String patchAlgorithm) {
		this.patchAlgorithm = patchAlgorithm;
	}

	public void setPatchMd5(String patchMd5) {
		this.patchMd5 = patchMd5;
	}

	public void setPatchSize(int patchSize) {
		this.patchSize = patchSize;
	}

	public void setPatchUrl(String patchUrl) {
		this.patchUrl = patchUrl;
	}

	public void setPromptContent(String promptContent) {
		this.promptContent = promptContent;
	}

	public void setPromptEndTime(String promptEndTime) {
		this.promptEndTime = promptEndTime;
	}

	public void setPromptInterval(int promptInterval) {
		this.promptInterval = promptInterval;
	}

	public void setPromptNetwork(int promptNetwork) {
		this.promptNetwork = promptNetwork;
	}

	public void setPromptStartTime(String promptStartTime) {
		this.promptStartTime = promptStartTime;
	}

	public void setPromptTitle(String promptTitle) {
		this.promptTitle = promptTitle;
	}

	public void setPromptType(int promptType) {
		this.promptType = promptType;
	}

	public void setUpgradeType(int upgradeType) {
		this.upgradeType = upgradeType;
	}

}
