/*
 * Walks an app's use of the font SDK against a local FontServer, with every asynchronous answer
 * collected into one shared list. Each step waits on that list's size through waitFor, so the
 * order of indexes is fixed: index 0 is the hot fonts, 1 the new fonts, 2 the typeface line and 3
 * the download result. The device state, the content provider and the server are set up before
 * FontSDK.initialize. Fonts fetched from the server are merged with the local ones, and the first
 * merged font is loaded as a typeface, printed as a FontInfo and downloaded.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.melrelix.livesdk.modules.font.FontInfo;
import com.torberio.font.download.DownloadListener;
import com.torberio.font.download.DownloadManager;
import com.torberio.font.download.Downloader;
import com.torberio.font.download.LoadInfo;
import com.torberio.fontsdk.FontSDK;
import com.torberio.fontsdk.bean.FontBean;
import com.torberio.fontsdk.net.FontListCallback;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.FontServer;
import standin.SdkProvider;

/**
 * What an app does with the font SDK, against the stand-in font server on 127.0.0.1 (the system
 * proxy setting points the SDK at it). Run: mvn -B test -Dtest=FontSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class FontSdkExample {

	/**
	 * Every callback appends here, and waitFor counts its size, so a callback that never fires
	 * leaves later get(index) calls failing with IndexOutOfBoundsException.
	 */
	private final List<Object> received = new ArrayList<Object>();

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Registers SdkProvider under its authority, so content resolver calls to that authority
		// reach it during the run.
		Robolectric.setupContentProvider(SdkProvider.class, SdkProvider.AUTHORITY);
		File dir = Files.createTempDirectory("fonts").toFile();
		// Both fonts are copied out of the classpath first, because the server is handed files on
		// disk.
		FontServer server = new FontServer(copy("AndroidClock.ttf", dir), copy("DroidSans.ttf", dir));
		server.useAsProxy();

		FontSDK.initialize(app, "example", null);
		FontSDK sdk = FontSDK.getInstance();
		// Success and failure both append, so waitFor advances either way; a failure string at
		// index 0 or 1 would make the later List casts throw ClassCastException.
		FontListCallback callback = new FontListCallback() {
			public void onSuccess(Object result) {
				received.add(result);
			}

			public void onFailure(String msg) {
				received.add(msg);
			}
		};
		sdk.fetchHotFonts(callback);
		waitFor(1);
		// The same list is fetched a second time, so the printed count of server requests shows
		// how many of the two fetches reached the server.
		sdk.fetchHotFonts(callback);
		waitFor(2);
		System.out.println("two hot list fetches, list requests to the server: " + server.requests().size());
		// Drops the second hot result, so the new-fonts answer lands at index 1 and the casts
		// below line up.
		received.remove(1);
		sdk.fetchNewFonts(callback);
		waitFor(2);
		@SuppressWarnings("unchecked")
		List<FontBean> hot = (List<FontBean>) received.get(0);
		@SuppressWarnings("unchecked")
		List<FontBean> newest = (List<FontBean>) received.get(1);
		System.out.println("hot fonts: " + ids(hot) + ", new fonts: " + ids(newest));
		List<FontBean> merged = sdk.mergeWithLocalFonts(hot);
		sdk.replaceWithLocalFonts(hot);
		System.out.println("merged with " + sdk.loadLocalFonts().size() + " local fonts: " + ids(merged));

		FontBean font = merged.get(0);
		// The lambda's line is the third entry (index 2), which waitFor(3) waits on.
		sdk.loadTypeface((id, typeface) -> received.add("typeface " + id + ": " + typeface), font);
		waitFor(3);
		System.out.println(received.get(2));
		System.out.println("font record: " + new FontInfo(font, app));

		// For example, a font id f1 is saved to <dir>/download/f1.zip.
		String savePath = new File(dir, "download/" + font.getFontId() + ".zip").getPath();
		Downloader downloader = DownloadManager.getInstance().obtainDownloader(font.getFontUrl(), savePath);
		downloader.addListener(new DownloadListener() {
			public void onReady(LoadInfo info) {
			}

			public void onStarted(LoadInfo info) {
			}

			// Progress lines are only printed and never added, so they don't advance waitFor.
			public void onProgress(LoadInfo info) {
				System.out.println("progress " + info.getCompleteSize() + " of " + info.getFileSize());
			}

			public void onPause(Downloader d, LoadInfo info) {
			}

			public void onFinish(Downloader d, LoadInfo info) {
			}

			public void onError(Downloader d, LoadInfo info, int errorCode) {
				received.add("download error " + errorCode);
			}

			public void onComplete(Downloader d, LoadInfo info) {
				received.add("downloaded " + info.getFileSize() + " bytes to " + info.getSavePath());
			}
		});
		// Completes when either onError or onComplete has appended the fourth entry.
		waitFor(4);
		System.out.println(received.get(3));
		System.out.println("server saw: " + server.requests());
		server.stop();
	}

	/**
	 * Marks downloaded fonts with " (local)", so the printed lists show which entries the local
	 * store supplied.
	 */
	private static List<String> ids(List<FontBean> fonts) {
		List<String> ids = new ArrayList<String>();
		for (FontBean f : fonts) {
			ids.add(f.getFontId() + (f.isDownloaded() ? " (local)" : ""));
		}
		return ids;
	}

	/**
	 * Polls up to 2000 times at 10 ms, about 20 seconds, idling the main looper each time so
	 * callbacks posted there run. A timeout returns without an error, so the failure shows up
	 * later as a missing index.
	 */
	private void waitFor(int count) throws InterruptedException {
		for (int i = 0; i < 2000 && received.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Overwrites any file of the same name. A missing resource gives a null stream, and Files.copy
	 * then throws NullPointerException.
	 */
	private static File copy(String name, File dir) throws Exception {
		File file = new File(dir, name);
		try (InputStream in = FontSdkExample.class.getClassLoader().getResourceAsStream("fonts/" + name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
