/*
 * Shortcut info for an app from the live server: the title is copied from the App at construction,
 * the id and package are read through it, and the intent and loaded bitmap are set after
 * construction.
 */
package com.milarix.launcherframework.dashbox;

import android.content.Intent;
import android.graphics.Bitmap;

import com.android.launcher.sdk10.ShortcutInfo;
import com.melrelix.livesdk.modules.app.App;

/**
 * An app stub in a dash folder: an app of the live server's, not installed yet.
 */
public class DashItemInfo extends ShortcutInfo {

	/** tells the images of the item's icon apart in the icon atlas */
	public Object iconTag = "0";
	private final App app;
	private Bitmap icon;

	public DashItemInfo(App app) {
		this.app = app;
		title = app.getName();
	}

	public App getApp() {
		return app;
	}

	public String getAppId() {
		return app.getAppId();
	}

	public String getPackageName() {
		return app.getPackageName();
	}

	/**
	 * Exposes the inherited intent field of ShortcutInfo for reading and writing.
	 */
	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/** the icon the live SDK loaded, or null */
	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
