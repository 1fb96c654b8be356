/*
 * Builds the backup folder path under external storage, named after the app's package, creating
 * the folder on each call.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

	/** The desktop backup folder on the SD card, made if missing: it outlives the app's data. */
	public static String getBackupPath(Context context) {
		// For a package p the path is the external storage root, then p, then "backup".
		File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/backup");
		dir.mkdirs();
		return dir.getPath();
	}
}
