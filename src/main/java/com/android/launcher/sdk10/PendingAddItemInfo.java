/*
 * Carries the component of an item about to be placed on the home screen, in addition to what
 * ItemInfo holds.
 */
package com.android.launcher.sdk10;

import android.content.ComponentName;

/**
 * Something about to be added to the home screen, such as a widget picked in the drawer: what it
 * is (componentName), its spans and title.
 */
public class PendingAddItemInfo extends ItemInfo {

	public ComponentName componentName;
}
