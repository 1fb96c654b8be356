package com.milarix.launcher;

import android.content.Intent;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcher.livedesktopsetting.LiveDesktopSettingActivity;
import com.milarix.launcherframework.views.LFMenu;
import com.milarix.online.launcher.R;

/**
 * The launcher's menu: add to the home screen (the add menu answers as request 99), and the
 * desktop settings.
 */
public class LiveMenu extends LFMenu {

	public static final int REQUEST_ADD = 99;

	public LiveMenu(Launcher launcher) {
		super(launcher);
	}

	@Override
	protected CharSequence[] getEntries() {
		return new CharSequence[] { launcher.getString(R.string.lf_menu_add),
				launcher.getString(R.string.live_settings_title) };
	}

	@Override
	protected void onEntrySelected(int position) {
		if (position == 0) {
			launcher.startActivityForResult(new Intent(launcher, LiveMenuAddActivity.class), REQUEST_ADD);
		} else {
			launcher.startActivity(new Intent(launcher, LiveDesktopSettingActivity.class));
		}
	}
}
