/*
 * A settings screen for the launcher that binds rows and switches in its own layout to stored
 * preferences and to LauncherSdk calls. onCreate sets the layout, bindViews wires every view to
 * this activity as listener and seeds each switch from its stored value, and then the summary
 * updaters inherited from LFDesktopSettingActivity run. A tap on a row flips its switch, while a
 * tap or check change on the switch itself writes the new value. onResume reloads the update badge
 * and the default launcher switch each time the screen returns. Backup and restore extend the
 * inherited versions by copying three shared preference files to and from the backup directory.
 */
package com.milarix.launcher.livedesktopsetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.desktopsetting.LFChooseEnterDrawerTransitionActivity;
import com.milarix.launcherframework.desktopsetting.LFChooseNatureEffectActivity;
import com.milarix.launcherframework.desktopsetting.LFDesktopSettingActivity;
import com.milarix.launcherframework.desktopsetting.view.SwitchButton;
import com.milarix.launcherframework.desktopsetting.view.TemperatureSwitchButton;
import com.milarix.launcherframework.utils.FileUtils;
import com.milarix.launcherframework.utils.PathUtils;
import com.milarix.launcherframework.utils.ReflectionUtils;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.File;
import java.io.IOException;

public class LiveDesktopSettingActivity extends LFDesktopSettingActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	/**
	 * A checked temperatureSwitch means Fahrenheit, because its state is passed straight to
	 * LauncherSdk.setTemperatureFahrenheit.
	 */
	protected TemperatureSwitchButton temperatureSwitch;
	protected TextView temperatureUnitText;
	protected View temperatureLayout;
	protected View iconShadowLayout;
	
	/**
	 * Unlike the other switches, defaultLauncherSwitch gets its own click listener in bindViews
	 * and writes no preference; its state only mirrors LauncherSdk.isDefaultLauncher.
	 */
	private SwitchButton iconShadowSwitch;
	private SwitchButton defaultLauncherSwitch;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, since every findViewById there looks in this
		// layout.
		setContentView(R.layout.live_desktop_settings);
		bindViews();

		// These run after bindViews, which assigns keyBackupSummary, keyRestoreSummary and the
		// other summary views at its end.
		updateBackupSummary();
		updateRestoreSummary();		
		updateEnterDrawerTransitionSummary();
		updateNatureEffectSummary();
	}
	
	/**
	 * Update Information show reminder 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshUpdateBadge();	
		// This broadcast is sent on every resume, after the badge check.
		Intent intent = new Intent("com.melrelix.action.FORCE_HIDE");
		sendBroadcast(intent);
		// The switch is read back from the real default state on each resume, so it reflects
		// changes made outside this screen, such as the system step started by setDefaultLauncher
		// in checkDefaultLauncher.
		if(LauncherSdk.isDefaultLauncher(this))
			defaultLauncherSwitch.setChecked(true);
		else
			defaultLauncherSwitch.setChecked(false);
	}
	
	/**
	 * If this app is already the default, the switch is kept checked and a confirm dialog is
	 * shown. Only the confirm button clears the default and unchecks the switch; cancel leaves it
	 * checked. Otherwise the switch stays unchecked until onResume reads the real state.
	 */
	private void checkDefaultLauncher() {
		Log.i("DesktopSetting","checkDefaultLauncher");
		if(LauncherSdk.isDefaultLauncher(this)){
			LauncherSdk.reportEvent(this, 0, "3405", "", 0, "");
			// This check is set again so that, whatever the tap did to the switch, it shows
			// checked until the user confirms the clear.
			defaultLauncherSwitch.setChecked(true);
			final com.common.android.commonui.CommonDialog clearDialog = new com.common.android.commonui.CommonDialog(this, R.style.commonDialogBackground);
			clearDialog.setTitleAndMessage(R.string.clear_default_launcher, R.string.clear_default_launcher_msg);
			clearDialog.setConfirmButton(R.string.lq_commonui_dialog_string_ok_action, new com.common.android.commonui.CommonDialog.OnConfirmClickListener() {
				
				@Override
				public void onClick(View view) {
					LauncherSdk.clearDefaultLauncher(LiveDesktopSettingActivity.this);					
					LauncherSdk.reportEvent(LiveDesktopSettingActivity.this, 0, "3406", "", 0, "");
					defaultLauncherSwitch.setChecked(false);
					clearDialog.dismiss();
				}
			});
			clearDialog.setCancelButton(R.string.lq_commonui_dialog_string_cancel_action, new com.common.android.commonui.CommonDialog.OnCancelClickListener() {
				
				@Override
				public void onClick(View view) {
					LauncherSdk.reportEvent(LiveDesktopSettingActivity.this, 0, "3407", "", 0, "");
					clearDialog.dismiss();
				}
			});
			clearDialog.show();
		}else{
			defaultLauncherSwitch.setChecked(false);
			// The switch is left unchecked here and only turns on when onResume finds this app is
			// now the default.
			LauncherSdk.setDefaultLauncher(this);
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		// Taps on a row layout flip the matching switch, and taps on a switch id write the
		// switch's current state; views with other ids fall through to default and do nothing.
		switch (view.getId())
		{
			case R.id.live_settings_back: {
				try {
					// Exceptions from the inherited back handling are printed and swallowed, so a
					// failure there never escapes this listener.
					super.onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			// Unlike the other rows, this case writes no preference itself; storing the flipped
			// value depends on onCheckedChanged firing for wallpaperScrollSwitch.
			case R.id.live_settings_wallpaper_scroll_layout: {
				if (wallpaperScrollSwitch != null) {
					if (wallpaperScrollSwitch.isChecked()) {
						wallpaperScrollSwitch.setChecked(false);
					}
					else {
						wallpaperScrollSwitch.setChecked(true);
					}
				}
				break;
			}
			
			case R.id.lf_settings_wallpaper_scroll_switch: {
				LauncherPreferences.setWallpaperScroll(this, wallpaperScrollSwitch.isChecked());
				break;
			}
			
			case R.id.live_settings_temperature_layout: {
				if(temperatureSwitch != null) {
					if(temperatureSwitch.isChecked()) 
						temperatureSwitch.setChecked(false);
					else 
						temperatureSwitch.setChecked(true);
				}
				// The row path flips the unit and then stores it, updates the label and notifies
				// the weather widget, all through onTemperatureUnitChanged.
				onTemperatureUnitChanged();
				break;	
			}
			
			case R.id.lf_settings_screen_temperature_switch: {
				// A tap on the switch stores the unit here, and onCheckedChanged also stores it;
				// only this path updates the label and the widget.
				onTemperatureUnitChanged();
				break;	
			}
			
			case R.id.live_settings_screen_circularly_layout: {
				if(screenCircularlySwitch!= null) {
					if(screenCircularlySwitch.isChecked()) 
			            screenCircularlySwitch.setChecked(false);
			        else
			            screenCircularlySwitch.setChecked(true);
				}
				// The value is read after the flip, so the stored loop setting matches what the
				// switch now shows.
				LauncherPreferences.setScrollLoop(LiveDesktopSettingActivity.this, screenCircularlySwitch.isChecked());
				break;
			}
			
			case R.id.lf_settings_screen_circularly_switch: {
				LauncherPreferences.setScrollLoop(LiveDesktopSettingActivity.this, screenCircularlySwitch.isChecked());
				break;
			}
			
			case R.id.live_settings_default_desktop_layout: {
				checkDefaultLauncher();
				break;
			}
			
			case R.id.live_settings_enterdrawer_transition_layout: {
				Intent enterDrawerTransitionIntent = new Intent(this, LFChooseEnterDrawerTransitionActivity.class);
				// The two request codes tell the chooser results apart and must stay distinct.
				startActivityForResult(enterDrawerTransitionIntent, REQUEST_ENTER_DRAWER_TRANSITION);
				break;
			}
				
			case R.id.live_settings_nature_effect_id_layout: {
				Intent natureEffectIntent = new Intent(this, LFChooseNatureEffectActivity.class);
				startActivityForResult(natureEffectIntent, REQUEST_NATURE_EFFECT);
				break;			
			}
			
			case R.id.live_settings_icon_shadow_button_layout: {
				if (iconShadowSwitch != null) {
					if(iconShadowSwitch.isChecked()) 
						iconShadowSwitch.setChecked(false);
					else 
						iconShadowSwitch.setChecked(true);
				}
				// Same pattern as the other rows: flip first, then store the switch's new state as
				// the icon shadow setting.
				LauncherPreferences.setShowIconShadow(LiveDesktopSettingActivity.this, iconShadowSwitch.isChecked());
				break;
			}
			
			case R.id.live_settings_icon_shadow_button: {
				LauncherPreferences.setShowIconShadow(LiveDesktopSettingActivity.this, iconShadowSwitch.isChecked());
				break;
			}
			
			case R.id.live_settings_key_backup: {
				startBackup();
				break;
			}
			
			case R.id.live_settings_key_restore: {
				startRestore();
				break;
			}
			
			case R.id.live_settings_restore_defaults_layout: {
				restoreDefaults();
				break;
			}
			
			case R.id.live_settings_check_update_layout: {
				LauncherSdk.checkUpdate(this);
				break;
			}
			
			// Ids with no case, including views that have no listener from bindViews, are ignored.
			default: {
				break;
			}
		}
		
	}
	
	/**
	 * Each case reads the switch field rather than isChecked; both give the same value for the
	 * switch that fired. The temperature case only stores the unit and does not refresh
	 * temperatureUnitText.
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) 
	{
		switch (checkBox.getId()) 
		{
			case R.id.lf_settings_wallpaper_scroll_switch: {
				LauncherPreferences.setWallpaperScroll(this, wallpaperScrollSwitch.isChecked());
				break;
			}
			
			case R.id.lf_settings_screen_temperature_switch: {
				LauncherSdk.setTemperatureFahrenheit(this,temperatureSwitch.isChecked());
				break;
			}
			
			case R.id.lf_settings_screen_circularly_switch: {
				LauncherPreferences.setScrollLoop(LiveDesktopSettingActivity.this, screenCircularlySwitch.isChecked());
				break;
			}
			
			case R.id.lf_settings_icon_shadow_button_switch: {
				LauncherPreferences.setShowIconShadow(LiveDesktopSettingActivity.this, iconShadowSwitch.isChecked());
				break;
			}
			
			default: {
				break;
			}
		}
	}

	/**
	 * Each of these hooks returns 0, because this activity sets its layout directly in onCreate
	 * and finds its views in bindViews.
	 */
	@Override
	protected int getLayoutResourceId() {
		return 0;
	}
	
	@Override
	protected int getBackViewId() {
		return 0;
	}
	
	@Override
	protected int getTitleResourceId() {
		return 0;
	}
	
	@Override
	protected int getSettingsListId() {
		return 0;
	}
	
	
	/**
	 * Each view is looked up and bound only when present, so a layout that lacks a row just loses
	 * that row's behaviour. Because each switch's listeners are set before it is seeded with
	 * setChecked, a setChecked that notifies writes the same stored value back.
	 */
	private void bindViews() {
		temperatureLayout = findViewById(R.id.live_settings_temperature_layout);
		if(temperatureLayout != null) {
			temperatureLayout.setOnClickListener(this);
		}
		// temperatureSwitch is seeded before updateTemperatureUnitText runs, because that method
		// reads its checked state to pick the unit.
		temperatureSwitch = (TemperatureSwitchButton)findViewById(R.id.lf_settings_screen_temperature_switch);
		if(temperatureSwitch != null) {
			temperatureSwitch.setOnClickListener(this);
			temperatureSwitch.setOnCheckedChangeListener(this);
			temperatureSwitch.setChecked(LauncherSdk.isTemperatureFahrenheit(this));
		}
		temperatureUnitText = (TextView)findViewById(R.id.live_settings_current_temperature_unit);
		if(temperatureUnitText != null) {
			updateTemperatureUnitText();
		}
		wallpaperScrollSwitch = (SwitchButton) findViewById(R.id.lf_settings_wallpaper_scroll_switch);
		if (wallpaperScrollSwitch != null) {
			wallpaperScrollSwitch.setOnClickListener(this);
			wallpaperScrollSwitch.setOnCheckedChangeListener(this);
			wallpaperScrollSwitch.setChecked(LauncherPreferences.isWallpaperScroll(this));
		}
		wallpaperScrollLayout = findViewById(R.id.live_settings_wallpaper_scroll_layout);
		if (wallpaperScrollLayout != null) {
			wallpaperScrollLayout.setOnClickListener(this);
		}
		screenCircularlySwitch = (SwitchButton) findViewById(R.id.lf_settings_screen_circularly_switch);
		if (screenCircularlySwitch != null) {
			screenCircularlySwitch.setOnClickListener(this);
			screenCircularlySwitch.setOnCheckedChangeListener(this);
			screenCircularlySwitch.setChecked(LauncherPreferences.isScrollLoop(this));
		}
		screenCircularlyLayout = findViewById(R.id.live_settings_screen_circularly_layout);
		if (screenCircularlyLayout != null) {
			screenCircularlyLayout.setOnClickListener(this);
		}
		enterDrawerTransitionLayout = findViewById(R.id.live_settings_enterdrawer_transition_layout);
		if(enterDrawerTransitionLayout != null) {
			enterDrawerTransitionLayout.setOnClickListener(this);
		}
		natureEffectLayout = findViewById(R.id.live_settings_nature_effect_id_layout);
		if(natureEffectLayout != null) {
			natureEffectLayout.setOnClickListener(this);
		}
		iconShadowSwitch = (SwitchButton) findViewById(R.id.lf_settings_icon_shadow_button_switch);
		if (iconShadowSwitch != null) {
			iconShadowSwitch.setOnClickListener(this);
			iconShadowSwitch.setOnCheckedChangeListener(this);
			iconShadowSwitch.setChecked(LauncherPreferences.isIconShadowVisible(this));
		}
		iconShadowLayout = findViewById(R.id.live_settings_icon_shadow_button_layout);
		if(iconShadowLayout != null) {
			iconShadowLayout.setOnClickListener(this);
		}		
		View setting_key_backup = findViewById(R.id.live_settings_key_backup);
		if (setting_key_backup != null){
			setting_key_backup.setOnClickListener(this);
		}
		View setting_key_restore = findViewById(R.id.live_settings_key_restore);
		if (setting_key_restore != null){
			setting_key_restore.setOnClickListener(this);
		}
		View setting_restore_defaults = findViewById(R.id.live_settings_restore_defaults_layout);
		if (setting_restore_defaults != null){
			setting_restore_defaults.setOnClickListener(this);
		}
		View setting_key_check_update = findViewById(R.id.live_settings_check_update_layout);
		if (setting_key_check_update != null){
			setting_key_check_update.setOnClickListener(this);
		}
		LinearLayout desktop_setting_back = (LinearLayout)findViewById(R.id.live_settings_back);
		if (desktop_setting_back != null){
			desktop_setting_back.setOnClickListener(this);
		}
		RelativeLayout default_desktop = (RelativeLayout)findViewById(R.id.live_settings_default_desktop_layout);
		if (default_desktop != null){
			default_desktop.setOnClickListener(this);
		}
		keyBackupSummary = (TextView) findViewById(R.id.live_settings_key_backup_summary);
		keyRestoreSummary = (TextView) findViewById(R.id.live_settings_key_restore_summary);
		enterDrawerTransitionSummary = (TextView) findViewById(R.id.live_settings_enterdrawer_transition_summary);
		natureEffectSummary = (TextView) findViewById(R.id.live_settings_nature_effect_summary);
		// defaultLauncherSwitch is used without a null check, so this layout must contain
		// lf_settings_default_launcher.
		defaultLauncherSwitch = (SwitchButton)findViewById(R.id.lf_settings_default_launcher);
		defaultLauncherSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The last argument records the switch state at the moment of the tap: "1" when
				// checked, "0" otherwise.
				LauncherSdk.reportEvent(LiveDesktopSettingActivity.this, 0, "3404", "", 0, defaultLauncherSwitch.isChecked() ? "1" : "0");
				checkDefaultLauncher();
			}
		});

	}
	
	
	@Override
	protected void backupPreferences() {
		super.backupPreferences();
		try {
			String backupXmlpath = PathUtils.getBackupPath(this);
			FileUtils.copyFile((File)ReflectionUtils.invoke(this, "getSharedPrefsFile", new Class[]{String.class}, new Object[]{"launcher.self.order.config"}), 
					new File(backupXmlpath, "launcher.self.order.config.xml"));
			FileUtils.copyFile((File)ReflectionUtils.invoke(this, "getSharedPrefsFile", new Class[]{String.class}, new Object[]{"launcher_config_preferences"}), 
					new File(backupXmlpath, "launcher_config_preferences.xml"));
			FileUtils.copyFile((File)ReflectionUtils.invoke(this, "getSharedPrefsFile", new Class[]{String.class}, new Object[]{"themeConfigFile"}), 
					new File(backupXmlpath, "themeConfigFile.xml"));
		} catch (IOException e) {
			com.milarix.launcherframework.logcat.LogUtils.logException("DesktopAction", e);
		}
	}
	
	@Override
	protected boolean restorePreferences() {
		try {
			FileUtils.copyFile(new File(PathUtils.getBackupPath(this), "launcher.self.order.config.xml"),
					(File)ReflectionUtils.invoke(this, "getSharedPrefsFile", new Class[]{String.class}, new Object[]{"launcher.self.order.config"}));
			FileUtils.copyFile(new File(PathUtils.getBackupPath(this), "launcher_config_preferences.xml"),
					(File)ReflectionUtils.invoke(this, "getSharedPrefsFile", new Class[]{String.class}, new Object[]{"launcher_config_preferences"}));
			FileUtils.copyFile(new File(PathUtils.getBackupPath(this), "themeConfigFile.xml"),
					(File)ReflectionUtils.invoke(this, "getSharedPrefsFile", new Class[]{String.class}, new Object[]{"themeConfigFile"}));
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		return super.restorePreferences();
	}

	/**
	 *  Set Update Reminder
	 */
	private void refreshUpdateBadge() {
		boolean haveUpdate = LauncherSdk.hasNewVersion(UIAndroidHelper.getContext());
		
		if(haveUpdate) {
			ImageView mUpdateInfoImg = (ImageView) findViewById(R.id.desksetting_screen_item_update_id);
			mUpdateInfoImg.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * Shows the current temperature unit
	 */
	private void updateTemperatureUnitText() {
		if(temperatureSwitch.isChecked()) {
			temperatureUnitText.setText(getString(R.string.lf_settings_current_temperature_unit) + 
						getString(R.string.lf_settings_temperature_FA));
		}
		else {
			temperatureUnitText.setText(getString(R.string.lf_settings_current_temperature_unit) + 
					getString(R.string.lf_settings_temperature_CE));
		}
	}
	
	/**
	 * The broadcast goes out only when the widget manager has info for the weather widget id.
	 */
	private void notifyTemperatureUnitChanged() {
		// If no weather widget info is registered, a toast is shown and no broadcast is sent.
		if(com.milarix.launcher.lqwidget.LQWidgetManager.getInstance().getWidgetInfo(com.milarix.lqwidget.view.WeatherHSLQWidgetView.WIDGET_ID) == null) {
			Toast.makeText(this, getString(R.string.lf_settings_temperature_add_toast),Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent("com.milarix.lqwidget.view.WeatherHSLQWidgetView.temperatureUnitChange");
		sendBroadcast(intent);
	}
	
	/**
	 * The unit is stored before the label update and the broadcast, so any receiver that reads the
	 * setting after the broadcast sees the new value.
	 */
	private void onTemperatureUnitChanged() {
		LauncherSdk.setTemperatureFahrenheit(this,temperatureSwitch.isChecked());
		updateTemperatureUnitText();
		notifyTemperatureUnitChanged();
	}

}
