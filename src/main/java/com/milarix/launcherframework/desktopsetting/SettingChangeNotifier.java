/*
 * Keeps one shared list of {owner, observer, key, userObject} entries, guarded by the class lock.
 * addObserver appends an entry, notifySettingChanged calls every observer whose key equals the
 * announced key with its user object, and removeObserver drops all of an owner's entries at once.
 * Owners are matched by identity, so an observer added twice is called twice.
 */
package com.milarix.launcherframework.desktopsetting;

import com.milarix.uiengine.utils.UINotificationObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the observers of a setting's key that LauncherPreferences wrote it.
 */
public class SettingChangeNotifier {

	private static final List<Object[]> observers = new ArrayList<Object[]>();

	/**
	 * observer receives userObject each time key changes, until the owner is removed.
	 */
	public static synchronized void addObserver(Object owner, UINotificationObserver observer, String key,
			Object userObject) {
		observers.add(new Object[] { owner, observer, key, userObject });
	}

	public static synchronized void removeObserver(Object owner) {
		// Walks backwards so a removal never shifts an entry that has not been checked yet.
		for (int i = observers.size() - 1; i >= 0; i--) {
			if (observers.get(i)[0] == owner) {
				observers.remove(i);
			}
		}
	}

	public static void notifySettingChanged(String key) {
		// Matches are copied under the lock and called after it is released, so an observer may
		// add or remove observers from its callback.
		List<Object[]> matching = new ArrayList<Object[]>();
		synchronized (SettingChangeNotifier.class) {
			for (Object[] entry : observers) {
				if (entry[2].equals(key)) {
					matching.add(entry);
				}
			}
		}
		for (Object[] entry : matching) {
			((UINotificationObserver) entry[1]).onReceive(entry[3]);
		}
	}
}
