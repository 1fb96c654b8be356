/*
 * Drives the font SDK under Robolectric, with a local FontServer serving AndroidClock and
 * Arvo-Bold through the HTTP proxy settings. The tests cover fetching the hot and new lists and
 * merging them with fonts already in the font folder. They also cover loading a typeface, caching
 * the list on disk, the init event kept by SdkProvider, failing on a body that is not JSON, and
 * the font store activity's result. setUp points the cache folders and the font folder into a
 * temporary folder and resets ApiConfig.networkType. It calls FontSDK.initialize last, after
 * everything it may read is in place. The fetch helpers turn the callback API into a blocking call
 * by polling until the first result arrives.
 */
package com.torberio.fontsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.melrelix.livesdk.modules.font.FontInfo;
import com.torberio.fontsdk.bean.FontBean;
import com.torberio.fontsdk.bean.FontParameter;
import com.torberio.fontsdk.net.FontListCallback;
import com.torberio.fontsdk.net.FontListRequest;
import com.torberio.fontsdk.util.ApiConfig;
import com.torberio.fontsdk.util.ByteConverter;
import com.torberio.fontsdk.util.FontJsonParser;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.FontServer;
import standin.SdkProvider;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FontSDKTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FontServer server;
	private Application app;
	private File clock;
	private File arvo;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The device id comes through Robolectric's TelephonyManager shadow. Reading it needs the
		// READ_PHONE_STATE grant made just above.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
		// Registers SdkProvider under its authority, so the SDK's event rows can be queried at the
		// end of the first test.
		Robolectric.setupContentProvider(SdkProvider.class, SdkProvider.AUTHORITY);
		clock = Await.font("AndroidClock.ttf", tmp.getRoot());
		arvo = Await.font("Arvo-Bold.ttf", tmp.getRoot());
		server = new FontServer(clock, arvo);
		server.useAsProxy();
		// These paths end in "/" because file names are joined to them by plain string
		// concatenation, as this test itself does with AppConfig.fontFolder.
		AppConfig.cacheFolder = tmp.newFolder("cache").getPath() + "/";
		AppConfig.cacheDir = tmp.getRoot() + "/list/";
		// a fresh process: no network mode worked out yet
		ApiConfig.networkType = 1;
		FontParameter parameter = new FontParameter();
		parameter.fontFolder = tmp.newFolder("fonts").getPath() + "/";
		FontSDK.initialize(app, "channel-1", parameter);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private List<FontBean> fetch(boolean hot) {
		// The cast is unchecked. If the fetch failed, the result is a String message, and the
		// first use as a list throws ClassCastException instead of failing the cast here.
		return (List<FontBean>) fetchResult(hot);
	}

	private Object fetchResult(boolean hot) {
		// Success and failure both add to the same list, and only the first entry counts.
		List<Object> results = new ArrayList<Object>();
		FontListCallback callback = new FontListCallback() {
			public void onSuccess(Object result) {
				results.add(result);
			}

			public void onFailure(String msg) {
				results.add(msg);
			}
		};
		if (hot) {
			FontSDK.getInstance().fetchHotFonts(callback);
		} else {
			FontSDK.getInstance().fetchNewFonts(callback);
		}
		// Polls while running the main looper, so a callback posted to the main thread gets run.
		Await.until(() -> !results.isEmpty());
		return results.get(0);
	}

	@Test
	public void fetchMergeWithLocalFontsAndLoadATypeface() throws Exception {
		// Arvo-Bold is already in the font folder, written there with its .meta record
		FileWriter meta = new FileWriter(AppConfig.fontFolder + "Arvo-Bold.meta");
		meta.write("{\"fontId\":\"Arvo-Bold\",\"fontName\":\"Arvo local\"}\n");
		meta.close();
		Files.copy(arvo.toPath(), new File(AppConfig.fontFolder + "Arvo-Bold_en.ttf").toPath());

		// a typeface loaded before any list fetch
		FontBean clockFont = FontJsonParser.parseFont("{\"fontId\":\"AndroidClock\",\"thumbnailUrl\":\""
				+ FontServer.HOST + "/thumbs/AndroidClock.zip\"}");
		Typeface[] loaded = new Typeface[1];
		// Fetching the thumbnail zip counts as one download of AndroidClock on the server, and
		// that count decides the hot order below.
		FontSDK.getInstance().loadTypeface((id, typeface) -> loaded[0] = typeface, clockFont);
		Await.until(() -> loaded[0] != null);
		// Typeface.DEFAULT is taken to mean the font could not be loaded.
		assertNotSame(Typeface.DEFAULT, loaded[0]);
		// The thumbnail path must hold the font unpacked from the zip, byte for byte.
		assertArrayEquals(Files.readAllBytes(clock.toPath()),
				Files.readAllBytes(new File(clockFont.getThumbnailPath()).toPath()));

		// the server counted the download, so the hot list puts AndroidClock first
		List<FontBean> hot = fetch(true);
		assertEquals(2, hot.size());
		// mergeWithLocalFonts returns a new list that puts the local Arvo entry first, then
		// AndroidClock. replaceWithLocalFonts keeps the server's order but swaps in the local
		// bean, so Arvo moves to the second place.
		List<FontBean> merged = FontSDK.getInstance().mergeWithLocalFonts(hot);
		assertEquals(2, merged.size());
		assertEquals("Arvo local", merged.get(0).getFontName());
		assertTrue(merged.get(0).isDownloaded());
		assertEquals("AndroidClock", merged.get(1).getFontId());
		FontSDK.getInstance().replaceWithLocalFonts(hot);
		assertEquals("AndroidClock", hot.get(0).getFontId());
		assertEquals("Arvo local", hot.get(1).getFontName());

		// FontInfo builds its id by putting "FT" in front of the font id, so AndroidClock becomes
		// FTAndroidClock. Its paths are built from that id: /LiveStore/font/FTAndroidClock.zip for
		// the font and FTAndroidClock_preview0.jpg for the first preview.
		FontInfo info = new FontInfo(merged.get(1), app);
		assertEquals("FTAndroidClock", info.getStrId());
		assertTrue(info.getStrFontPath().endsWith("/LiveStore/font/FTAndroidClock.zip"));
		assertTrue(info.getArrPreviewPath().get(0).endsWith("FTAndroidClock_preview0.jpg"));

		// The init event is expected to be the provider's last row. Column 0 holds the channel,
		// column 1 "initsdk", and column 3 the date.
		Cursor events = app.getContentResolver().query(Uri.parse("content://" + SdkProvider.AUTHORITY), null, null,
				null, null);
		assertTrue(events.moveToLast());
		assertEquals("channel-1", events.getString(0));
		assertEquals("initsdk", events.getString(1));
		Calendar now = Calendar.getInstance();
		// The date is year:month:day with no zero padding. The month needs + 1 because
		// Calendar.MONTH counts from 0.
		assertEquals(now.get(Calendar.YEAR) + ":" + (now.get(Calendar.MONTH) + 1) + ":" + now.get(Calendar.DATE),
				events.getString(3));
	}

	@Test
	public void fontListIsServedFromItsCacheForADayAndAtAnyAgeWithoutNetwork() throws Exception {
		// The first fetch fills the disk cache and the second is served from it, so the server has
		// seen only one request.
		fetch(true);
		assertEquals(2, fetch(true).size());
		assertEquals(1, server.requests().size());

		// There is one cache file, and its first 8 bytes are the save time in milliseconds.
		// Backdating it by 25 hours, past the one-day limit, makes the next fetch ask the server
		// again.
		File cache = new File(AppConfig.cacheDir).listFiles()[0];
		byte[] stale = Files.readAllBytes(cache.toPath());
		System.arraycopy(ByteConverter.longToBytes(System.currentTimeMillis() - 25 * 3600 * 1000L), 0, stale, 0, 8);
		Files.write(cache.toPath(), stale);
		fetch(true);
		assertEquals(2, server.requests().size());

		// a cache that does not parse fails once and goes: the next fetch asks the server
		byte[] broken = "12345678{".getBytes();
		System.arraycopy(ByteConverter.longToBytes(System.currentTimeMillis()), 0, broken, 0, 8);
		Files.write(cache.toPath(), broken);
		assertTrue(fetchResult(true) instanceof String);
		assertEquals(2, fetch(true).size());
		assertEquals(3, server.requests().size());

		// The stale, 25-hour-old entry is put back, and the device is left with no active network.
		// The list must still come from the cache, and the request count stays at 3.
		Files.write(cache.toPath(), stale);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(2, fetch(true).size());
		assertEquals(3, server.requests().size());
	}

	@Test
	public void aBrokenListBodyIsAFailure() {
		String[] failure = new String[1];
		// The URL points at a raw .ttf file, so the response body cannot parse as a JSON list.
		FontListRequest request = new FontListRequest(app, FontServer.HOST + "/files/AndroidClock.ttf", true, false);
		request.setListener(new FontListCallback() {
			public void onSuccess(Object result) {
				failure[0] = "success";
			}

			public void onFailure(String msg) {
				failure[0] = msg;
			}
		});
		request.execute();
		Await.until(() -> failure[0] != null);
		// The failure message must name the JSONException. Passing it as the assertion message
		// shows it if the check fails.
		assertTrue(failure[0], failure[0].contains("JSONException"));
	}

	@Test
	public void theFontStoresResultReachesTheActivitysListener() {
		List<String> results = new ArrayList<String>();
		// setup() takes the activity through its lifecycle up to resumed before results are
		// delivered.
		FontSDKActivity activity = Robolectric.buildActivity(FontSDKActivity.class).setup().get();
		activity.setResultListener(new FontSDK.ResultListener() {
			public void onFontResult(FontBean font) {
				results.add(font.getFontId());
			}

			public void onError(String error) {
				results.add("error");
			}
		});
		// The font comes as JSON in the JSON query parameter of the data URI. This call must
		// report f9.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("font://store?JSON={\"fontId\":\"f9\"}")));
		// JSON that does not parse, and no data
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("font://store?JSON=%7B%22fontId")));
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("[f9, error, error]", results.toString());
		// A font delivered by the store must also be added to the static FontSDK.fontList and
		// marked downloaded.
		assertTrue(FontSDK.fontList.stream().anyMatch(f -> "f9".equals(f.getFontId()) && f.isDownloaded()));
	}
}
