/*
 * Immutable holder of one theme resource's id, set once by the constructor.
 */
package com.melrelix.livesdk.modules.theme;

/**
 * A theme resource of the live store, as LiveListener names it.
 */
public class Theme {

	private final String id;

	public Theme(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
