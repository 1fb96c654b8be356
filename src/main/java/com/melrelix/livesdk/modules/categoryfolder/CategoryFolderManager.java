package com.melrelix.livesdk.modules.categoryfolder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melrelix.livesdk.LiveSdk;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.categoryfolder.model.CategoryItem;
import com.melrelix.livesdk.modules.categoryfolder.table.CategoryTable;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TClassFolderAppListReq;
import com.nq.interfaces.launcher.TClassFolderAppListResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recommends apps for the launcher's category folders, from the live server.
 */
public class CategoryFolderManager {

	private static final CategoryFolderManager instance = new CategoryFolderManager();

	private volatile boolean enabled;

	public static CategoryFolderManager getInstance() {
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Asks the server for the apps of a category, keeps them in the category table and hands them
	 * to the listener on the main thread; onErr when disabled or the call fails.
	 */
	public void getRecommends(final int categoryId, final CategoryRecommendListener listener) {
		if (!enabled) {
			listener.onErr();
			return;
		}
		LiveSdk.call(listener, () -> {
			TClassFolderAppListReq req = new TClassFolderAppListReq();
			req.setLqAppTypeIds(Collections.singletonList(categoryId));
			TClassFolderAppListResp resp = LiveSdk.launcherService().getClassFolderAppList(LiveSdk.getUserInfo(), req);
			List<CategoryItem> items = new ArrayList<CategoryItem>();
			List<TAppResource> apps = resp.getClassFolderAppList() == null ? null
					: resp.getClassFolderAppList().get(categoryId);
			SQLiteDatabase db = LiveSdk.getDatabase();
			db.delete(CategoryTable.NAME, "category_id = ?", new String[] { String.valueOf(categoryId) });
			for (TAppResource resource : apps == null ? new ArrayList<TAppResource>() : apps) {
				App app = new App(resource);
				items.add(new CategoryItem(categoryId, app));
				ContentValues values = new ContentValues();
				values.put("category_id", categoryId);
				values.put("app_id", app.getAppId());
				values.put("name", app.getName());
				values.put("package_name", app.getPackageName());
				values.put("icon_url", app.getIconUrl());
				values.put("link_url", app.getLinkUrl());
				db.insert(CategoryTable.NAME, null, values);
			}
			CategoryFolderPrefs.getInstance().setLongValue("last_get_recommend_time", System.currentTimeMillis());
			return () -> listener.onRecommendsLoaded(items);
		});
	}
}
