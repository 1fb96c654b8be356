/*
 * Singleton registry mapping widget ids to their WidgetInfo; every method locks the instance, so
 * widgets can register and look up from different threads.
 */
package com.milarix.launcher.lqwidget;

import android.util.SparseArray;

/**
 * The launcher's own widgets that are on the home screen now, by id.
 */
public class LQWidgetManager {

	private static final LQWidgetManager instance = new LQWidgetManager();

	private final SparseArray<WidgetInfo> widgets = new SparseArray<WidgetInfo>();

	public static LQWidgetManager getInstance() {
		return instance;
	}

	public synchronized void registerWidget(WidgetInfo info) {
		// Registering an id again replaces the earlier info.
		widgets.put(info.id, info);
	}

	public synchronized void unregisterWidget(int id) {
		// Removing an id that was never registered does nothing.
		widgets.remove(id);
	}

	/** the widget registered under id, or null */
	public synchronized WidgetInfo getWidgetInfo(int id) {
		return widgets.get(id);
	}
}
