/*
 * Turns an INSTALL_SHORTCUT broadcast into a favorites row, then binds the row into the home scene
 * when a Launcher is the running activity. It uses Launcher.findVacantCell and
 * Launcher.shortcutValues, so the rows it writes have the same shape as the launcher's own
 * shortcuts.
 */
package com.android.launcher.sdk10;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.launcher.sdk10.LauncherSettings.Favorites;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * Receives INSTALL_SHORTCUT, from this app and from others: the shortcut (name, intent, icon
 * resource) goes into the favorites at the first vacant cell, from the default screen on, and
 * shows on the running home screen. With "duplicate" false, an intent that the favorites hold
 * already is not added again.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
		Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		if (shortcut == null) {
			return;
		}
		// Duplicates are allowed unless the sender passes false. The check is an exact match of
		// the stored intent string, which shortcutValues writes with the same toUri(0).
		if (!data.getBooleanExtra("duplicate", true)) {
			try (Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, new String[] { Favorites._ID },
					Favorites.INTENT + " = ?", new String[] { shortcut.toUri(0) }, null)) {
				if (c != null && c.moveToFirst()) {
					return;
				}
			}
		}
		// Tries every screen once, wrapping from the default one. With default 2 and count 5 the
		// order is 2, 3, 4, 0, 1. A count of 0 or no vacant cell drops the shortcut with no error.
		int count = LauncherPreferences.getDefaultScreenCount(context);
		for (int i = 0; i < count; i++) {
			int screen = (LauncherPreferences.getDefaultScreen(context) + i) % count;
			int[] cell = Launcher.findVacantCell(context, screen, 1, 1);
			if (cell != null) {
				ContentValues values = Launcher.shortcutValues(data);
				values.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
				values.put(Favorites.SCREEN, screen);
				values.put(Favorites.CELLX, cell[0]);
				values.put(Favorites.CELLY, cell[1]);
				android.net.Uri row = context.getContentResolver().insert(Favorites.CONTENT_URI, values);
				if (UIAndroidHelper.getActivityContext() instanceof Launcher) {
					((Launcher) UIAndroidHelper.getActivityContext()).getMainScene().bindItem(row);
				}
				return;
			}
		}
	}
}
