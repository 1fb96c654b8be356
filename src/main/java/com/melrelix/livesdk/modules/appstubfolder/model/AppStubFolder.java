/*
 * Copies one server virtual folder into an id, a name, an icon URL and a list of stubs. Each stub
 * wraps an App made from one of the folder's resources, kept in server order.
 */
package com.melrelix.livesdk.modules.appstubfolder.model;

import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.appstub.model.AppStub;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TVirtualFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of app stubs, from one of the server's virtual folders.
 */
public class AppStubFolder {

	private final String id;
	private final String name;
	private final String iconUrl;
	private final List<AppStub> appStubs = new ArrayList<AppStub>();

	public AppStubFolder(TVirtualFolder folder) {
		id = folder.getFolderId();
		name = folder.getFolderName();
		iconUrl = folder.getIcon();
		// A null app list gives an empty stub list rather than null.
		if (folder.getVirtualApps() != null) {
			for (TAppResource resource : folder.getVirtualApps()) {
				appStubs.add(new AppStub(new App(resource)));
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Returns the internal list, not a copy.
	 */
	public List<AppStub> getAppStubs() {
		return appStubs;
	}
}
