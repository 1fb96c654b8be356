/*
 * Names the category recommendation table and gives its schema: one row per app, found by category
 * id only, with no primary key or uniqueness rule.
 */
package com.melrelix.livesdk.modules.categoryfolder.table;

import com.melrelix.livesdk.commons.db.DataTable;

/**
 * The recommendations last received for each category.
 */
public class CategoryTable extends DataTable {

	public static final String NAME = "category_recommend";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE " + NAME + " (category_id INTEGER, app_id TEXT, name TEXT, package_name TEXT,"
				+ " icon_url TEXT, link_url TEXT)";
	}
}
