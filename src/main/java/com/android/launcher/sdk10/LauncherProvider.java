/*
 * Keeps the favorites table behind a ContentProvider. The database is opened lazily by
 * SQLiteOpenHelper on the first query or write, and creating it also loads the default workspace
 * rows. query, insert, update and delete all act on the single favorites table whatever the URI's
 * path. Each write notifies the URI it was given, and a query registers its cursor on its own URI,
 * so observers of CONTENT_URI see changes.
 */
package com.android.launcher.sdk10;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.milarix.online.launcher.R;

import org.xmlpull.v1.XmlPullParser;

import com.android.launcher.sdk10.LauncherSettings.Favorites;

/**
 * The favorites, in SQLite. When the database is made (the first run), it is filled from the
 * default workspace, res/xml/default_workspace.xml, whose intents may be placeholders such as
 * ${CALENDAR} and whose cellY or spanY may be -1, for DefaultAppResolver to fix.
 */
public class LauncherProvider extends ContentProvider {

	/**
	 * Made in onCreate, before any query or write can reach the provider.
	 */
	private SQLiteOpenHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, "launcher.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// appWidgetId defaults to -1, so rows other than widgets get -1 without setting it.
			db.execSQL("CREATE TABLE " + Favorites.TABLE + " (" + Favorites._ID + " INTEGER PRIMARY KEY, "
					+ Favorites.TITLE + " TEXT, " + Favorites.INTENT + " TEXT, " + Favorites.CONTAINER + " INTEGER, "
					+ Favorites.SCREEN + " INTEGER, " + Favorites.CELLX + " INTEGER, " + Favorites.CELLY + " INTEGER, "
					+ Favorites.SPANX + " INTEGER, " + Favorites.SPANY + " INTEGER, " + Favorites.ITEM_TYPE
					+ " INTEGER, " + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1, " + Favorites.ICON_PACKAGE
					+ " TEXT, " + Favorites.ICON_RESOURCE + " TEXT)");
			// Runs inside onCreate, so the rows are written once, when the database file is first
			// made.
			loadDefaultWorkspace(db);
		}

		/**
		 * Each favorite tag becomes one desktop application row. A missing screen, x or y gives 0,
		 * a missing span gives 1, and a missing title or intent gives null.
		 */
		private void loadDefaultWorkspace(SQLiteDatabase db) {
			try (XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace)) {
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "favorite".equals(parser.getName())) {
						ContentValues values = new ContentValues();
						values.put(Favorites.TITLE, parser.getAttributeValue(null, "title"));
						values.put(Favorites.INTENT, parser.getAttributeValue(null, "intent"));
						values.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
						values.put(Favorites.SCREEN, parser.getAttributeIntValue(null, "screen", 0));
						values.put(Favorites.CELLX, parser.getAttributeIntValue(null, "x", 0));
						values.put(Favorites.CELLY, parser.getAttributeIntValue(null, "y", 0));
						values.put(Favorites.SPANX, parser.getAttributeIntValue(null, "spanX", 1));
						values.put(Favorites.SPANY, parser.getAttributeIntValue(null, "spanY", 1));
						values.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
						db.insert(Favorites.TABLE, null, values);
					}
				}
			} catch (Exception e) {
				// Any failure stops the load; rows inserted before it stay, and the database is
				// still created.
				Log.e("LauncherProvider", "default workspace", e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI is not parsed, so every query reads the favorites table.
		Cursor cursor = helper.getReadableDatabase().query(Favorites.TABLE, projection, selection, selectionArgs, null,
				null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(Favorites.TABLE, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert gives a URI ending in -1
		// and no exception.
		return Uri.withAppendedPath(Favorites.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(Favorites.TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(Favorites.TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Always the directory type, even for a URI that names a single row.
		return "vnd.android.cursor.dir/" + Favorites.TABLE;
	}
}
