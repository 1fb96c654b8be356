/*
 * Mutable record for one widget: the id is fixed at construction, while width and the resource
 * path and theme are set afterwards by whoever creates it.
 */
package com.milarix.launcher.lqwidget;

/**
 * A home-screen widget of the launcher's own, registered with LQWidgetManager under its id: its
 * width, and where its images are (resourcePath, in the assets, and the theme's folder in it).
 */
public class WidgetInfo {

	public final int id;
	public int width;
	public String resourcePath;
	public String resourceTheme;

	public WidgetInfo(int id) {
		this.id = id;
	}
}
