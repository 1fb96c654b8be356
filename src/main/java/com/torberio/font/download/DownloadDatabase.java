/*
 * Opens one SQLite file for the download stores. It creates a load_info table with one row per URL
 * and a thread_info table with one row per URL, local path and thread id. get hands out a single
 * shared helper built on the application context.
 */
package com.torberio.font.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records that LoadInfoStore and ThreadInfoStore keep across restarts.
 */
class DownloadDatabase extends SQLiteOpenHelper {

	private static DownloadDatabase instance;

	private final Context context;

	/** one helper per application, so both stores share its connection */
	static synchronized DownloadDatabase get(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the helper, and since get always passes the
		// application context, the helper never holds an activity.
		if (instance == null || instance.context != app) {
			instance = new DownloadDatabase(app);
		}
		return instance;
	}

	private DownloadDatabase(Context context) {
		super(context, "font_downloads.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE load_info (url TEXT PRIMARY KEY, save_path TEXT, file_size INTEGER,"
				+ " complete_size INTEGER, status INTEGER, downloader BLOB)");
		db.execSQL("CREATE TABLE thread_info (url TEXT, local_path TEXT, thread_id INTEGER, start_pos INTEGER,"
				+ " end_pos INTEGER, completed_size INTEGER, status INTEGER, PRIMARY KEY (url, local_path, thread_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
