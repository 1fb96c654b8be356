/*
 * Final fields that hold the clicked app's package, install state and SDK record, plus the clicked
 * icon's place and size, for RelatedAppHelper to read.
 */
package com.milarix.relatedapp;

import com.melrelix.livesdk.modules.app.App;

/**
 * The app whose icon was clicked, for the related apps to show beside it: its package, whether it
 * is installed, its live SDK record, and the icon's place (its centre in the scene) and size.
 */
public class RelatedAppInfo {

	public final String packageName;
	public final boolean installed;
	public final App app;
	/**
	 * The arrays are stored as given, not copied: index 0 is x and index 1 is y. RelatedAppHelper
	 * reads position[0], position[1] and size[1].
	 */
	public final float[] position;
	public final float[] size;

	public RelatedAppInfo(String packageName, boolean installed, App app, float[] position, float[] size) {
		this.packageName = packageName;
		this.installed = installed;
		this.app = app;
		this.position = position;
		this.size = size;
	}
}
