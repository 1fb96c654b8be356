/*
 * Writes a message to logcat at debug level under the tag FontDownload.
 */
package com.torberio.font.download.utils;

import android.util.Log;

public class LogUtils {

	public static void log(String message) {
		Log.d("FontDownload", message);
	}
}
