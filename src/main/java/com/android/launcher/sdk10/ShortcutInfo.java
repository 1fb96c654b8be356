/*
 * Describes a launchable home-screen icon by the intent it fires and an optional icon resource.
 */
package com.android.launcher.sdk10;

import android.content.ComponentName;
import android.content.Intent;

/**
 * An icon that opens something: an app or a shortcut's intent.
 */
public class ShortcutInfo extends ItemInfo {

	public Intent intent;
	/** the shortcut's own icon, or null */
	public Intent.ShortcutIconResource iconResource;

	public ShortcutInfo() {
		// Every new instance starts typed as a shortcut, so callers need not set itemType
		// themselves.
		itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
	}

	/** the activity the intent names, or null */
	public ComponentName getComponentName() {
		return intent == null ? null : intent.getComponent();
	}
}
