/*
 * Names the favorites table, its columns, its content URI and the constants stored in it.
 * LauncherProvider, Launcher and InstallShortcutReceiver all build their queries and rows from
 * these names.
 */
package com.android.launcher.sdk10;

import android.net.Uri;

/**
 * The launcher's favorites: what stands where on the home screen.
 */
public class LauncherSettings {

	/**
	 * CONTENT_URI is built from this authority, so every favorites call goes to the provider
	 * registered under it.
	 */
	public static final String AUTHORITY = "com.milarix.online.launcher.settings";

	public static final class Favorites {
		public static final String TABLE = "favorites";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

		public static final String _ID = "_id";
		public static final String TITLE = "title";
		public static final String INTENT = "intent";
		public static final String CONTAINER = "container";
		public static final String SCREEN = "screen";
		public static final String CELLX = "cellX";
		public static final String CELLY = "cellY";
		public static final String SPANX = "spanX";
		public static final String SPANY = "spanY";
		public static final String ITEM_TYPE = "itemType";
		public static final String APPWIDGET_ID = "appWidgetId";
		/** a shortcut's icon: the package and the resource name of its ShortcutIconResource */
		public static final String ICON_PACKAGE = "iconPackage";
		public static final String ICON_RESOURCE = "iconResource";

		/**
		 * The only container value written in the shown code; it is distinct from ItemInfo.NO_ID
		 * (-1), which means no place yet.
		 */
		public static final int CONTAINER_DESKTOP = -100;
		/**
		 * Default workspace rows are applications, shortcutValues writes shortcuts, and
		 * completeAdd writes widgets.
		 */
		public static final int ITEM_TYPE_APPLICATION = 0;
		public static final int ITEM_TYPE_SHORTCUT = 1;
		public static final int ITEM_TYPE_APPWIDGET = 4;
	}
}
