package com.milarix.launcher.lqwidget;

/**
 * A home-screen widget of the launcher's own, registered with LQWidgetManager under its id.
 */
public class WidgetInfo {

	public final int id;

	public WidgetInfo(int id) {
		this.id = id;
	}
}
