/*
 * Keeps a shared list of {owner, receiver, userObject} entries under the class lock. dispatch
 * snapshots the list, then calls every receiver with its object on the engine's UI thread. keyCode
 * is neither checked nor passed on, so every receiver hears every key.
 */
package com.milarix.launcherframework.keyevent;

import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.utils.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the launcher's key presses (such as back) to the receivers registered for them, on the
 * engine's thread; each receives the object it was registered with.
 */
public class KeyEventManager {

	private static final List<Object[]> receivers = new ArrayList<Object[]>();

	public static synchronized void register(Object owner, MessageReceiver receiver, Object userObject) {
		receivers.add(new Object[] { owner, receiver, userObject });
	}

	public static synchronized void unregister(Object owner) {
		for (int i = receivers.size() - 1; i >= 0; i--) {
			if (receivers.get(i)[0] == owner) {
				receivers.remove(i);
			}
		}
	}

	/** A key was pressed: each receiver hears it. */
	public static void dispatch(int keyCode) {
		final List<Object[]> now;
		synchronized (KeyEventManager.class) {
			// The snapshot lets a receiver unregister itself from its callback, as closeDashFolder
			// does, without changing the list being walked.
			now = new ArrayList<Object[]>(receivers);
		}
		UIAndroidHelper.runOnGdxUiThread(() -> {
			for (Object[] r : now) {
				((MessageReceiver) r[1]).onReceive(r[2]);
			}
		});
	}
}
