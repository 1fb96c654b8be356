/*
 * Hooks the framework logger's app-launch callback to send an app_launch event naming the launched
 * package.
 */
package com.milarix.launcher.log;

import android.content.Context;
import android.content.Intent;

import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.log.LFLogger;

/**
 * Reports the launcher's app launches to the live server.
 */
public class LiveLogger extends LFLogger {

	@Override
	public void onAppLaunched(Context context, Intent intent) {
		// Prefers the component's package; without a component it uses the intent's package, which
		// becomes the text "null" when unset.
		String target = intent.getComponent() != null ? intent.getComponent().getPackageName()
				: String.valueOf(intent.getPackage());
		LauncherSdk.reportEvent(context, 0, "app_launch", "", 0, target);
	}
}
