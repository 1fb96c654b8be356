/*
 * Tests DownloadManager under Robolectric against a local FontServer that acts as the HTTP proxy.
 * setUp mounts external storage, grants READ_PHONE_STATE, initialises FontSDK, copies
 * DroidSans.ttf into a temporary folder and serves it. Each test starts with no manager instance,
 * as a new process would. The listener records only complete and error events into a shared list.
 * Tests wait on that list with Await.until, which also runs the main looper, so callbacks posted
 * there get delivered.
 */
package com.torberio.font.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.torberio.font.data.bean.DownloadItem;
import com.torberio.fontsdk.FontSDK;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.FontServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * The host in this URL is never reached: useAsProxy sends the request to the local server,
	 * which serves any /files/NAME it holds.
	 */
	private static final String URL = FontServer.HOST + "/files/DroidSans.ttf";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FontServer server;
	private File font;
	private String savePath;
	/**
	 * Synchronized so that events added by any thread are visible to the test thread that polls
	 * the list.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private final DownloadListener listener = new DownloadListener() {
		public void onReady(LoadInfo info) {
		}

		public void onStarted(LoadInfo info) {
		}

		public void onProgress(LoadInfo info) {
		}

		public void onPause(Downloader downloader, LoadInfo info) {
		}

		public void onFinish(Downloader downloader, LoadInfo info) {
		}

		public void onError(Downloader downloader, LoadInfo info, int errorCode) {
			// The status number goes into the event so a test can check which state the download
			// ended in.
			events.add("error " + info.getStatus());
		}

		public void onComplete(Downloader downloader, LoadInfo info) {
			events.add("complete");
		}
	};

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		FontSDK.initialize(app, "channel-1", null);
		font = Await.font("DroidSans.ttf", tmp.getRoot());
		server = new FontServer(font);
		// useAsProxy sets the http.proxyHost/http.proxyPort system properties. tearDown clears
		// them, so later tests are not routed to a stopped server.
		server.useAsProxy();
		savePath = new File(tmp.newFolder("saved"), "DroidSans.ttf").getPath();
		// Clearing the singleton here stops a manager built by an earlier test in the same JVM
		// from leaking into this one.
		restartProcess();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What a new process sees: no manager yet, only the stored records. */
	private static void restartProcess() throws Exception {
		// The static field must be named "instance". If it is renamed, getDeclaredField throws
		// NoSuchFieldException and every test fails in setUp.
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void aDownloadReportsProgressAndCompletes() throws Exception {
		// No start call follows. The test expects obtaining the downloader to begin the transfer,
		// with the listener added afterwards.
		Downloader downloader = DownloadManager.getInstance().obtainDownloader(URL, savePath);
		downloader.addListener(listener);
		Await.until(() -> events.contains("complete"));
		assertArrayEquals(Files.readAllBytes(font.toPath()), Files.readAllBytes(new File(savePath).toPath()));
		// Data is written to savePath + ".tmp", the same part file the resume test builds by hand.
		// Once the download completes, only the final file may remain.
		assertFalse(new File(savePath + ".tmp").exists());
	}

	@Test
	public void aStoredDownloadResumesWhereItStopped() throws Exception {
		byte[] whole = Files.readAllBytes(font.toPath());
		int done = 1000;
		// The manager is built once before the records are written. restartProcess then drops it,
		// so restoreTasks runs on a fresh instance that knows the download only from the stores.
		DownloadManager.getInstance();
		// the first half was done in full; the second one stopped after done bytes
		int half = whole.length / 2;
		// The part file has the whole length, but only the first half + done bytes are real data.
		// Everything past that is zero and must be fetched again.
		try (RandomAccessFile part = new RandomAccessFile(savePath + ".tmp", "rw")) {
			part.setLength(whole.length);
			part.write(whole, 0, half + done);
		}
		LoadInfo stored = new LoadInfo(whole.length, half + done, URL, savePath, 3);
		stored.setDownloader(new DownloadItem());
		LoadInfoStore.getInstance().saveLoadInfo(stored);
		// The first record spans bytes 0 to half - 1 and has all half bytes done. The second spans
		// half to the end and has only done bytes.
		ThreadInfoStore.getInstance().saveThreadInfos(java.util.Arrays.asList(
				new ThreadInfo(0, 0, half - 1, half, URL, 5, savePath + ".tmp"),
				new ThreadInfo(1, half, whole.length - 1, done, URL, 2, savePath + ".tmp")));
		restartProcess();

		// restoreTasks rebuilds the downloader from the two stores, and findDownloader looks it up
		// by URL.
		DownloadManager.getInstance().restoreTasks();
		Downloader downloader = DownloadManager.getInstance().findDownloader(URL);
		// The DownloadItem attached to the stored LoadInfo must come back through the store.
		assertTrue(downloader.getLoadInfo().getDownloader() instanceof DownloadItem);
		downloader.addListener(listener);
		Await.until(() -> events.contains("complete"));
		// no probe: the one request asks for the rest
		assertEquals("[GET /files/DroidSans.ttf " + (half + done) + "-" + (whole.length - 1) + "]",
				server.requests().toString());
		assertArrayEquals(whole, Files.readAllBytes(new File(savePath).toPath()));
		// Completion must remove the stored record.
		assertTrue(LoadInfoStore.getInstance().getLoadInfos().isEmpty());
	}

	@Test
	public void aServerThatSendsNoLengthIsAnError() {
		// The server now answers without a Content-Length, so the client cannot learn the size of
		// the file.
		server.setSendLength(false);
		Downloader downloader = DownloadManager.getInstance().obtainDownloader(URL, savePath);
		downloader.addListener(listener);
		Await.until(() -> !events.isEmpty());
		// The missing length has to end in an error event carrying status 6, and it has to be the
		// first event.
		assertEquals("error 6", events.get(0));
		// No file may be left at the save path after the error.
		assertFalse(new File(savePath).exists());
	}
}
