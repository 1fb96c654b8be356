/*
 * Serves category folder recommendations from a cache that lasts one day. getRecommends refreshes
 * the category table from the server at most once per day, tracked by one stored timestamp, and
 * then always answers from the table. The enabled flag lives only in memory and starts false, so
 * enable must be called before any request succeeds. Database and network work runs through
 * LiveSdk.call off the main thread.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrelix.livesdk.LiveSdk;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.categoryfolder.model.CategoryItem;
import com.melrelix.livesdk.modules.categoryfolder.table.CategoryTable;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TClassFolderAppListReq;
import com.nq.interfaces.launcher.TClassFolderAppListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommends apps for the launcher's category folders, from the live server.
 */
public class CategoryFolderManager {

	private static final CategoryFolderManager instance = new CategoryFolderManager();

	/**
	 * A key in the module's preference file; when it is missing the value is 0, so the first
	 * request always fetches.
	 */
	private static final String LAST_TIME = "last_get_recommend_time";
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Volatile, so a change made on one thread is seen by the next check on any other thread.
	 */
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
	 * Hands the listener the apps of the given categories on the main thread: asked of the server
	 * (all the categories in one request, kept in the category table) when the last fetch is a day
	 * old or older, else read from the table; onErr when disabled or the call fails.
	 */
	public void getRecommends(final List<Integer> categoryIds, final CategoryRecommendListener listener) {
		if (!enabled) {
			listener.onErr();
			return;
		}
		LiveSdk.call(listener, () -> {
			SQLiteDatabase db = LiveSdk.getDatabase();
			CategoryFolderPrefs prefs = CategoryFolderPrefs.getInstance();
			// One timestamp covers all categories. If [1,2] is fetched and [3] is asked within the
			// day, 3 is read from the table and comes back empty. A clock set backwards gives a
			// negative difference and keeps the cache.
			if (System.currentTimeMillis() - prefs.getLongValue(LAST_TIME, 0) >= DAY) {
				TClassFolderAppListReq req = new TClassFolderAppListReq();
				req.setLqAppTypeIds(categoryIds);
				TClassFolderAppListResp resp = LiveSdk.launcherService().getClassFolderAppList(LiveSdk.getUserInfo(), req);
				for (int categoryId : categoryIds) {
					List<TAppResource> apps = resp.getClassFolderAppList() == null ? null
							: resp.getClassFolderAppList().get(categoryId);
					// Each requested category is cleared before its new rows go in, so a category
					// the server leaves out, or a null answer map, leaves that category empty.
					db.delete(CategoryTable.NAME, "category_id = ?", new String[] { String.valueOf(categoryId) });
					for (TAppResource resource : apps == null ? new ArrayList<TAppResource>() : apps) {
						App app = new App(resource);
						ContentValues values = new ContentValues();
						values.put("category_id", categoryId);
						values.put("app_id", app.getAppId());
						values.put("name", app.getName());
						values.put("package_name", app.getPackageName());
						values.put("icon_url", app.getIconUrl());
						values.put("link_url", app.getLinkUrl());
						db.insert(CategoryTable.NAME, null, values);
					}
				}
				// Saved only after every category is rewritten. If the call or a write throws, the
				// old timestamp stays and the next request fetches again, while categories already
				// rewritten keep their new rows.
				prefs.setLongValue(LAST_TIME, System.currentTimeMillis());
			}
			List<CategoryItem> items = new ArrayList<CategoryItem>();
			// Items come grouped by category in the order of categoryIds; a repeated id appears
			// twice.
			for (int categoryId : categoryIds) {
				try (Cursor c = db.query(CategoryTable.NAME, new String[] { "app_id", "name", "package_name",
						"icon_url", "link_url" }, "category_id = ?", new String[] { String.valueOf(categoryId) },
						null, null, "rowid")) {
					while (c.moveToNext()) {
						items.add(new CategoryItem(categoryId, new App(c.getString(0), c.getString(1), c.getString(2),
								c.getString(3), c.getString(4))));
					}
				}
			}
			return () -> listener.onRecommendsLoaded(items);
		});
	}
}
