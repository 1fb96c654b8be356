/*
 * Robolectric tests that drive the live desktop settings screen by clicking its rows and checking
 * that stored preferences, switch states, summaries, toasts, dialogs, broadcasts and started
 * activities follow. Every test begins from an activity that setUp builds fresh through open().
 * The helpers click, text, checked and switches all read whatever instance the activity field
 * holds, so open() must run again after the controller destroys a screen. choose drives a chooser
 * activity and hands its result back. tearDown removes the weather widget that the temperature
 * test registers, because the widget manager is a process-wide instance.
 */
package com.milarix.launcher.livedesktopsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.launcher.lqwidget.LQWidgetManager;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.desktopsetting.SettingChangeNotifier;
import com.milarix.launcherframework.desktopsetting.LFChooseEnterDrawerTransitionActivity;
import com.milarix.launcherframework.desktopsetting.LFChooseNatureEffectActivity;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveDesktopSettingActivityTest {

	private Application app;
	/**
	 * Kept so tests can walk the activity through pause, resume, stop and destroy. open() replaces
	 * it together with the activity field.
	 */
	private ActivityController<LiveDesktopSettingActivity> controller;
	private LiveDesktopSettingActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Marks external storage as mounted before any activity is built, so code that checks the
		// storage state finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a process in which the launcher has not run
		UIAndroidHelper.init(null);
		open();
	}

	@After
	public void tearDown() {
		// Widget 10004 stands for the weather widget registered in the temperature test. Without
		// this line, later tests in the same process would start with the widget already present.
		LQWidgetManager.getInstance().unregisterWidget(10004);
	}

	private void open() {
		controller = Robolectric.buildActivity(LiveDesktopSettingActivity.class);
		// setup() runs create, start, post-create, resume and visible, so the views are laid out
		// and clickable when the test starts.
		activity = controller.setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void switchRowsToggleTheirPreferencesAndSurviveARestart() {
		// The starting values are captured so the test holds whatever the defaults are. Each click
		// must invert its own preference.
		boolean scroll = LauncherPreferences.isWallpaperScroll(app);
		boolean loop = LauncherPreferences.isScrollLoop(app);
		boolean shadow = LauncherPreferences.isIconShadowVisible(app);
		click(R.id.live_settings_wallpaper_scroll_layout);
		click(R.id.live_settings_screen_circularly_layout);
		click(R.id.live_settings_icon_shadow_button_layout);
		assertEquals(!scroll, LauncherPreferences.isWallpaperScroll(app));
		assertEquals(!loop, LauncherPreferences.isScrollLoop(app));
		assertEquals(!shadow, LauncherPreferences.isIconShadowVisible(app));

		// The old activity is fully destroyed and a new one is built. The switch states checked
		// next must therefore come from stored preferences, not from view state kept in the old
		// instance.
		controller.pause().stop().destroy();
		open();
		assertEquals(!scroll, ((android.widget.Checkable) activity.findViewById(R.id.lf_settings_wallpaper_scroll_switch)).isChecked());
		assertEquals(!loop, ((android.widget.Checkable) activity.findViewById(R.id.lf_settings_screen_circularly_switch)).isChecked());
		assertEquals(!shadow, ((android.widget.Checkable) activity.findViewById(R.id.lf_settings_icon_shadow_button_switch)).isChecked());
	}

	@Test
	public void temperatureRowFlipsTheUnitAndTellsTheWeatherWidget() {
		// Fresh preferences start in Celsius. The first click flips the unit even though no
		// weather widget is registered, and then shows the toast asking for one.
		assertEquals("Current unit: °C", text(R.id.live_settings_current_temperature_unit));
		click(R.id.live_settings_temperature_layout);
		assertTrue(LauncherSdk.isTemperatureFahrenheit(app));
		assertEquals("Current unit: °F", text(R.id.live_settings_current_temperature_unit));
		assertEquals("Add the weather widget to the home screen first", ShadowToast.getTextOfLatestToast());

		// Once widget 10004 is registered, the second click, which flips back to Celsius, must end
		// with the unit-change broadcast as the latest one sent.
		LQWidgetManager.getInstance().registerWidget(new WidgetInfo(10004));
		click(R.id.live_settings_temperature_layout);
		assertFalse(LauncherSdk.isTemperatureFahrenheit(app));
		assertEquals("com.milarix.lqwidget.view.WeatherHSLQWidgetView.temperatureUnitChange",
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void defaultHomeIsSetThroughTheSystemOrClearedAfterTheDialog() {
		// While the launcher is not the preferred home, the click starts an intent with the HOME
		// category so the system can offer its choice.
		click(R.id.lf_settings_default_launcher);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registering the launcher's component as the preferred MAIN/HOME/DEFAULT activity makes
		// the launcher the default. The pause/resume that follows lets the screen re-read this
		// before the next click.
		app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null,
				new ComponentName(app, "com.milarix.launcher.LiveLauncher"));
		controller.pause().resume();
		click(R.id.lf_settings_default_launcher);
		// Cancelling the dialog must leave the default in place, and the row stays checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.lf_commonui_dialog_cancel).performClick();
		assertTrue(LauncherSdk.isDefaultLauncher(app));
		assertTrue(((android.widget.Checkable) activity.findViewById(R.id.lf_settings_default_launcher)).isChecked());

		click(R.id.live_settings_default_desktop_layout);
		// Confirming the dialog from the other row clears the default, and the checkbox on the
		// first row follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.lf_commonui_dialog_confirm).performClick();
		assertFalse(LauncherSdk.isDefaultLauncher(app));
		assertFalse(((android.widget.Checkable) activity.findViewById(R.id.lf_settings_default_launcher)).isChecked());
	}

	/**
	 * Clicks a row, checks that it started the given chooser for a result, and runs that chooser
	 * with the same intent. It then picks the list item at position and passes RESULT_OK back with
	 * null data. Since no data comes back, the settings screen can only show the choice by
	 * re-reading what the chooser stored.
	 */
	private void choose(int row, Class<? extends Activity> chooser, int position) {
		click(row);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(chooser.getName(), started.getComponent().getClassName());
		Activity choice = Robolectric.buildActivity(chooser, started).setup().get();
		ListView list = choice.findViewById(android.R.id.list);
		// The position is also passed as the item id.
		list.performItemClick(list.getChildAt(position), position, position);
		assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
	}

	@Test
	public void choosersSaveTheChoiceAndTheSummaryShowsIt() {
		// Position 2 in the drawer-transition list is stored as 2 and summarized as "Slide up".
		// Position 1 in the nature-effect list is stored as 1 and shown as "Snow".
		choose(R.id.live_settings_enterdrawer_transition_layout, LFChooseEnterDrawerTransitionActivity.class, 2);
		assertEquals(2, LauncherPreferences.getEnterDrawerTransitionAnimation(app));
		assertEquals("Slide up", text(R.id.live_settings_enterdrawer_transition_summary));
		choose(R.id.live_settings_nature_effect_id_layout, LFChooseNatureEffectActivity.class, 1);
		assertEquals(1, LauncherPreferences.getNatureEffectId(app));
		assertEquals("Snow", text(R.id.live_settings_nature_effect_summary));
	}

	private boolean checked(int id) {
		return ((android.widget.Checkable) activity.findViewById(id)).isChecked();
	}

	/** the four switches as stored and as the (rebuilt) screen shows them */
	private String switches() {
		// Refreshes the field from the controller so the checks read the instance the controller
		// currently holds.
		activity = controller.get();
		return LauncherPreferences.isWallpaperScroll(app) + " " + LauncherPreferences.isScrollLoop(app) + " "
				+ LauncherPreferences.isIconShadowVisible(app) + " " + LauncherSdk.isTemperatureFahrenheit(app) + " / "
				+ checked(R.id.lf_settings_wallpaper_scroll_switch) + " " + checked(R.id.lf_settings_screen_circularly_switch)
				+ " " + checked(R.id.lf_settings_icon_shadow_button_switch) + " "
				+ checked(R.id.lf_settings_screen_temperature_switch);
	}

	@Test
	public void restoreAndDefaultsKeepWhatTheyRestoredAndTellTheLauncher() {
		// The defaults are true true true false, as the end of this test proves. Flipping scroll,
		// shadow and temperature gives false true false true, which the backup then records
		// together with the "backed up" theme entry.
		assertEquals("No backup yet", text(R.id.live_settings_key_backup_summary));
		click(R.id.live_settings_wallpaper_scroll_layout);
		click(R.id.live_settings_icon_shadow_button_layout);
		click(R.id.live_settings_temperature_layout);
		assertEquals("false true false true / false true false true", switches());
		app.getSharedPreferences("themeConfigFile", 0).edit().putString("theme", "backed up").commit();
		click(R.id.live_settings_key_backup);
		app.getSharedPreferences("themeConfigFile", 0).edit().putString("theme", "later").commit();
		assertTrue(text(R.id.live_settings_key_backup_summary).startsWith("Last backup: "));
		assertTrue(text(R.id.live_settings_key_restore_summary).startsWith("Restores the backup of "));

		// All four are flipped to true false true false, so the restore must put back every one of
		// them.
		click(R.id.live_settings_wallpaper_scroll_layout);
		click(R.id.live_settings_screen_circularly_layout);
		click(R.id.live_settings_icon_shadow_button_layout);
		click(R.id.live_settings_temperature_layout);
		List<Object> notices = new ArrayList<Object>();
		// The observer is registered under this test object and is removed after the defaults
		// step.
		SettingChangeNotifier.addObserver(this, notices::add, "icon_shadow", "icon_shadow");
		long unitBroadcasts = unitBroadcasts();
		click(R.id.live_settings_key_restore);
		// Runs the work queued on the main looper so that whatever the restore posts has finished
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("false true false true / false true false true", switches());
		// Only icon_shadow is reported, because that is the only key this observer watches.
		assertEquals("[icon_shadow]", notices.toString());
		assertEquals("backed up", app.getSharedPreferences("themeConfigFile", 0).getString("theme", null));
		// the weather widget hears of the restored unit
		assertEquals(unitBroadcasts + 1, unitBroadcasts());

		// First-run is set to false here so the final check can show that restoring defaults
		// leaves it alone. Meanwhile the unit goes from °F back to °C, which sends one more unit
		// broadcast.
		LauncherPreferences.setFirstRun(app, false);
		click(R.id.live_settings_restore_defaults_layout);
		shadowOf(Looper.getMainLooper()).idle();
		SettingChangeNotifier.removeObserver(this);
		assertEquals("true true true false / true true true false", switches());
		assertEquals(unitBroadcasts + 2, unitBroadcasts());
		assertFalse(LauncherPreferences.isFirstRun(app));
	}

	/**
	 * Counts every unit-change broadcast sent so far rather than looking at the last one, so the
	 * test can compare totals before and after each step.
	 */
	private long unitBroadcasts() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> WeatherHSLQWidgetView.ACTION_TEMPERATURE_UNIT_CHANGE.equals(i.getAction())).count();
	}

	@Test
	public void updateBadgeShowsWhenANewVersionIsKnown() {
		View badge = activity.findViewById(R.id.desksetting_screen_item_update_id);
		assertEquals(View.GONE, badge.getVisibility());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lf_has_new_version", true).commit();
		// The same badge view is kept across pause/resume, so its visibility can only change if
		// resuming checks the lf_has_new_version flag again.
		controller.pause().resume();
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}
