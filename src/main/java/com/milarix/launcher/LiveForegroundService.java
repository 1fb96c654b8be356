/*
 * Puts the process into the foreground with a minimum-importance notification, or takes it out, as
 * a byte extra asks. onStartCommand reads the op, starts or stops the foreground state, and
 * returns START_STICKY so the system restarts the service after it is killed.
 */
package com.milarix.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.milarix.online.launcher.R;

/**
 * Keeps the launcher's process in the foreground while the launcher is away: op 0
 * ("service_operate") enters the foreground with the launcher's notification, op 1 leaves it.
 */
public class LiveForegroundService extends Service {

	static final int NOTIFICATION_ID = 2243;
	private static final String CHANNEL = "launcher_foreground";

	/** the launcher's foreground notification, which opens the launcher */
	static Notification buildNotification(Context context) {
		// The channel is created on each build; creating one whose id already exists does not
		// fail.
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL,
				context.getText(R.string.lf_foreground_notification_title), NotificationManager.IMPORTANCE_MIN));
		// Tapping the notification opens LiveLauncher; FLAG_IMMUTABLE is required for
		// PendingIntents on recent Android versions.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LiveLauncher.class),
				PendingIntent.FLAG_IMMUTABLE);
		return new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.logo)
				.setTicker(context.getText(R.string.lf_foreground_notification_title))
				.setContentTitle(context.getText(R.string.lf_foreground_notification_message))
				.setContentText(context.getText(R.string.lf_foreground_notification_title)).setContentIntent(open)
				.build();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as after a sticky restart, reads as op 0 and so re-enters the foreground.
		byte op = intent == null ? 0 : intent.getByteExtra("service_operate", (byte) 0);
		if (op == 0) {
			startForeground(NOTIFICATION_ID, buildNotification(this));
		} else {
			// Every op other than 0 leaves the foreground, and true also removes the notification.
			stopForeground(true);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is driven only by start commands.
		return null;
	}
}
