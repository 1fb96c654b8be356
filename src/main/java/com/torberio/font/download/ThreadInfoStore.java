/*
 * Stores the progress of each download segment in the thread_info table, one row per thread of a
 * url, and reads the rows back sorted by thread_id. It is one shared instance and must get init
 * before use. hasThreadInfos only counts a url's rows, and deleteThreadInfos drops all of them at
 * once.
 */
package com.torberio.font.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each download segment's range and progress, so a download resumes where it stopped.
 */
public class ThreadInfoStore {

	private static final ThreadInfoStore instance = new ThreadInfoStore();

	private DownloadDatabase db;

	public static ThreadInfoStore getInstance() {
		return instance;
	}

	public void init(Context context) {
		db = DownloadDatabase.get(context);
	}

	public void saveThreadInfos(List<ThreadInfo> infos) {
		// Each info is written by its own replace, with no transaction, so a failure part way
		// leaves the earlier segments saved.
		for (ThreadInfo info : infos) {
			updateThreadInfo(info);
		}
	}

	public void updateThreadInfo(ThreadInfo info) {
		ContentValues values = new ContentValues();
		values.put("url", info.getUrl());
		values.put("local_path", info.getLocalPath());
		values.put("thread_id", info.getThreadId());
		values.put("start_pos", info.getStartPosition());
		values.put("end_pos", info.getEndPosition());
		values.put("completed_size", info.getCompletedSize());
		values.put("status", info.getStatus());
		db.getWritableDatabase().replace("thread_info", null, values);
	}

	public boolean hasThreadInfos(String url) {
		// queryNumEntries runs a COUNT over the matching rows, so no cursor is left to close.
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "thread_info", "url = ?",
				new String[] { url }) > 0;
	}

	public List<ThreadInfo> getThreadInfos(String url) {
		List<ThreadInfo> infos = new ArrayList<ThreadInfo>();
		Cursor c = db.getReadableDatabase().query("thread_info",
				new String[] { "thread_id", "start_pos", "end_pos", "completed_size", "url", "status", "local_path" },
				"url = ?", new String[] { url }, null, null, "thread_id");
		try {
			while (c.moveToNext()) {
				// Arguments follow the projection order: id, start, end, completed size, url,
				// status, local path.
				infos.add(new ThreadInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
						c.getInt(5), c.getString(6)));
			}
		} finally {
			c.close();
		}
		return infos;
	}

	public void deleteThreadInfos(String url) {
		db.getWritableDatabase().delete("thread_info", "url = ?", new String[] { url });
	}
}
