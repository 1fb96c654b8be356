/*
 * Turns a broadcast's "jumpUrl" extra into a new-task ACTION_VIEW intent and stores it in the
 * launcher preferences.
 */
package com.milarix.launcherframework.views.icon.nqsdksign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milarix.launcherframework.config.LauncherPreferences;

/**
 * Receives the badge broadcast (BANDGE_LAUNCHER): its "jumpUrl" becomes the browser intent that the
 * icon sign opens.
 */
public class LFIconSignReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String jumpUrl = intent.getStringExtra("jumpUrl");
		// A missing or empty URL leaves the stored intent as it was.
		if (!TextUtils.isEmpty(jumpUrl)) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
			// Needed to start an activity from a context that is not an activity.
			browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LauncherPreferences.setAppSignBrowserIntent(context, browser);
		}
	}
}
