/*
 * Logs any value through LogUtils; String.valueOf turns null into "null".
 */
package com.torberio.font.download.utils;

/**
 * Logs a download's state: a message or a LoadInfo.
 */
public class DownloadLogger {

	public static void log(Object what) {
		LogUtils.log(String.valueOf(what));
	}
}
