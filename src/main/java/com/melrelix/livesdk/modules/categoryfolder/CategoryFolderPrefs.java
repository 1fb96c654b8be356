/*
 * Reads and writes the category folder module's SharedPreferences file. The file is opened through
 * LiveSdk's stored context on every call, so LiveSdk must have been created first.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrelix.livesdk.LiveSdk;

/**
 * The category folder module's stored settings.
 */
public class CategoryFolderPrefs {

	private static final CategoryFolderPrefs instance = new CategoryFolderPrefs();

	public static CategoryFolderPrefs getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return LiveSdk.getContext().getSharedPreferences("livesdk_category_folder", Context.MODE_PRIVATE);
	}

	public boolean isEnabled() {
		// The module counts as enabled while the key is absent.
		return prefs().getBoolean("enabled", true);
	}

	public void setEnabled(boolean enabled) {
		// commit writes synchronously, so the value is stored when the call returns.
		prefs().edit().putBoolean("enabled", enabled).commit();
	}

	public long getLongValue(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public void setLongValue(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}
}
