/*
 * Base for the desktop settings screen. onCreate sets up resources and, when the UI engine has no
 * context yet, initialises its helper with this activity; the layout hooks then decide the layout,
 * title and back button. The summary views are protected fields the subclass binds, and each
 * update method skips a view left null. Backup copies the default preference file to a backup
 * folder; restore copies it back, reloads preferences, tells the running launcher which settings
 * changed, and recreates the screen so every row shows the stored values.
 */
package com.milarix.launcherframework.desktopsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.launcherframework.R;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.desktopsetting.view.SwitchButton;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.resources.ResourceConfig;
import com.milarix.launcherframework.utils.FileUtils;
import com.milarix.launcherframework.utils.PathUtils;
import com.milarix.launcherframework.utils.ReflectionUtils;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The desktop settings screen: its rows, their summaries, and backup / restore of the preference
 * files; after a restore the screen is built anew from the stored values. A subclass that sets its own layout returns 0 from the layout hooks and binds the fields.
 */
public abstract class LFDesktopSettingActivity extends Activity {

	/**
	 * Request codes for the two chooser screens; onActivityResult matches them to refresh the
	 * right summary.
	 */
	protected static final int REQUEST_ENTER_DRAWER_TRANSITION = 105;
	protected static final int REQUEST_NATURE_EFFECT = 106;

	protected SwitchButton wallpaperScrollSwitch;
	protected View wallpaperScrollLayout;
	protected SwitchButton screenCircularlySwitch;
	protected View screenCircularlyLayout;
	protected View enterDrawerTransitionLayout;
	protected View natureEffectLayout;
	protected TextView keyBackupSummary;
	protected TextView keyRestoreSummary;
	protected TextView enterDrawerTransitionSummary;
	protected TextView natureEffectSummary;

	/** the screen's layout, or 0 when the subclass sets its own */
	protected abstract int getLayoutResourceId();

	protected abstract int getBackViewId();

	protected abstract int getTitleResourceId();

	protected abstract int getSettingsListId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceConfig.init(this);
		// opened on its own, before the launcher's engine: the engine's helper answers with this screen
		if (UIAndroidHelper.getContext() == null) {
			// Ensures the engine helper has a context when the settings open before the launcher,
			// since preferences and summaries may need it.
			UIAndroidHelper.init(this);
		}
		// Each hook returning 0 skips its step, so a subclass can handle layout, title or back
		// view itself.
		if (getLayoutResourceId() != 0) {
			setContentView(getLayoutResourceId());
		}
		if (getTitleResourceId() != 0) {
			setTitle(getTitleResourceId());
		}
		if (getBackViewId() != 0) {
			// The back view only finishes the screen; no result is set.
			findViewById(getBackViewId()).setOnClickListener(v -> finish());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Summaries are refreshed whatever the result code, so a cancelled chooser only redraws
		// the unchanged value.
		if (requestCode == REQUEST_ENTER_DRAWER_TRANSITION) {
			updateEnterDrawerTransitionSummary();
		} else if (requestCode == REQUEST_NATURE_EFFECT) {
			updateNatureEffectSummary();
		}
	}

	private File defaultPrefsBackup() {
		// The backup keeps the default preference file's name, the package name plus
		// "_preferences.xml", inside the backup folder.
		return new File(PathUtils.getBackupPath(this), getPackageName() + "_preferences.xml");
	}

	private String backupTimeText() {
		File backup = defaultPrefsBackup();
		// Date and time come from the file's modified time in the user's formats; null when no
		// backup exists, which the summaries show as no backup.
		return backup.exists() ? DateFormat.getDateFormat(this).format(backup.lastModified()) + " "
				+ DateFormat.getTimeFormat(this).format(backup.lastModified()) : null;
	}

	protected void updateBackupSummary() {
		if (keyBackupSummary != null) {
			String time = backupTimeText();
			// Backup and restore summaries show the same time, since both read the one backup
			// file.
			keyBackupSummary.setText(time == null ? getString(R.string.lf_settings_no_backup)
					: getString(R.string.lf_settings_backup_summary, time));
		}
	}

	protected void updateRestoreSummary() {
		if (keyRestoreSummary != null) {
			String time = backupTimeText();
			keyRestoreSummary.setText(time == null ? getString(R.string.lf_settings_no_backup)
					: getString(R.string.lf_settings_restore_summary, time));
		}
	}

