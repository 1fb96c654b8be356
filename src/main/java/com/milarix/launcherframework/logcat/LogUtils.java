/*
 * Logs e at error level under tag, with its stack trace.
 */
package com.milarix.launcherframework.logcat;

import android.util.Log;

public class LogUtils {

	public static void logException(String tag, Throwable e) {
		Log.e(tag, e.toString(), e);
	}
}
