/*
 * Exercises the live SDK end to end under Robolectric against a LiveServer. Each test fills the
 * server's response fields and reads back the event ids it received. The tests cover the
 * category-folder module with its recommend cache and timing, weather and hot-word calls, the
 * update check, event reports, and how an app's status follows its APK file and the package
 * manager. Asynchronous results are collected into holders that Await.until polls.
 */
package com.melrelix.livesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.common.android.utils.android.ApkUtils;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.categoryfolder.CategoryFolderManager;
import com.melrelix.livesdk.modules.categoryfolder.CategoryFolderModule;
import com.melrelix.livesdk.modules.categoryfolder.CategoryFolderPrefs;
import com.melrelix.livesdk.modules.categoryfolder.CategoryRecommendListener;
import com.melrelix.livesdk.modules.categoryfolder.model.CategoryItem;
import com.melrelix.livesdk.modules.search.HotwordListener;
import com.milarix.launcher.sdk.LauncherSdk;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TWeather;
import com.nq.interfaces.weather.TWeatherException;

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
import testsupport.Await;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSdkTest {

	private Application app;
	private LiveServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new LiveServer();
		// Every test gets a fresh server bound to the application, and tearDown stops it, so each
		// test starts from its own server data.
		server.useAsServer(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A minimal app resource whose id, name and package all come from the package name.
	 */
	private static TAppResource resource(String pkg) {
		TAppResource r = new TAppResource();
		r.setResourceId("id-" + pkg);
		r.setName(pkg);
		r.setPackageName(pkg);
		return r;
	}

	@Test
	public void categoryFolderModuleAsTheSdkBuildsIt() {
		long before = System.currentTimeMillis();
		CategoryFolderModule module = (CategoryFolderModule) LiveSdk.getInstance(app).getModules().get(0);
		assertTrue(CategoryFolderManager.getInstance().isEnabled());
		long stored = CategoryFolderPrefs.getInstance().getLongValue("last_get_recommend_time", 0);
		// Building the SDK stores a last-fetch time 84600000 ms before the test started, with 1000
		// ms allowed for the time the build takes.
		assertEquals(before - 84600000L, stored, 1000);
		assertEquals(4, module.getFeatures().size());

		module.setEnabled(false);
		assertFalse(module.isEnabled());
		assertFalse(CategoryFolderManager.getInstance().isEnabled());
		module.setEnabled(true);

		server.categoryApps.put(7, Arrays.asList(resource("com.game.one"), resource("com.game.two")));
		server.categoryApps.put(8, Arrays.asList(resource("com.tool.one")));
		// With the stored time as the SDK left it, the call returns an empty list even though the
		// server has apps for categories 7 and 8.
		assertEquals(0, recommends().size());
		// Pushing the stored time 1800000 ms further back makes the next call fetch from the
		// server.
		CategoryFolderPrefs.getInstance().setLongValue("last_get_recommend_time", stored - 1800000L);
		List<CategoryItem> loaded = recommends();
		// The result keeps category order, and server order within each category: two apps of 7,
		// then one of 8.
		assertEquals(3, loaded.size());
		assertEquals("com.game.two", loaded.get(1).getApp().getPackageName());
		assertEquals(8, loaded.get(2).getCategoryId());
		server.categoryApps.clear();
		// With the server emptied, the three items still come back, from the category_recommend
		// table that the fetch filled.
		assertEquals(3, recommends().size());
		assertEquals(3, android.database.DatabaseUtils.queryNumEntries(LiveSdk.getDatabase(), "category_recommend"));
	}

	private static List<CategoryItem> recommends() {
		// A list of lists serves as a holder the anonymous listener can add to. Only the first
		// delivered list is returned, and onErr fails the test.
		List<List<CategoryItem>> loaded = new ArrayList<List<CategoryItem>>();
		CategoryFolderManager.getInstance().getRecommends(Arrays.asList(7, 8), new CategoryRecommendListener() {
			public void onRecommendsLoaded(List<CategoryItem> list) {
				loaded.add(list);
			}

			public void onErr() {
				fail();
			}
		});
		Await.until(() -> !loaded.isEmpty());
		return loaded.get(0);
	}

	@Test
	public void weatherAndHotWordsComeBackAsBeansAndErrorsAsTheirException() throws Exception {
		TWeather weather = new TWeather();
		TCity city = new TCity();
		city.setCityId("c1");
		city.setCityName("Oslo");
		weather.setCity(city);
		server.weatherByCity.put("c1", weather);
		LiveSdk.getInstance(app);
		// A known city id returns the bean that was set on the server.
		assertEquals("Oslo", LiveSdk.weatherService().getWeather(LiveSdk.getUserInfo(), "c1", 0, 0, 5, 0).getCity().getCityName());
		try {
			LiveSdk.weatherService().getWeather(LiveSdk.getUserInfo(), "nowhere", 0, 0, 5, 0);
			fail();
		} catch (TWeatherException e) {
			// An unknown id surfaces as a TWeatherException carrying the not_found code and the
			// server's description.
			assertEquals("TWeatherException(errorCode:not_found, errorDesc:no weather for city nowhere)", e.toString());
		}

		server.hotWords.addAll(Arrays.asList("news", "games"));
		// A one-slot array lets the listener hand back the words; the test waits until it is
		// filled, then expects the server's order.
		String[][] words = new String[1][];
		LauncherSdk.getHotwords(app, new HotwordListener() {
			public void onGetHotwords(String[] hotwords) {
				words[0] = hotwords;
			}

			public void onErr() {
				fail();
			}
		});
		Await.until(() -> words[0] != null);
		assertArrayEquals(new String[] { "news", "games" }, words[0]);
	}

	@Test
	public void updateCheckEventsAndAppStatus() throws Exception {
		server.newestMd5 = "0123";
		LauncherSdk.checkUpdate(app);
		// hasNewVersion turns true once checkUpdate has read the server's newestMd5.
		Await.until(() -> LauncherSdk.hasNewVersion(app));

		LauncherSdk.reportEvent(app, 0, "2005", "", 0, "");
		Await.until(() -> server.eventIds().contains("2005"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App stub = new App("a1", "Stub", "com.stub", null, null);
		// The status starts at NOT_DOWNLOADED. It becomes DOWNLOADED when a file exists at the
		// ApkUtils path, and INSTALLED once the package manager knows the package, even with the
		// file still there.
		assertEquals(AppStatus.NOT_DOWNLOADED, LauncherSdk.getAppStatus(app, stub).getCode());
		ApkUtils.getApkFile(app, "com.stub").getParentFile().mkdirs();
		ApkUtils.getApkFile(app, "com.stub").createNewFile();
		assertEquals(AppStatus.DOWNLOADED, LauncherSdk.getAppStatus(app, stub).getCode());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.stub";
		shadowOf(app.getPackageManager()).installPackage(info);
		assertEquals(AppStatus.INSTALLED, LauncherSdk.getAppStatus(app, stub).getCode());
	}
}
