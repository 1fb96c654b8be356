/*
 * Records one action on a resource: a String id, an int action type and a String scene, indexed 1
 * to 3. In TPush, scene is an int.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TResourceAction {

	@Index(1)
	public String resourceId;

	@Index(2)
	public int actionType;

	@Index(3)
	public String scene;

	public int getActionType() {
		return actionType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getScene() {
		return scene;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

}
