/*
 * Holds one process-wide SDK state: the module list, which also supplies the database tables, the
 * listener list, and the folder ids already announced. Server work goes through call, which runs
 * it on a cached thread pool and posts the resulting Runnable, or onErr, to the main looper.
 * getInstance must run before the static helpers, because they read the context and the instance
 * it sets.
 */
package com.melrelix.livesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.net.Listener;
import com.melrelix.livesdk.commons.net.ServiceClient;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.categoryfolder.CategoryFolderModule;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TLogUploadRequest;
import com.nq.interfaces.launcher.TVirtualFolder;
import com.nq.interfaces.launcher.TVirtualFolderAppResp;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.interfaces.weather.TWeatherService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live SDK: its modules and database, the calls to the live server (whose URL is the setting
 * "server_url" of the preference file "livesdk"), and the launcher's listeners. Answers and
 * listener calls come on the main thread.
 */
public class LiveSdk {

	public static final String DEFAULT_SERVER_URL = "http://live.melrelix.example/";

	private static LiveSdk instance;
	/**
	 * Set by the constructor; settings, getUserInfo and the preference-backed getters all depend
	 * on it.
	 */
	private static Context context;

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler main = new Handler(Looper.getMainLooper());

	private final List<AbsModule> modules = new ArrayList<AbsModule>();
	private final List<LiveListener> listeners = new ArrayList<LiveListener>();
	/**
	 * Touched only inside Runnables posted to the main looper, so only the main thread uses it. It
	 * is kept in memory only, so a new instance announces every folder as created again.
	 */
	private final Set<String> knownFolders = new HashSet<String>();
	private final SQLiteOpenHelper database;

