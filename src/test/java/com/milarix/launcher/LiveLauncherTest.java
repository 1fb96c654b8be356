/*
 * Starts the real LiveLauncher activity under Robolectric with a 720 by 1280 engine surface and a
 * LiveServer. It checks behaviour through observable state: the scene graph, the Favorites
 * provider, started activities and services, registered receivers, and the event ids the server
 * received. Tests cover startup and shutdown, saved shortcuts installed on screen off, the browser
 * badge, settings that steer scrolling, wallpaper, drawer and effects, resume events, the add
 * menu's request code 99, the foreground service and the default layout. Engine.frame and
 * frameUntil step the rendering so scene changes can be seen.
 */
package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.database.Cursor;
import android.provider.Settings;
import android.view.IWindowSession;
import android.view.KeyEvent;
import android.view.View;

import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherSettings.Favorites;
import com.milarix.launcher.livedesktopsetting.LiveDesktopSettingActivity;
import com.milarix.launcher.log.LiveLogger;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.LFSupportEditTextLauncher;
import com.milarix.launcherframework.views.icon.nqsdksign.LFIconSignReceiver;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIView;
import com.torberio.fontsdk.FontSDK;

import java.lang.reflect.Proxy;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import standin.GlStandIn;
import standin.LiveServer;
import testsupport.Await;
import testsupport.Device;
import testsupport.Engine;
import testsupport.Scenes;

@RunWith(RobolectricTestRunner.class)
public class LiveLauncherTest {

