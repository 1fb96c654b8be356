/*
 * Routes sign changes through SettingChangeNotifier: notifySignChanged keeps the intent in one
 * shared field, then the wrapped observers read that field.
 */
package com.milarix.launcherframework.views.icon.nqsdksign;

import android.content.Intent;

import com.milarix.launcherframework.desktopsetting.SettingChangeNotifier;
import com.milarix.uiengine.utils.UINotificationObserver;

/**
 * Tells the observers of an icon-sign key that the sign changed; they receive its browser intent.
 */
public class SignChangeNotifier {

	/**
	 * One value for all keys, so observers of any key see the latest intent set under any key.
	 */
	private static Intent lastIntent;

	/** observer receives the newest sign intent each time key changes */
	public static void addObserver(Object owner, final UINotificationObserver observer, String key) {
		// The notifier's own user object is ignored; the wrapper hands on the last intent instead.
		SettingChangeNotifier.addObserver(owner, new UINotificationObserver() {
			@Override
			public void onReceive(Object userObject) {
				observer.onReceive(lastIntent);
			}
		}, key, null);
	}

	public static void notifySignChanged(String key, Intent intent) {
		// Set before notifying, so observers read the new intent.
		lastIntent = intent;
		SettingChangeNotifier.notifySettingChanged(key);
	}
}
