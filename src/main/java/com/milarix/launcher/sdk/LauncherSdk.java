package com.milarix.launcher.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's face on the live SDK and on the system's home settings.
 */
public class LauncherSdk {

	private static final String TAG = "LauncherSdk";

	/** Reports a usage event (such as "2005", screen on) with its values. */
	public static void reportEvent(Context context, int type, String eventId, String resourceId, int value,
			String extra) {
		Log.i(TAG, "event " + eventId + " " + type + " " + resourceId + " " + value + " " + extra);
	}

	/** whether this app is the preferred HOME activity */
	public static boolean isDefaultLauncher(Context context) {
		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> activities = new ArrayList<ComponentName>();
		context.getPackageManager().getPreferredActivities(filters, activities, context.getPackageName());
		for (IntentFilter filter : filters) {
			if (filter.hasCategory(Intent.CATEGORY_HOME)) {
				return true;
			}
		}
		return false;
	}

	/** Asks the system for HOME, so the user can pick this launcher as the default. */
	public static void setDefaultLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}

	/** Stops this app being the default HOME activity. */
	@SuppressWarnings("deprecation")
	public static void clearDefaultLauncher(Context context) {
		context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
	}

	/** Asks the live server for a newer version of the launcher. */
	public static void checkUpdate(Context context) {
	}

	/** whether the last update check found a newer version */
	public static boolean hasNewVersion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lf_has_new_version", false);
	}

	public static void setTemperatureFahrenheit(Context context, boolean fahrenheit) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("temperature_fahrenheit", fahrenheit)
				.commit();
	}

	public static boolean isTemperatureFahrenheit(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("temperature_fahrenheit", false);
	}
}
