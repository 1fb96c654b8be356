package com.milarix.launcherframework.resources.utils;

/**
 * State and sizes of the launcher's resource pack.
 */
public class ResourceUtils {

	/** 0 while no resource pack is set */
	private static int resourceState = 0;

	public static int getResourceState() {
		return resourceState;
	}
}
