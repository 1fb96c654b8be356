/*
 * Stays running until told to stop; only start_flag 2 stops it.
 */
package com.torberio.font.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process alive while downloads run: start_flag 1 keeps it running, start_flag 2 stops
 * it.
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which Android sends on a sticky restart, keeps the service running.
		if (intent != null && intent.getIntExtra("start_flag", 0) == 2) {
			stopSelf();
			return START_NOT_STICKY;
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