	private Application app;
	private LiveServer server;
	private ActivityController<LiveLauncher> controller;
	private LiveLauncher launcher;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The third argument marks a system app: the default-layout test expects Calendar,
		// installed with true, to replace its placeholder, and the user's Camera not to.
		Device.installApp("com.android.calendar", "Calendar", true);
		Device.installApp("com.user.camera", "My Camera", false);
		server = new LiveServer();
		server.useAsServer(app);
		// setup runs create, start and resume, so each test begins with a running launcher.
		controller = Robolectric.buildActivity(LiveLauncher.class).setup();
		launcher = controller.get();
		// Gives the engine a 720 by 1280 surface; the main scene's width of 720 below follows from
		// it.
		Engine.surface((com.badlogic.gdx.backends.android.AndroidGraphics) launcher.getGraphics(), 720, 1280);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<Intent> startedServices() {
		List<Intent> started = new ArrayList<Intent>();
		// Drains the queue of started services, so a later call sees only services started since.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			started.add(i);
		}
		return started;
	}

	@Test
	public void comesUpThroughItsBasesWithTheEngineWallpaperAndReceivers() {
		assertTrue(launcher instanceof LFSupportEditTextLauncher);
		// The launcher's main scene is the one the engine Director is running.
		assertSame(launcher.getMainScene(), Director.getInstance().getRunningScene());
		assertTrue(launcher.getMainScene() instanceof LauncherScene);
		int frames = GlStandIn.count("glClear");
		Engine.frame();
		// A frame must issue at least one more glClear, which shows the engine renders.
		assertTrue(GlStandIn.count("glClear") > frames);
		assertEquals(720, launcher.getMainScene().getWidth(), 0);
		assertNotNull(FontSDK.getInstance());
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The mask limits the check to the translucent status flag, whatever other window flags
		// are set.
		assertEquals(WindowFlags.TRANSLUCENT, launcher.getWindow().getAttributes().flags & WindowFlags.TRANSLUCENT);

		List<Class<?>> receivers = new ArrayList<Class<?>>();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			receivers.add(w.getBroadcastReceiver().getClass());
		}
		// The icon-sign receiver is registered while the launcher lives; after destroy, no
		// receiver of that class is left.
		assertTrue(receivers.contains(LFIconSignReceiver.class));

		// onStart sent op 1; stopping sends op 0
		List<Intent> started = startedServices();
		// The last service that setup started carries operation byte 1; -1 is only the fallback
		// for an absent extra.
		assertEquals(1, started.get(started.size() - 1).getByteExtra("service_operate", (byte) -1));
		controller.pause().stop();
		started = startedServices();
		assertEquals(LiveForegroundEmptyService.class.getName(), started.get(0).getComponent().getClassName());
		// Stopping starts LiveForegroundEmptyService with no operation extra; the
		// foreground-service test below follows what it forwards.
		assertFalse(started.get(0).hasExtra("service_operate"));
		controller.destroy();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver() instanceof LFIconSignReceiver);
		}
	}

	/**
	 * Aliases FLAG_TRANSLUCENT_STATUS to keep the assert short.
	 */
	private static final class WindowFlags {
		static final int TRANSLUCENT = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	private int favorites(String title) {
		try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, null, "title = ?", new String[] { title },
				null)) {
			// Counts the Favorites rows with exactly that title; the try closes the cursor.
			return c.getCount();
		}
	}

	private void saveShortcutsAndTurnTheScreenOff() {
		// Saves two pending shortcut intents with different actions, each with a name and an icon
		// resource, then sends screen off so they get installed.
		Intent a = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_SHORTCUT_NAME, "A").putExtra("shortcutIcon",
				com.milarix.online.launcher.R.drawable.logo);
		Intent b = new Intent(Intent.ACTION_DIAL).putExtra(Intent.EXTRA_SHORTCUT_NAME, "B").putExtra("shortcutIcon",
				com.milarix.online.launcher.R.drawable.logo);
		LauncherPreferences.setInstallShortcutIntent(launcher, a);
		LauncherPreferences.setInstallShortcutIntent(launcher, b);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void screenOffReportsAndInstallsTheSavedShortcutsOnce() {
		Engine.frame();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		saveShortcutsAndTurnTheScreenOff();
		Await.until(() -> server.eventIds().contains("2006"));
		assertTrue(server.eventIds().contains("2005"));
		// Once the run is done, event ids 2006 and 2005 are on the server and the saved list is
		// cleared.
		assertEquals("", LauncherPreferences.getInstallShortcutIntent(launcher));
		// the launcher received them: two icons on the home screen
		Engine.frameUntil(() -> icon("A") != null && icon("B") != null);
		assertEquals(2, favorites("A") + favorites("B"));

		saveShortcutsAndTurnTheScreenOff();
		// Waits until 2006 arrives a second time; lastIndexOf differs from indexOf only with two
		// or more occurrences.
		Engine.frameUntil(() -> server.eventIds().lastIndexOf("2006") != server.eventIds().indexOf("2006"));
		// The second screen off adds no rows and no icons, so there is still one each for A and B.
		assertEquals(2, favorites("A") + favorites("B"));
		assertEquals(2, Scenes.find(launcher.getMainScene(), LauncherView.class).stream()
				.filter(v -> v.getTitleLabel().getString().matches("[AB]")).count());
	}

	@Test
	public void aBadSavedShortcutKeepsTheList() {
		LauncherPreferences.setInstallShortcutIntent(launcher,
				new Intent("A").putExtra("shortcutIcon", com.milarix.online.launcher.R.drawable.logo));
		// Appends an entry to the saved value that does not parse as an intent.
		String saved = LauncherPreferences.getInstallShortcutIntent(launcher) + "@#Intent;bad";
		launcher.getSharedPreferences("launcher_config_preferences", 0).edit().putString("install_shortcut_intent", saved).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Await.until(() -> server.eventIds().contains("2006"));
		// After the run reports 2006, the saved value is left exactly as it was, the bad entry
		// included.
		assertEquals(saved, LauncherPreferences.getInstallShortcutIntent(launcher));

		// the next screen off installs again, a shortcut without "shortcutIcon" too
		LauncherPreferences.clearInstallShortcutIntent(launcher);
		LauncherPreferences.setInstallShortcutIntent(launcher, new Intent("C").putExtra(Intent.EXTRA_SHORTCUT_NAME, "C"));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Engine.frameUntil(() -> icon("C") != null);
		// A list of good entries is installed and then cleared.
		assertEquals("", LauncherPreferences.getInstallShortcutIntent(launcher));
	}

	/** the icon titled title on the running home screen */
	static LauncherView icon(String title) {
		// Returns the first icon with that title in scene order, or null, so waits can poll it.
		for (LauncherView icon : Scenes.find(Director.getInstance().getRunningScene(), LauncherView.class)) {
			if (title.equals(icon.getTitleLabel().getString())) {
				return icon;
			}
		}
		return null;
	}

	private static boolean signed(LauncherView icon) {
		// Only direct children are checked for a node named appSign.
		for (Node child : icon.getChildren()) {
			if ("appSign".equals(child.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aBadgeBroadcastSignsTheBrowsersIconWhichThenOpensTheLink() {
		Device.installApp("com.user.browser", "Browser", false);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		// Registers the browser as handling http VIEW intents, so it is the app that can take the
		// badge's link.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(
				new ComponentName("com.user.browser", "com.user.browser.Main"), view);
		Engine.frame();
		LauncherView browser = icon("Browser");
		// A badge broadcast with an empty jumpUrl stores no browser intent and signs no icon.
		app.sendBroadcast(new Intent("com.milarix.launcher.action.BANDGE_LAUNCHER").putExtra("jumpUrl", ""));
		Engine.frame();
		assertNull(LauncherPreferences.getAppSignBrowserIntent(launcher));
		assertFalse(signed(browser));

		app.sendBroadcast(new Intent("com.milarix.launcher.action.BANDGE_LAUNCHER").putExtra("jumpUrl", "http://x/sign"));
		// With a link, only the browser icon gains the sign, and Calendar stays plain.
		Engine.frameUntil(() -> signed(browser));
		assertFalse(signed(icon("Calendar")));
		// Clearing the earlier started activities leaves the click's own activity to be read.
		shadowOf(app).clearNextStartedActivities();
		browser.performClick(null);
		Engine.frameUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Clicking the signed icon opens the broadcast's link.
		assertEquals(Uri.parse("http://x/sign"), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void theHomeScreenFollowsTheSettings() throws Exception {
		// the window session that WallpaperManager hands the offsets to
		java.lang.reflect.Field session = ShadowWindowManagerGlobal.class.getDeclaredField("windowSession");
		session.setAccessible(true);
		Object real = session.get(null);
		// The offset starts at -1, so an unchanged value shows that no call reached the session.
		float[] offset = { -1 };
		session.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWindowSession.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setWallpaperPosition")) {
						// args[1] is the horizontal wallpaper offset that follows the window
						// token; every call is still passed on to the real session.
						offset[0] = (Float) args[1];
					}
					return method.invoke(real, args);
				}));
		try {
			followTheSettings(offset);
		} finally {
			// The real session is put back even when an assert fails, because the field is static
			// and later tests share it.
			session.set(null, real);
		}
	}

	private void followTheSettings(float[] offset) {
		LauncherScene scene = launcher.getMainScene();
		Engine.frame();
		LauncherPreferences.setScrollLoop(launcher, true);
		scene.setCurrentScreen(2);
		// With scroll loop on, snapping past an end wraps: from 2 to 3 lands on 0, and from 0 to
		// -1 lands on 2, so there are three screens.
		scene.snapToScreen(3);
		assertEquals(0, scene.getCurrentScreen());
		scene.snapToScreen(-1);
		assertEquals(2, scene.getCurrentScreen());
		LauncherPreferences.setScrollLoop(launcher, false);
		scene.snapToScreen(3);
		// With loop off, snapping past the end stays on screen 2.
		assertEquals(2, scene.getCurrentScreen());

		LauncherPreferences.setWallpaperScroll(launcher, true);
		scene.snapToScreen(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Wallpaper scrolling maps screen 1 of 0..2 to the offset 1 / 2 = 0.5, and screen 0 to 0;
		// the looper is idled before each read.
		assertEquals(0.5f, offset[0], 0);
		scene.snapToScreen(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0f, offset[0], 0);
		LauncherPreferences.setWallpaperScroll(launcher, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Turning wallpaper scrolling off sets the offset back to the middle, 0.5.
		assertEquals(0.5f, offset[0], 0);

		LauncherPreferences.setEnterDrawerTransitionAnimation(launcher, 2);
		UIView drawer = scene.openWidgetDrawer();
		// Transition 2 makes the drawer start at y -1280 and move until it reaches 0.
		assertEquals(-1280, drawer.getY(), 0);
		Engine.frameUntil(() -> drawer.getY() == 0);

		LauncherPreferences.setNatureEffectId(launcher, 1);
		Engine.frameUntil(() -> Scenes.named(scene, "natureEffect1") != null);
		Node flake = Scenes.named(scene, "natureEffect1").getChildren().get(0);
		float y = flake.getY();
		// The effect's first child moves between frames, so the effect is animating.
		Engine.frameUntil(() -> flake.getY() != y);
		LauncherPreferences.setNatureEffectId(launcher, 0);
		// Effect id 0 removes the effect node.
		Engine.frameUntil(() -> Scenes.named(scene, "natureEffect1") == null);
	}

	@Test
	public void everyResumeAfterTheFirstIsAReturnAndTheLotteryIsOver() {
		Await.until(() -> server.eventIds().contains("launcher_resume"));
		// The first resume reports launcher_resume only, and a second resume reports
		// launcher_return.
		assertFalse(server.eventIds().contains("launcher_return"));
		controller.pause().resume();
		Await.until(() -> server.eventIds().contains("launcher_return"));
		// Five seconds of main-looper time pass, and no activity started in that time may be a
		// LotteryActivity.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			assertFalse(next.toString(), next.getComponent() != null
					&& next.getComponent().getClassName().endsWith("LotteryActivity"));
		}
	}

	private Intent result(int type) {
		// Builds the add menu's result; in the test below, lf_menu_add_type 1 adds a shortcut, 2 a
		// widget and 3 opens settings.
		return new Intent().putExtra("lf_menu_add_type", type);
	}

	@Test
	public void request99AddsAToolAWidgetOrOpensSettings() {
		Engine.frame();
		shadowOf(launcher).callOnActivityResult(99, Activity.RESULT_OK, result(1));
		ShadowActivityResult pick = ShadowActivityResult.next(launcher);
		assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
		// Type 1 starts the activity picker with REQUEST_PICK_SHORTCUT and records screen 1 as
		// where the new item goes.
		assertEquals(Launcher.REQUEST_PICK_SHORTCUT, pick.requestCode);
		assertEquals(1, launcher.getPendingAddInfo().screen);

		// the picked maker makes a shortcut, which lands in the first free cell of screen 1, below
		// the search box
		Intent maker = new Intent("make.shortcut");
		shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, maker);
		ShadowActivityResult create = ShadowActivityResult.next(launcher);
		// The picked maker intent is itself started for a result.
		assertSame(maker, create.intent);
		Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Made")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW));
		shadowOf(launcher).receiveResult(create.intent, Activity.RESULT_OK, made);
		try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[] { "screen", "cellX", "cellY" },
				"title = ?", new String[] { "Made" }, null)) {
			assertTrue(c.moveToFirst());
			// The string is screen, cellX, cellY: screen 1, column 0, row 1.
			assertEquals("1 0 1", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
		}
		// on its page at once
		Engine.frameUntil(() -> icon("Made") != null);
		assertSame(launcher.getMainScene().getPages().get(1), icon("Made").getParentNode());
		// Once the shortcut is added, the pending container is reset to -1.
		assertEquals(-1, launcher.getPendingAddInfo().container);

		shadowOf(launcher).callOnActivityResult(99, Activity.RESULT_OK, result(2));
		ShadowActivityResult widget = ShadowActivityResult.next(launcher);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, widget.intent.getAction());
		// cancelled: the scene gets it, and nothing is pending any more
		launcher.getMainScene().setCurrentScreen(0);
		shadowOf(launcher).receiveResult(widget.intent, Activity.RESULT_CANCELED, widget.intent);
		// The cancelled widget pick still moves the scene from screen 0 to the pending screen 1.
		assertEquals(1, launcher.getMainScene().getCurrentScreen());
		assertEquals(-1, launcher.getPendingAddInfo().container);

		shadowOf(launcher).callOnActivityResult(99, Activity.RESULT_OK, result(3));
		// Type 3 starts the system settings directly.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** The next activity the launcher started for a result. */
	private static final class ShadowActivityResult {
		Intent intent;
		int requestCode;

		static ShadowActivityResult next(Activity activity) {
			// Reads the next activity started for a result, so one must be pending.
			org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
			ShadowActivityResult result = new ShadowActivityResult();
			result.intent = r.intent;
			result.requestCode = r.requestCode;
			return result;
		}
	}

	@Test
	public void theMenuOpensTheSettingsAndTheAddMenuAndTheLoggerReportsLaunches() {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The menu key shows a three-item dialog: item 1 opens the desktop settings, and item 0
		// opens the add menu for request 99.
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(1);
		assertEquals(LiveDesktopSettingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(99, add.requestCode);
		assertEquals(LiveMenuAddActivity.class.getName(), add.intent.getComponent().getClassName());

		assertTrue(launcher.getLogger() instanceof LiveLogger);
		// Launching through startActivitySafely reports app_launch through the LiveLogger.
		launcher.startActivitySafely(app.getPackageManager().getLaunchIntentForPackage("com.android.calendar"));
		Await.until(() -> server.eventIds().contains("app_launch"));
	}

	@Test
	public void theForegroundServiceTakesItsNotificationAndForwardsTheOp() {
		// Drains the services setup started, so the next read is the forwarded one.
		startedServices();
		ServiceController<LiveForegroundEmptyService> empty = Robolectric.buildService(LiveForegroundEmptyService.class,
				new Intent()).create().startCommand(0, 1);
		// The empty service goes to the foreground with notification 2243 and forwards op 0 to
		// LiveForegroundService.
		assertEquals(2243, shadowOf(empty.get()).getLastForegroundNotificationId());
		Intent forwarded = shadowOf(app).getNextStartedService();
		assertEquals(LiveForegroundService.class.getName(), forwarded.getComponent().getClassName());
		assertEquals(0, forwarded.getByteExtra("service_operate", (byte) -1));

		ServiceController<LiveForegroundService> live = Robolectric.buildService(LiveForegroundService.class, forwarded)
				.create().startCommand(0, 1);
		// Op 0 puts the live service in the foreground with its running text.
		assertEquals("Live Launcher is running",
				shadowOf(live.get()).getLastForegroundNotification().extras.getString("android.text"));
		// Op 1 sent to the same service stops its foreground state.
		live.withIntent(new Intent().putExtra("service_operate", (byte) 1)).startCommand(0, 2);
		assertTrue(shadowOf(live.get()).isForegroundStopped());
	}

	@Test
	public void theDefaultLayoutResolvesPlaceholdersToSystemAppsAndFillsMinusOneCells() {
		List<String> rows = new ArrayList<String>();
		try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI,
				new String[] { "title", "intent", "cellY", "spanY" }, null, null, "_id")) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getInt(3));
			}
		}
		// The Calendar placeholder is resolved to a MAIN intent for the system app's component.
		assertTrue(rows.get(0), rows.get(0).startsWith("Calendar|#Intent;action=android.intent.action.MAIN"));
		assertTrue(rows.get(0).contains("component=com.android.calendar/.Main"));
		// a camera the user installed is no system app: the placeholder stays
		assertEquals("Camera|${CAMERA}|3|1", rows.get(1));
		assertEquals("Settings|${SETTINGS}|4|1", rows.get(3));
		// spanY -1 is fixed first, then cellY from it
		assertEquals("Music|${MUSIC}|0|5", rows.get(4));
	}
}
