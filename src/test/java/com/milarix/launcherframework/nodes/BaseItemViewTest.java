/*
 * Robolectric tests that start the launcher against a local server and check two item views: a
 * desktop icon's shadow and click effects, and the widget drawer's entries together with the path
 * from a pick to a stored app widget and its host view. The order in setUp matters: Calendar is
 * installed first, the server is pointed at the application next, and only then is the launcher
 * started, so its first load sees both.
 */
package com.milarix.launcherframework.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher.sdk10.LauncherSettings.Favorites;
import com.android.launcher.sdk10.ShortcutInfo;
import com.milarix.launcher.LiveLauncher;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.UIView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LiveServer;
import testsupport.Device;
import testsupport.Engine;
import testsupport.Scenes;

@RunWith(RobolectricTestRunner.class)
public class BaseItemViewTest {

	/**
	 * Pointed at the application in setUp and stopped in tearDown, so each test gets its own
	 * server.
	 */
	private LiveServer server;
	private LiveLauncher launcher;

	/**
	 * The app must exist and the server must answer before Engine.launch loads the desktop.
	 */
	@Before
	public void setUp() throws Exception {
		Device.installApp("com.android.calendar", "Calendar", true);
		server = new LiveServer();
		server.useAsServer(RuntimeEnvironment.getApplication());
		launcher = Engine.launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theShadowFollowsTheSettingAndEachClickTypePlaysAndCallsBack() {
		LauncherView calendar = null;
		// The last icon titled Calendar wins; with none, calendar stays null and the next assert
		// throws.
		for (LauncherView icon : Scenes.find(Director.getInstance().getRunningScene(), LauncherView.class)) {
			calendar = "Calendar".equals(icon.getTitleLabel().getString()) ? icon : calendar;
		}
		assertTrue(calendar.shadowNode.isVisible());
		// The existing icon follows the preference with no relaunch: its shadow node is hidden and
		// shown again in place.
		LauncherPreferences.setShowIconShadow(launcher, false);
		assertFalse(calendar.shadowNode.isVisible());
		LauncherPreferences.setShowIconShadow(launcher, true);
		assertTrue(calendar.shadowNode.isVisible());

		// Each of the four click types gets its own sample list and done flag, so one type's
		// frames never count for another.
		for (int type = 1; type <= 4; type++) {
			final LauncherView icon = calendar;
		List<Float> scalesX = new ArrayList<Float>();
			// A one-element array lets the callback lambda set the flag that the frame loop reads.
			boolean[] done = new boolean[1];
			icon.playClickEffect(type, () -> done[0] = true);
			Engine.frameUntil(() -> {
				// One number per frame: the product of both scales and the opacity is 1 only when
				// the view is at rest, so a frame at scale 0.9 and full opacity records 0.9.
				scalesX.add(icon.getScaleX() * icon.getScaleY() * icon.getOpacity());
				return done[0];
			});
			// the effect changed the view on the way and left it as it was
			assertTrue("type " + type, scalesX.stream().anyMatch(s -> Math.abs(s - 1) > 0.01f));
			assertEquals(1, icon.getScaleX() * icon.getScaleY() * icon.getOpacity(), 0.0001f);
		}
	}

	@Test
	public void theDrawerListsTheProvidersAndAPickIsAddedThroughThePendingAdd() {
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.android.calendar", "com.android.calendar.ClockWidget");
		clock.providerInfo = new ActivityInfo();
		clock.providerInfo.nonLocalizedLabel = "Clock";
		clock.providerInfo.packageName = "com.android.calendar";
		clock.providerInfo.applicationInfo = new ApplicationInfo();
		// minWidth 710 and minHeight 450 are ten under 4 x 180 and 2 x 230; the drawer is expected
		// to report them as a 4 x 2 span.
		clock.minWidth = 4 * 180 - 10;
		clock.minHeight = 2 * 230 - 10;
		shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(clock);
		// Lets the shadow manager allow binding, so the pick can bind the widget it adds.
		shadowOf(AppWidgetManager.getInstance(launcher)).setAllowedToBindAppWidgets(true);

		// page 0 holds the Browser at (0, 0): a widget of the whole width goes to the row below
		launcher.getMainScene().setCurrentScreen(0);
		launcher.getMainScene().openWidgetDrawer();
		// The drawer is opened twice; the count below checks that the second call adds no second
		// node named widgetDrawer.
		UIView drawer = launcher.getMainScene().openWidgetDrawer();
		assertEquals(1, launcher.getMainScene().getChildren().stream().filter(n -> "widgetDrawer".equals(n.getName())).count());
		List<DrawerWidgetView> entries = Scenes.find(drawer, DrawerWidgetView.class);
		// The first entry is the "All widgets" item, which has no size node; the installed Clock
		// provider follows it.
		assertEquals(2, entries.size());
		assertEquals("All widgets", entries.get(0).titleLabel.getString());
		assertEquals(null, entries.get(0).sizeNode);
		assertEquals("Clock", entries.get(1).titleLabel.getString());
		assertEquals(" 4 x 2", entries.get(1).widgetSize);
		assertNotNull(entries.get(1).sizeNode);

		try {
			// A drawer entry accepts only pending-add info; any other item info throws with
			// exactly this message.
			entries.get(1).setItemInfo(new ShortcutInfo());
			fail();
		} catch (RuntimeException expected) {
			assertEquals("the info from Drawer Widget must be PendingAddItemInfo", expected.getMessage());
		}

		// The click stores the widget and closes the drawer; the query reads only app widget rows,
		// so moveToFirst fails if nothing was written.
		entries.get(1).performClick(null);
		try (Cursor c = launcher.getContentResolver().query(Favorites.CONTENT_URI,
				new String[] { "screen", "cellX", "cellY", "spanX", "spanY" }, "itemType = ?",
				new String[] { String.valueOf(Favorites.ITEM_TYPE_APPWIDGET) }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("0 (0, 1) 4 x 2", c.getInt(0) + " (" + c.getInt(1) + ", " + c.getInt(2) + ") " + c.getInt(3)
					+ " x " + c.getInt(4));
		}
		// After the add, the pending-add info is left with container -1.
		assertEquals(-1, launcher.getPendingAddInfo().container);
		assertTrue(drawer.isDisposed());

		// the widget's host view over the engine's view, at its cell with that span, with its page
		Engine.frame();
		ViewGroup content = launcher.findViewById(android.R.id.content);
		// The host view is expected as the last child of the activity's content view, so it sits
		// above the engine's view.
		View widget = content.getChildAt(content.getChildCount() - 1);
		assertTrue(widget instanceof AppWidgetHostView);
		// The four-column span is laid out 720 pixels wide.
		assertEquals(720, widget.getLayoutParams().width);
		assertEquals(View.VISIBLE, widget.getVisibility());
		// hidden under the drawer; the back key closes it
		UIView again = launcher.getMainScene().openWidgetDrawer();
		Engine.frame();
		// The main looper is idled so any work queued on it runs before the visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, widget.getVisibility());
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Frames run until the back key has both disposed the drawer and shown the widget again.
		Engine.frameUntil(() -> again.isDisposed() && widget.getVisibility() == View.VISIBLE);
		// The widget belongs to page 0, so moving to page 1 hides it.
		launcher.getMainScene().setCurrentScreen(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, widget.getVisibility());
	}
}
