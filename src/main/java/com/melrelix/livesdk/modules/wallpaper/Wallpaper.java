/*
 * Immutable holder of one wallpaper resource's id, set once by the constructor.
 */
package com.melrelix.livesdk.modules.wallpaper;

/**
 * A wallpaper resource of the live store, as LiveListener names it.
 */
public class Wallpaper {

	private final String id;

	public Wallpaper(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
