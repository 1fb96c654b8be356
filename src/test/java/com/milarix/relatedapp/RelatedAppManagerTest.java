/*
 * Checks that tapping an app icon asks the server for apps related to that app's type and shows
 * them in a panel, in the server's order, each with an icon even when the server's file is
 * missing. The server maps Calendar to "tools" and lists three apps for it: one installed, one
 * not, and one whose icon URL points at no file.
 */
package com.milarix.relatedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.nq.interfaces.launcher.TAppResource;

import java.util.Arrays;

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
public class RelatedAppManagerTest {

	private LiveServer server;

	@Before
	public void setUp() throws Exception {
		Device.installApp("com.android.calendar", "Calendar", true);
		server = new LiveServer();
		server.useAsServer(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Id, name and package are all the package name.
	 */
	private static TAppResource resource(String pkg) {
		TAppResource r = new TAppResource();
		r.setResourceId(pkg);
		r.setName(pkg);
		r.setPackageName(pkg);
		return r;
	}

	@Test
	public void aClickOnAnIconOfARelatedAppBindsAndShowsTheRelatedApps() {
		// Set before launch, so the type and list are in place when the tap asks for them.
		server.appTypes.put("com.android.calendar", "tools");
		Device.installApp("com.rel.clock", "Clock", false);
		TAppResource missing = resource("com.rel.tasks");
		// The server has no none.png, so this icon never arrives.
		missing.setIcon(server.url() + "files/none.png");
		server.relatedByType.put("tools", Arrays.asList(resource("com.rel.notes"), missing, resource("com.rel.clock")));
		Engine.launch();
		LauncherView calendar = null;
		for (LauncherView icon : Scenes.find(Director.getInstance().getRunningScene(), LauncherView.class)) {
			calendar = "Calendar".equals(icon.getTitleLabel().getString()) ? icon : calendar;
		}
		// the user taps the icon's middle on the screen (y down)
		float[] middle = calendar.convertToWorldSpace(calendar.getWidth() / 2, calendar.getHeight() / 2);
		Director.getInstance().touchDown((int) middle[0], (int) (1280 - middle[1]), 0, 0);
		Director.getInstance().touchUp((int) middle[0], (int) (1280 - middle[1]), 0, 0);
		RelatedAppHelper helper = RelatedAppHelper.getInstance();
		// Waits until all three related apps are shown.
		Engine.frameUntil(() -> helper.getShownApps().size() == 3);
		assertEquals("com.android.calendar", RelatedAppManager.getInstance().getAppInfo().packageName);
		// The order is the server's: notes, tasks, clock.
		assertEquals("com.rel.tasks", helper.getShownApps().get(1).getPackageName());
		assertTrue(helper.getPanel().isVisible());
		// each shows the launcher's icon of it until the server's icon comes, if it does
		for (Node icon : helper.getPanel().getChildren()) {
			assertNotNull(((Sprite) icon).getTextureRegion());
		}
		// One child per shown app.
		assertEquals(3, helper.getPanel().getChildrenCount());
	}
}
