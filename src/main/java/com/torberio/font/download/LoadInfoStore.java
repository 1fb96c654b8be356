/*
 * Stores one row per download in the load_info table and reads every row back as a LoadInfo. On
 * the way in, the attached downloader is turned into bytes by Java serialization; on the way out,
 * the bytes become an object again. The single shared instance must get init with a Context before
 * any other call, since db is null until then. saveLoadInfo and deleteLoadInfo both key on the
 * url.
 */
package com.torberio.font.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the LoadInfo of each unfinished download, with its attached object when that is
 * Serializable, so DownloadManager.restoreTasks can resume it.
 */
public class LoadInfoStore {

	private static final LoadInfoStore instance = new LoadInfoStore();

	private DownloadDatabase db;

	public static LoadInfoStore getInstance() {
		return instance;
	}

	public void init(Context context) {
		db = DownloadDatabase.get(context);
	}

	public void saveLoadInfo(LoadInfo info) {
		ContentValues values = new ContentValues();
		values.put("url", info.getUrl());
		values.put("save_path", info.getSavePath());
		values.put("file_size", info.getFileSize());
		values.put("complete_size", info.getCompleteSize());
		values.put("status", info.getStatus());
		// A downloader that is not Serializable, or that fails to serialize, is stored as a null
		// blob and comes back as null.
		values.put("downloader", serialize(info.getDownloader()));
		// replace inserts the row, and overwrites a row it collides with on a unique constraint of
		// load_info, so saving a download again updates it when such a key covers url.
		db.getWritableDatabase().replace("load_info", null, values);
	}

	public void deleteLoadInfo(LoadInfo info) {
		db.getWritableDatabase().delete("load_info", "url = ?", new String[] { info.getUrl() });
	}

	public List<LoadInfo> getLoadInfos() {
		List<LoadInfo> infos = new ArrayList<LoadInfo>();
		Cursor c = db.getReadableDatabase().query("load_info",
				new String[] { "file_size", "complete_size", "url", "save_path", "status", "downloader" }, null,
				null, null, null, null);
		try {
			while (c.moveToNext()) {
				// Indices follow the projection above: 0 file_size, 1 complete_size, 2 url, 3
				// save_path, 4 status, and 5 is the blob.
				LoadInfo info = new LoadInfo(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4));
				info.setDownloader(deserialize(c.getBlob(5)));
				infos.add(info);
			}
		} finally {
			// The cursor is closed here even when building a row throws part way through the loop.
			c.close();
		}
		return infos;
	}

	private static byte[] serialize(Object object) {
		if (!(object instanceof Serializable)) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
	}

	private static Object deserialize(byte[] data) {
		if (data == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}
}
