/*
 * Three-entry launcher menu whose positions map to actions: 0 starts the add screen for a result
 * under REQUEST_ADD, 1 opens the desktop settings, and any other position opens the widget drawer.
 */
package com.milarix.launcher;

import android.content.Intent;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcher.livedesktopsetting.LiveDesktopSettingActivity;
import com.milarix.launcherframework.views.LFMenu;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * The launcher's menu: add to the home screen (the add menu answers as request 99), the desktop
 * settings, and the widget drawer.
 */
public class LiveMenu extends LFMenu {

	public static final int REQUEST_ADD = 99;

	public LiveMenu(Launcher launcher) {
		super(launcher);
	}

	@Override
	protected CharSequence[] getEntries() {
		// The order here must match the positions tested in onEntrySelected.
		return new CharSequence[] { launcher.getString(R.string.lf_menu_add),
				launcher.getString(R.string.live_settings_title), launcher.getString(R.string.lf_menu_widgets) };
	}

	@Override
	protected void onEntrySelected(int position) {
		if (position == 0) {
			launcher.startActivityForResult(new Intent(launcher, LiveMenuAddActivity.class), REQUEST_ADD);
		} else if (position == 1) {
			launcher.startActivity(new Intent(launcher, LiveDesktopSettingActivity.class));
		} else {
			// The drawer belongs to the UI engine's scene, so the call is posted to the engine's
			// thread rather than made on the Android UI thread.
			UIAndroidHelper.runOnGdxUiThread(() -> launcher.getMainScene().openWidgetDrawer());
		}
	}
}
