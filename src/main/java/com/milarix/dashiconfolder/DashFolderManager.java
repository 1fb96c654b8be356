/*
 * Process-wide singleton that keeps one DashFolderInfo per server folder id, in insertion order,
 * and remembers which dash folder view is open. updateFolder reuses the info already kept for an
 * id, so views holding it see the new content, and asks the open folder to reload on the UI
 * engine's thread when it shows that info. Every method locks the instance, so server updates and
 * UI calls can come from different threads.
 */
package com.milarix.dashiconfolder;

import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.milarix.launcherframework.dashbox.DashFolderInfo;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dash folders of the home screen, by the server folder's id, and the one open now.
 */
public class DashFolderManager {

	private static final DashFolderManager instance = new DashFolderManager();

	private final Map<String, DashFolderInfo> folders = new LinkedHashMap<String, DashFolderInfo>();
	private DashIconFolder openFolder;

	public static DashFolderManager getInstance() {
		return instance;
	}

	/** Keeps folder's newest content; the open folder that shows it shows it again. */
	public synchronized DashFolderInfo updateFolder(AppStubFolder folder) {
		DashFolderInfo info = folders.get(folder.getId());
		if (info == null) {
			info = new DashFolderInfo(folder);
			folders.put(folder.getId(), info);
		} else {
			info.setFolder(folder);
		}
		// Copied into final locals so the lambda uses the folder open now, even if setOpenFolder
		// changes it before the posted reload runs.
		final DashIconFolder shown = openFolder;
		final DashFolderInfo reload = info;
		// Identity comparison works because one info object is kept per id.
		if (shown != null && shown.getFolderInfo() == info) {
			UIAndroidHelper.runOnGdxUiThread(() -> shown.loadFolder(reload));
		}
		return info;
	}

	public synchronized DashFolderInfo getFolder(String id) {
		return folders.get(id);
	}

	public synchronized void setOpenFolder(DashIconFolder folder) {
		openFolder = folder;
	}

	public synchronized DashIconFolder getOpenFolder() {
		return openFolder;
	}
}
