/*
 * Item info holding one server app-stub folder; setting the folder also sets the inherited title
 * to the folder's name, so the title always follows the current folder.
 */
package com.milarix.launcherframework.dashbox;

import com.android.launcher.sdk10.ItemInfo;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;

/**
 * A dash folder of the home screen: one of the live server's app stub folders.
 */
public class DashFolderInfo extends ItemInfo {

	private AppStubFolder folder;

	public DashFolderInfo(AppStubFolder folder) {
		setFolder(folder);
	}

	public AppStubFolder getFolder() {
		return folder;
	}

	public void setFolder(AppStubFolder folder) {
		this.folder = folder;
		// Reads the folder's name, so both the constructor and the setter need a non-null folder.
		title = folder.getName();
	}
}
