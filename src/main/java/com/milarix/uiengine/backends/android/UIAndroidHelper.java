/*
 * Static holder of the host activity, set by init, plus thread hand-offs: to Android's UI thread
 * through the activity, and to the engine's render thread through libGDX's postRunnable.
 */
package com.milarix.uiengine.backends.android;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.Gdx;

/**
 * The Android side of the engine: the activity that hosts it, and its two threads (Android's UI
 * thread and the GL thread the engine draws on).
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

	/**
	 * Returns null before init.
	 */
	public static Activity getActivityContext() {
		return activity;
	}

	public static void runOnAndroidUiThread(Runnable runnable) {
		// init must have run first; otherwise activity is null and this call throws.
		activity.runOnUiThread(runnable);
	}

	/** Runs runnable on the engine's thread, before its next frame. */
	public static void runOnGdxUiThread(Runnable runnable) {
		// libGDX runs posted runnables on the render thread before the next frame, in the order
		// they were posted.
		Gdx.app.postRunnable(runnable);
	}
}
