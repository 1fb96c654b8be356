/*
 * Single-choice screen for the drawer-opening animation; the picked position in
 * lf_enter_drawer_transition_entries is the value stored in LauncherPreferences.
 */
package com.milarix.launcherframework.desktopsetting;

import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.R;

/**
 * Chooses the animation that opens the app drawer.
 */
public class LFChooseEnterDrawerTransitionActivity extends LFChooseActivity {

	@Override
	protected int getEntriesId() {
		return R.array.lf_enter_drawer_transition_entries;
	}

	@Override
	protected int getCurrent() {
		// The same index picks the summary text in LFDesktopSettingActivity, so the array and the
		// stored values must stay aligned.
		return LauncherPreferences.getEnterDrawerTransitionAnimation(this);
	}

	@Override
	protected void save(int position) {
		LauncherPreferences.setEnterDrawerTransitionAnimation(this, position);
	}
}
