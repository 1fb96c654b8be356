/*
 * Drives dash icon folders on the launcher's engine scene. A server folder appears as an icon and
 * opens to show only the stubs that are not installed. Its stub icons open a store link, install a
 * downloaded APK, or drop out once their app is installed. The second test checks each way an open
 * folder closes, and that a closed folder is detached and stops hearing of installs.
 * DashFolderManager keeps the one open folder, which the tests read.
 */
package com.milarix.dashiconfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.common.android.utils.android.ApkUtils;
import com.milarix.launcher.LiveLauncher;
import com.milarix.launcherframework.dashbox.DashFolderInfo;
import com.milarix.launcherframework.dashbox.DashIcon;
import com.milarix.launcherframework.dashbox.DashItemInfo;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.nodes.Director;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TVirtualFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.LiveServer;
import testsupport.Device;
import testsupport.Engine;
import testsupport.Scenes;

@RunWith(RobolectricTestRunner.class)
public class DashIconFolderTest {

	private Application app;
	private LiveServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Device.installApp("com.stub.installed", "Installed", false);
		server = new LiveServer();
		server.useAsServer(app);
		// Folder f1 lists three stubs, and com.stub.installed is already on the device, so only
		// two show when it opens.
		TVirtualFolder folder = new TVirtualFolder();
		folder.setFolderId("f1");
		folder.setFolderName("Games");
		folder.setVirtualApps(Arrays.asList(stub("com.stub.installed"), stub("com.stub.game"), stub("com.stub.puzzle")));
		server.folders.add(folder);
	}

	@After
	public void tearDown() {
		server.stop();
		// as in a fresh process: no folder is open
		DashFolderManager.getInstance().setOpenFolder(null);
	}

	private TAppResource stub(String pkg) {
		TAppResource r = new TAppResource();
		r.setResourceId("id-" + pkg);
		// Drops the 9-character "com.stub." prefix, so com.stub.game is named game; the link ends
		// with the package name.
		r.setName(pkg.substring(9));
		r.setPackageName(pkg);
		r.setLinkUrl("http://store.example/" + pkg);
		return r;
	}

	private List<String> packages(DashIconFolder folder) {
		List<String> names = new ArrayList<String>();
		// Items are read in folder order and cast to DashItemInfo for their package names.
		for (Object item : folder.getList()) {
			names.add(((DashItemInfo) item).getPackageName());
		}
		return names;
	}

	@Test
	public void aServerFolderOpensWithItsUninstalledStubsThatLaunchInstallAndLeaveOnceInstalled() throws Exception {
		Engine.launch();
		// The icon is found by its node name, stepping frame by frame until the server's folder is
		// on the scene.
		Engine.frameUntil(() -> Scenes.find(Director.getInstance().getRunningScene(), LauncherView.class).stream()
				.anyMatch(v -> "dashFolder f1".equals(v.getName())));
		LauncherView folderIcon = Scenes.find(Director.getInstance().getRunningScene(), LauncherView.class).stream()
				.filter(v -> "dashFolder f1".equals(v.getName())).findFirst().get();
		assertEquals("Games", folderIcon.getTitleLabel().getString());
		folderIcon.performClick(null);
		DashIconFolder folder = DashFolderManager.getInstance().getOpenFolder();
		// The installed stub is left out, and the other two keep the server's order.
		assertEquals("[com.stub.game, com.stub.puzzle]", packages(folder).toString());

		List<DashIcon> icons = Scenes.find(folder, DashIcon.class);
		icons.get(0).performClick(null);
		Intent opened = shadowOf(app).getNextStartedActivity();
		// Tapping a stub that is not downloaded opens its link, tagged with from = dashIconFolder,
		// and reports app_stub_click.
		assertEquals(Uri.parse("http://store.example/com.stub.game"), opened.getData());
		assertEquals("dashIconFolder", opened.getStringExtra("from"));
		Engine.frameUntil(() -> server.eventIds().contains("app_stub_click"));

		ApkUtils.getApkFile(app, "com.stub.puzzle").getParentFile().mkdirs();
		ApkUtils.getApkFile(app, "com.stub.puzzle").createNewFile();
		icons.get(1).performClick(null);
		// With an APK file at the ApkUtils path, the tap starts an intent of the APK mime type
		// instead of the link.
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

		Device.installApp("com.stub.game", "Game", false);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.stub.game")));
		// The package-added broadcast removes the now installed game from the open folder, and the
		// remaining puzzle icon shows its downloaded mark.
		Engine.frameUntil(() -> folder.getList().size() == 1);
		assertEquals("[com.stub.puzzle]", packages(folder).toString());
		assertTrue(Scenes.find(folder, DashIcon.class).get(0).isDownloadedShown());
	}

	private static void tap(float x, float y) {
		// Touch y grows downward, so y is flipped against 1280 to turn a world point into a screen
		// touch.
		Director.getInstance().touchDown((int) x, (int) (1280 - y), 0, 0);
		Director.getInstance().touchUp((int) x, (int) (1280 - y), 0, 0);
	}

	@Test
	public void aTapOutsideTheIconsOrTheBackKeyClosesTheFolder() {
		LiveLauncher launcher = Engine.launch();
		Engine.frameUntil(() -> Scenes.named(Director.getInstance().getRunningScene(), "dashFolder f1") != null);
		LauncherView folderIcon = (LauncherView) Scenes.named(Director.getInstance().getRunningScene(), "dashFolder f1");
		// Calling openDashFolder directly gives the first folder, and the icon click then opens
		// another.
		DashIconFolder first = launcher.getMainScene().openDashFolder((DashFolderInfo) folderIcon.getItemInfo());
		folderIcon.performClick(null);
		// a second folder takes the first one's place
		assertNull(first.getParentNode());
		// A folder-local point away from the icons, converted to world space, closes the folder
		// when tapped.
		float[] empty = DashFolderManager.getInstance().getOpenFolder().convertToWorldSpace(700, 10);
		tap(empty[0], empty[1]);
		assertNull(DashFolderManager.getInstance().getOpenFolder());

		folderIcon.performClick(null);
		// A tap at world point (360, 10) closes it as well.
		tap(360, 10);
		assertNull(DashFolderManager.getInstance().getOpenFolder());

		folderIcon.performClick(null);
		DashIconFolder open = DashFolderManager.getInstance().getOpenFolder();
		// a sideways drag in it is no click
		float[] from = open.convertToWorldSpace(600, 10);
		// The finger moves 200 pixels left between down and up, and the same folder stays open.
		Director.getInstance().touchDown((int) from[0], (int) (1280 - from[1]), 0, 0);
		Director.getInstance().touchDragged((int) from[0] - 200, (int) (1280 - from[1]), 0);
		Director.getInstance().touchUp((int) from[0] - 200, (int) (1280 - from[1]), 0, 0);
		assertSame(open, DashFolderManager.getInstance().getOpenFolder());
		// The back key closes the folder after one frame and takes it off the scene.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Engine.frame();
		assertNull(DashFolderManager.getInstance().getOpenFolder());
		assertNull(open.getParentNode());
		// the closed folders no longer hear of installs
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers()) {
			// No receiver still registered may belong to a class nested in DashIconFolder.
			assertNotSame(DashIconFolder.class, w.getBroadcastReceiver().getClass().getEnclosingClass());
		}
	}
}
