/*
 * The place and size of a home-screen item; -1 means unset, and a new item spans one cell.
 */
package com.android.launcher.sdk10;

/**
 * An item of the home screen: where it stands (container, screen, cell) and how many cells it
 * spans. Container -1 means it stands nowhere yet.
 */
public class ItemInfo {

	public static final int NO_ID = -1;

	public long id = NO_ID;
	public int itemType;
	public long container = NO_ID;
	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;
	public String title;
}
