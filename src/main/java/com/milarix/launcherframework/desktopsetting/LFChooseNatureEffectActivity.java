/*
 * Single-choice screen for the workspace's nature effect; the picked position in
 * lf_nature_effect_entries is the effect id stored in LauncherPreferences.
 */
package com.milarix.launcherframework.desktopsetting;

import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.R;

/**
 * Chooses the nature effect that plays over the workspace.
 */
public class LFChooseNatureEffectActivity extends LFChooseActivity {

	@Override
	protected int getEntriesId() {
		return R.array.lf_nature_effect_entries;
	}

	@Override
	protected int getCurrent() {
		// The same index picks the summary text in LFDesktopSettingActivity, so the array and the
		// ids must stay aligned.
		return LauncherPreferences.getNatureEffectId(this);
	}

	@Override
	protected void save(int position) {
		LauncherPreferences.setNatureEffectId(this, position);
	}
}
