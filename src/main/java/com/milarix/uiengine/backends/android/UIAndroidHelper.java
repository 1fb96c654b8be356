package com.milarix.uiengine.backends.android;

import android.app.Activity;
import android.content.Context;

/**
 * The Android side of the engine: the activity that hosts it.
 */
public class UIAndroidHelper {

	private static Activity activity;

	/** Called by the activity that hosts the engine, when it is created. */
	public static void init(Activity host) {
		activity = host;
	}

	/** the application context, or null before the engine's activity is created */
	public static Context getContext() {
		return activity == null ? null : activity.getApplicationContext();
	}

	public static Activity getActivityContext() {
		return activity;
	}
}