	private LiveSdk(Context appContext) {
		// Set first because settings(), called below, reads it.
		context = appContext;
		modules.add(new CategoryFolderModule());
		// Tables are created from every module's DataTable when the file is first opened, which
		// happens lazily at the first getDatabase call; modules must be added before that call.
		database = new SQLiteOpenHelper(appContext, "livesdk.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (AbsModule module : modules) {
					for (DataTable table : module.getTables()) {
						db.execSQL(table.getCreateSql());
					}
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		SharedPreferences prefs = settings();
		// onAppFirstInit runs for every module, enabled or not, only while the initialized flag is
		// absent. The flag is committed after all modules are handled.
		boolean firstInit = !prefs.getBoolean("initialized", false);
		for (AbsModule module : modules) {
			if (firstInit) {
				module.onAppFirstInit(module.isEnabled());
			}
			if (module.isEnabled()) {
				module.init();
			}
		}
		prefs.edit().putBoolean("initialized", true).commit();
	}

	/** The SDK of this application, made and initialised on first use. */
	public static synchronized LiveSdk getInstance(Context ctx) {
		Context app = ctx.getApplicationContext();
		// A different application context builds a new instance, which runs module init again.
		if (instance == null || context != app) {
			instance = new LiveSdk(app);
		}
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	private static SharedPreferences settings() {
		return context.getSharedPreferences("livesdk", Context.MODE_PRIVATE);
	}

	public static String getServerUrl() {
		return settings().getString("server_url", DEFAULT_SERVER_URL);
	}

	/** the user's city for the weather, the setting "weather_city"; null when none is set */
	public static String getWeatherCity() {
		return settings().getString("weather_city", null);
	}

	public static TLauncherService.Iface launcherService() {
		// A fresh proxy is built per call, so a changed server_url applies to the next request.
		// The stored URL must end with a slash, as the default does, because the service name is
		// appended directly.
		return ServiceClient.create(TLauncherService.Iface.class, getServerUrl() + "launcher");
	}

	public static TWeatherService.Iface weatherService() {
		return ServiceClient.create(TWeatherService.Iface.class, getServerUrl() + "weather");
	}

	/** who this device is, as the server calls want it */
	public static TUserInfo getUserInfo() {
		TUserInfo user = new TUserInfo();
		user.setUid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		user.setPackageName(context.getPackageName());
		user.setLanguage(Locale.getDefault().getLanguage());
		return user;
	}

	public static SQLiteDatabase getDatabase() {
		// Reads the instance field, so getInstance must have run; SQLiteOpenHelper keeps the
		// opened database for later calls.
		return instance.database.getWritableDatabase();
	}

	/**
	 * Runs work off the main thread; the Runnable it returns then runs on the main thread, or
	 * listener.onErr when the work fails.
	 */
	public static void call(final Listener listener, final Callable<Runnable> work) {
		executor.execute(() -> {
			Runnable done;
			try {
				// Any exception from the work, including transport errors and exceptions the
				// server declares, is logged and turned into the listener's onErr.
				done = work.call();
			} catch (Exception e) {
				Log.w("LiveSdk", "live server call failed", e);
				done = listener::onErr;
			}
			// The Runnable is chosen on the pool thread but runs on the main thread, so it may
			// carry results built off-thread.
			main.post(done);
		});
	}

	public List<AbsModule> getModules() {
		return modules;
	}

	public void loadAppIcon(final App app, final ImageListener listener) {
		call(listener, () -> {
			try (InputStream in = new URL(app.getIconUrl()).openStream()) {
				byte[] bytes = in.readAllBytes();
				final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				// A null bitmap means the bytes did not decode as an image and maps to onErr; a
				// read failure reaches onErr through call.
				return bitmap == null ? listener::onErr : () -> listener.onLoaded(bitmap);
			}
		});
	}

	/** Sends one usage event to the server. */
	public void reportEvent(int type, String eventId, String resourceId, int value, String extra) {
		// One JSON array line, timestamp first: reportEvent(1, "e", "r", 5, "x") gives
		// [T,1,"e","r",5,"x"], where T is the current time in milliseconds.
		final String line = ServiceClient.gson().toJson(new Object[] { System.currentTimeMillis(), type, eventId,
				resourceId, value, extra });
		// The Listener here does nothing, so a failed upload is only logged.
		call(() -> {
		}, () -> {
			TLogUploadRequest req = new TLogUploadRequest();
			req.setLogType("event");
			req.setByteStream((line + "\n").getBytes(StandardCharsets.UTF_8));
			launcherService().uploadLog(getUserInfo(), req);
			return () -> {
			};
		});
	}

	public synchronized void registerListener(LiveListener listener) {
		// Uses equals, so a listener registered twice receives each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(LiveListener listener) {
		listeners.remove(listener);
	}

	private synchronized List<LiveListener> listeners() {
		// The copy, taken under the lock, lets listeners register or unregister during delivery
		// without breaking the loop over them.
		return new ArrayList<LiveListener>(listeners);
	}

	/** Fetches the server's app stub folders and tells the listeners of each. */
	public void refreshFolders() {
		call(() -> {
		}, () -> {
			// The request and the conversion into folders run on the pool thread; a null resource
			// list gives no folders.
			TVirtualFolderAppResp resp = launcherService().getVirtualFolderApps(getUserInfo());
			final List<AppStubFolder> folders = new ArrayList<AppStubFolder>();
			if (resp.getVirtualFolderResources() != null) {
				for (TVirtualFolder folder : resp.getVirtualFolderResources()) {
					folders.add(new AppStubFolder(folder));
				}
			}
			return () -> {
				for (AppStubFolder folder : folders) {
					// add returns true only for an unseen id. For example, folder batches A,B and
					// then A,C announce A and B as created, then only C. Every listener still gets
					// onFolderUpdated for every folder.
					boolean created = knownFolders.add(folder.getId());
					for (LiveListener listener : listeners()) {
						if (created) {
							listener.onFolderCreated(folder);
						}
						listener.onFolderUpdated(folder);
					}
				}
			};
		});
	}
}
