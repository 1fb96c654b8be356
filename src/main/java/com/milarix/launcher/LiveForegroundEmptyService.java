package com.milarix.launcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Started by LiveLauncher in onStart and onStop. It enters the foreground and forwards the
 * "service_operate" byte to LiveForegroundService.
 */
public class LiveForegroundEmptyService extends Service {
	private NotificationManager notificationManager;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private boolean foregroundActive = false;
	@SuppressWarnings("rawtypes")
	private static final Class[] setForegroundArgTypes = new Class[] { boolean.class };
	@SuppressWarnings("rawtypes")
	private static final Class[] startForegroundArgTypes = new Class[] {
			int.class, Notification.class };
	@SuppressWarnings("rawtypes")
	private static final Class[] stopForegroundArgTypes = new Class[] { boolean.class };
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// If either lookup fails, both are cleared, so start and stop always take the same path.
		try {
			startForegroundMethod = LiveForegroundService.class.getMethod(
					"startForeground", startForegroundArgTypes);
			stopForegroundMethod = LiveForegroundService.class.getMethod(
					"stopForeground", stopForegroundArgTypes);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = stopForegroundMethod = null;
		}
		try {
			// Failing both lookups is fatal: onCreate throws.
			setForegroundMethod = getClass().getMethod("setForeground",
					setForegroundArgTypes);
		} catch (NoSuchMethodException e) {
			// setForeground is only required when startForeground is missing
			if (startForegroundMethod == null) {
				throw new IllegalStateException(
						"OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		showForegroundNotification(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int starId) {
		showForegroundNotification(intent);
		// After a kill, START_STICKY restarts the service with a null intent.
		// startForegroundCompat treats that as op 0.
		return START_STICKY;
	}

	protected void showForegroundNotification(Intent intent) {
		Notification notification = LiveForegroundService.buildNotification(this);
		// This id must match the one passed to stopForegroundCompat in onDestroy.
		startForegroundCompat(2243,
				notification, intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		stopForegroundCompat(2243);
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	void startForegroundCompat(int id, Notification notification, Intent i) {
		// op defaults to 0 when the intent is null or lacks the extra. Only op 0 enters the
		// foreground, but every op is forwarded. LiveLauncher sends no extra from onStop and 1
		// from onStart.
		byte op = 0;
		if (i != null) {
			op = i.getByteExtra("service_operate", (byte) 0);
		}

		// If we have the new startForeground API, then use it.
		if (startForegroundMethod != null) {
			startForegroundArgs[0] = Integer.valueOf(id);
			startForegroundArgs[1] = notification;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// 18以下，会创建一个Notification提醒
				startForegroundArgs[1] = new Notification();
			}
			if (op == 0) {
				invokeMethod(startForegroundMethod, startForegroundArgs);
			}
			Intent intent = new Intent(this, LiveForegroundService.class);
			intent.putExtra("service_operate", op);
			startService(intent);
			return;
		}

		// Fall back on the old API.
		setForegroundArgs[0] = Boolean.TRUE;
		if (op == 0) {
			invokeMethod(setForegroundMethod, setForegroundArgs);
			notificationManager.notify(id, notification);
		}
		Intent intent = new Intent(this, LiveForegroundService.class);
		intent.putExtra("service_operate", op);
		startService(intent);

	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	void stopForegroundCompat(int id) {
		// With the flag clear, API 5+ uses stopForeground directly. Older versions cancel the
		// notification first and then clear setForeground.
		if (foregroundActive) {
			// If we have the new stopForeground API, then use it.

			if (stopForegroundMethod != null) {
				stopForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(stopForegroundMethod, stopForegroundArgs);
				return;
			}

			// Fall back on the old API. Note to cancel BEFORE changing the
			// foreground state, since we could be killed at that point.
			notificationManager.cancel(id);
			setForegroundArgs[0] = Boolean.FALSE;
			invokeMethod(setForegroundMethod, setForegroundArgs);
			return;
		}
		// if it is not in foreground state, we continue
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
			stopForeground(true);
		} else {
			notificationManager.cancel(id);
			setForegroundArgs[0] = Boolean.FALSE;
			invokeMethod(setForegroundMethod, setForegroundArgs);
		}
	}

	/**
	 * Invocation failures are swallowed, so the call simply has no effect.
	 */
	void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// Should not happen.
		} catch (IllegalAccessException e) {
			// Should not happen.
		}
	}
}
