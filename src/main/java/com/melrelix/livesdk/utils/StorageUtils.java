/*
 * Gives the directories the SDK writes to: the external storage root only while it is mounted, and
 * the app's private files directory.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Where the live SDK stores files.
 */
public class StorageUtils {

	/** the SD card's root, or null when it is not mounted */
	public static String getSdCardPath(Context context) {
		// Any state other than mounted, including mounted read-only, gives null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** the app's own storage */
	public static String getInternalPath(Context context) {
		return context.getFilesDir().getPath();
	}
}
