/*
 * Writes each message to logcat and, when the SDK's root folder exists, also appends it with a
 * millisecond timestamp to fontsdk.log there.
 */
package com.torberio.fontsdk.util;

import android.util.Log;

import com.torberio.fontsdk.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logs to logcat and appends the line to fontsdk.log in the SDK's folder, when that folder exists.
 */
public class FileLogger {

	/**
	 * synchronized keeps lines from interleaving when threads log at once; a write error is logged
	 * as a warning and swallowed.
	 */
	public static synchronized void log(String message) {
		Log.d("FontSDK", message);
		File root = new File(AppConfig.ROOT);
		if (root.isDirectory()) {
			try (FileWriter writer = new FileWriter(new File(root, "fontsdk.log"), true)) {
				writer.write(System.currentTimeMillis() + " " + message + "\n");
			} catch (IOException e) {
				Log.w("FontSDK", e);
			}
		}
	}
}
