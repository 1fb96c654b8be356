/*
 * Describes a virtual folder by id, name and icon, plus the list of apps placed in it and an
 * integer kind, tagged @Index 1 to 5; TVirtualFolderAppResp carries a list of these.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TVirtualFolder {

	@Index(1)
	public String folderId; //虚拟文件夹Id
	
	@Index(2)
	public String folderName; //虚拟文件夹名称
	
	@Index(3)
	public String icon; //虚拟文件夹图标
	
	@Index(4)
	public List<TAppResource> virtualApps;
	
	@Index(5)
	public int virtualType;

	public String getFolderId() {
		return folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public String getIcon() {
		return icon;
	}

	public List<TAppResource> getVirtualApps() {
		return virtualApps;
	}

	public int getVirtualType() {
		return virtualType;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Stores the list reference given, so the folder and the caller share it; null is allowed.
	 */
	public void setVirtualApps(List<TAppResource> virtualApps) {
		this.virtualApps = virtualApps;
	}

	public void setVirtualType(int virtualType) {
		this.virtualType = virtualType;
	}
	
}
