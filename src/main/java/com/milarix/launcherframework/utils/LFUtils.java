/*
 * Small launcher helpers: starting an intent through the running Launcher activity, tidying a
 * title for display, forming an icon's atlas key and asking the package manager whether an app is
 * installed.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.launcher.sdk10.Launcher;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

public class LFUtils {

	/** Launches intent from the launcher, as the user's launch of an app. */
	public static void launchIntent(Intent intent) {
		((Launcher) UIAndroidHelper.getActivityContext()).startActivitySafely(intent);
	}

	/** the title as shown: trimmed, "" for none */
	public static String getTitleString(CharSequence title) {
		return title == null ? "" : title.toString().trim();
	}

	/** the atlas region name of an icon: its name and the tag of its image */
	public static String getIconRegionName(String name, String iconTag) {
		// For example, name "Mail" and tag "2" give "Mail#2".
		return name + "#" + iconTag;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is absent, which is
			// how the false result arises; flag 0 asks for no extra details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
