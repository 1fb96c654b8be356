/*
 * Reads the workspace grid's column and row counts from the launcher preferences, using the
 * engine's Android context each time it is asked.
 */
package com.milarix.launcherframework.utils;

import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * The workspace grid, as the preferences set it.
 */
public class GridUtils {

	public static int getCellCountX() {
		return LauncherPreferences.getDefaultCellCountX(UIAndroidHelper.getContext());
	}

	public static int getCellCountY() {
		return LauncherPreferences.getDefaultCellCountY(UIAndroidHelper.getContext());
	}
}
