/*
 * Reports a named event by inserting one row into the com.torberio.provider.sdkprovider content
 * provider with the channel mark, IMEI and current date; any failure is only printed.
 */
package com.torberio.fontsdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Calendar;

public class EventReporter {

	public static void reportEvent(Context ctx, String eventname) {
		try {
			ContentResolver contentResolver = ctx.getContentResolver();
			Uri uri = Uri.parse("content://com.torberio.provider.sdkprovider");
			ContentValues values = new ContentValues();
			values.put("appkey", FontSDK.channelMark);
			values.put("eventname", eventname);
			values.put("imei", AppConfig.imei);
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based (0 to 11).
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DATE);
			// The date is joined with colons and has no zero padding, so month 3 and day 7 appear
			// as single digits.
			values.put("time", year + ":" + month + ":" + day);
			contentResolver.insert(uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
