/*
 * Starts the font SDK with the application of the UI engine's current activity and the launcher's
 * key.
 */
package com.milarix.launcher.changefont;

import android.app.Application;

import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.torberio.fontsdk.FontSDK;

/**
 * The launcher's fonts, from the font SDK.
 */
public class FontManager {

	/** the launcher's channel key at the font server */
	public static final String FONT_KEY = "live_launcher";

	/**
	 * Sets the font SDK going for the launcher. Without the phone-state permission the SDK runs
	 * with no device id.
	 */
	public static void init() {
		// Reads the engine helper's activity, so that activity must be set before init runs.
		Application application = UIAndroidHelper.getActivityContext().getApplication();
		FontSDK.initialize(application, FONT_KEY, null);
	}
}
