package com.milarix.launcherframework.log;

import android.content.Context;
import android.content.Intent;

/**
 * Records what the user does on the launcher.
 */
public abstract class LFLogger {

	/** The user launched intent from the launcher. */
	public abstract void onAppLaunched(Context context, Intent intent);
}
