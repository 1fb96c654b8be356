/*
 * Pairs one App with the category id it was stored under, so a mixed list from getRecommends can
 * be split back by category.
 */
package com.melrelix.livesdk.modules.categoryfolder.model;

import com.melrelix.livesdk.modules.app.App;

/**
 * An app the server recommends for a category folder.
 */
public class CategoryItem {

	private final int categoryId;
	private final App app;

	public CategoryItem(int categoryId, App app) {
		this.categoryId = categoryId;
		this.app = app;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public App getApp() {
		return app;
	}
}
