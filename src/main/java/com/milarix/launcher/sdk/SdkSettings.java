/*
 * Reads the font path from the private "sdk_settings" preference file; null when the key was never
 * written.
 */
package com.milarix.launcher.sdk;

import android.content.Context;

/**
 * The launcher's settings that the live SDK keeps.
 */
public class SdkSettings {

	/** the font file the launcher's text is drawn with, or null for the system font */
	public static String getFontPath(Context context) {
		return context.getSharedPreferences("sdk_settings", Context.MODE_PRIVATE).getString("font_path", null);
	}
}
