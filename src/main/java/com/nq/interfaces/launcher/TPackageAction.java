/*
 * Pairs a resource id and an int action type with two String lists, installs and uninstall. The
 * list setters keep the caller's reference and the getters return it, so changes made to a list
 * after it is set show through. Both lists are null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TPackageAction {

	@Index(1)
	public String resourceId;

	@Index(2)
	public int actionType;

	@Index(3)
	public List<String> installs;

	@Index(4)
	public List<String> uninstall;

	public int getActionType() {
		return actionType;
	}

	public List<String> getInstalls() {
		return installs;
	}

	public String getResourceId() {
		return resourceId;
	}

	public List<String> getUninstall() {
		return uninstall;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setInstalls(List<String> installs) {
		this.installs = installs;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setUninstall(List<String> uninstall) {
		this.uninstall = uninstall;
	}

}
