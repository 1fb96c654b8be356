/*
 * Identifies a locker by a string id that is fixed at construction; nothing else is kept.
 */
package com.melrelix.livesdk.modules.locker;

/**
 * A locker resource of the live store, as LiveListener names it.
 */
public class Locker {

	private final String id;

	public Locker(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
