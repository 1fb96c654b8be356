/*
 * Pairs an integer action id with a parameters string, tagged @Index 1 and 2; this class fixes
 * neither a format for the string nor a range for the id.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TUpdateAction {

	  @Index(1)
	  public int actionId;
	   
	  @Index(2)
	  public String parameters;

	public int getActionId() {
		return actionId;
	}

	public String getParameters() {
		return parameters;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	  
	  
}
