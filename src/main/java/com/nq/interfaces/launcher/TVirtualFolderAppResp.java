/*
 * Wraps a list of TVirtualFolder entries with a per-screen count and two integer operability
 * flags, each field tagged @Index 1 to 4, read and written through plain accessors.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TVirtualFolderAppResp {

	/**
	 * showCount is a plain int with no lower bound here, so code that splits folders into screens
	 * by it should guard against 0.
	 */
	@Index(1)
	public int showCount;  //每屏显示的数量
	
	@Index(2)
	public int folderIsOpr;  //标识虚拟文件夹是否可以操作
	
	@Index(3)
	public int resourceIsOpr; //标识资源是否可以操作
	
	@Index(4)
	public List<TVirtualFolder> virtualFolderResources; //用来保存虚拟文件夹

	public int getFolderIsOpr() {
		return folderIsOpr;
	}

	public int getResourceIsOpr() {
		return resourceIsOpr;
	}

	public int getShowCount() {
		return showCount;
	}

	public List<TVirtualFolder> getVirtualFolderResources() {
		return virtualFolderResources;
	}

	public void setFolderIsOpr(int folderIsOpr) {
		this.folderIsOpr = folderIsOpr;
	}

	public void setResourceIsOpr(int resourceIsOpr) {
		this.resourceIsOpr = resourceIsOpr;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public void setVirtualFolderResources(List<TVirtualFolder> virtualFolderResources) {
		this.virtualFolderResources = virtualFolderResources;
	}
	
}