	protected void updateEnterDrawerTransitionSummary() {
		if (enterDrawerTransitionSummary != null) {
			// The stored animation index selects the entry, so it must be a valid position in the
			// array.
			enterDrawerTransitionSummary.setText(getResources().getStringArray(
					R.array.lf_enter_drawer_transition_entries)[LauncherPreferences.getEnterDrawerTransitionAnimation(this)]);
		}
	}

	protected void updateNatureEffectSummary() {
		if (natureEffectSummary != null) {
			// The stored effect id is used as the array position, so it must lie within the array.
			natureEffectSummary.setText(getResources().getStringArray(R.array.lf_nature_effect_entries)[LauncherPreferences
					.getNatureEffectId(this)]);
		}
	}

	protected void startBackup() {
		backupPreferences();
		// Both summaries depend on the backup time, so both are refreshed after a backup.
		updateBackupSummary();
		updateRestoreSummary();
		Toast.makeText(this, R.string.lf_settings_backup_done, Toast.LENGTH_SHORT).show();
	}

	protected void startRestore() {
		if (restorePreferences()) {
			// notifyRestored runs before recreate so the launcher hears of the change before this
			// screen is rebuilt; recreate rebuilds it on a later pass, so the toast still shows.
			notifyRestored();
			recreate();
			Toast.makeText(this, R.string.lf_settings_restore_done, Toast.LENGTH_SHORT).show();
		} else {
			// A failed copy and a missing backup both end up here with the same message.
			Toast.makeText(this, R.string.lf_settings_no_backup, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears every setting, so each reads its default again; the launcher's own state (first run,
	 * first layout load, wallpaper applied) stays. The screen is built anew.
	 */
	protected void restoreDefaults() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// getAll gives the keys read before any removal, and removals wait in the editor until
		// commit, so the loop never sees a changed map.
		for (String key : prefs.getAll().keySet()) {
			// These three keys hold the launcher's own state and survive the reset.
			if (!Arrays.asList("first_run", "first_load_xml", "wallpaper_applied").contains(key)) {
				editor.remove(key);
			}
		}
		editor.commit();
		// The separate launcher_config_preferences file is cleared entirely, with no keys spared.
		getSharedPreferences("launcher_config_preferences", MODE_PRIVATE).edit().clear().commit();
		notifyRestored();
		recreate();
		Toast.makeText(this, R.string.lf_settings_restore_defaults_done, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tells the running launcher that the settings it follows were replaced; the weather widget
	 * hears of its unit through its broadcast.
	 */
	private void notifyRestored() {
		// Only these four keys are announced to the running launcher through
		// SettingChangeNotifier.
		for (String key : new String[] { "icon_shadow", "scroll_loop", "wallpaper_scroll", "nature_effect_id" }) {
			SettingChangeNotifier.notifySettingChanged(key);
		}
		// The temperature unit has no key here; the weather widget hears of it through its own
		// broadcast.
		sendBroadcast(new Intent(WeatherHSLQWidgetView.ACTION_TEMPERATURE_UNIT_CHANGE));
	}

	/** Copies the default preference file into the backup folder. */
	protected void backupPreferences() {
		try {
			// An IOException is only logged, so the caller carries on as after a copy.
			FileUtils.copyFile(getSharedPreferencesPath(getPackageName() + "_preferences"), defaultPrefsBackup());
		} catch (IOException e) {
			LogUtils.logException("DesktopSetting", e);
		}
	}

	/**
	 * Copies the default preference file back from the backup folder and reloads every preference
	 * file, so the restored values are read at once.
	 * 
	 * @return whether there was a backup to restore
	 */
	protected boolean restorePreferences() {
		boolean restored = false;
		try {
			// copyFile's return value decides the result; an exception leaves it false.
			restored = FileUtils.copyFile(defaultPrefsBackup(), getSharedPreferencesPath(getPackageName() + "_preferences"));
		} catch (IOException e) {
			LogUtils.logException("DesktopSetting", e);
		}
		// Calls the base context's reloadSharedPreferences by reflection, with no arguments, so
		// preference objects already loaded re-read the copied file; it runs whether or not a file
		// was copied.
		ReflectionUtils.invoke(getBaseContext(), "reloadSharedPreferences", new Class[0], new Object[0]);
		return restored;
	}
}
