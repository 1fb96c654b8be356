/*
 * Stand-in for another app's provider, content://com.torberio.provider.sdkprovider, that the font
 * SDK's EventReporter writes usage events to. It keeps every row inserted; query returns them.
 * Register it in Robolectric with Robolectric.setupContentProvider(SdkProvider.class, AUTHORITY).
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts are copied into memory; query ignores projection, selection and sort, listing rows in
 * insertion order; delete and update change nothing.
 */
public class SdkProvider extends ContentProvider {

	public static final String AUTHORITY = "com.torberio.provider.sdkprovider";

	private static final String[] COLUMNS = { "appkey", "eventname", "imei", "time" };

	private final List<ContentValues> rows = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (ContentValues row : rows) {
			cursor.addRow(new Object[] { row.get("appkey"), row.get("eventname"), row.get("imei"), row.get("time") });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
