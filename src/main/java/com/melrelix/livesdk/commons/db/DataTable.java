/*
 * Names one SDK database table and gives the statement LiveSdk runs to create it.
 */
package com.melrelix.livesdk.commons.db;

/**
 * A table of the SDK's own database, made by LiveSdk for the module that lists it.
 */
public abstract class DataTable {

	public abstract String getName();

	/** the CREATE TABLE statement */
	public abstract String getCreateSql();
}
