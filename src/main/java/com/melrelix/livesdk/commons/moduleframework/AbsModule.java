/*
 * Defines the contract that LiveSdk drives for each module: tables for its database, features, a
 * first-run hook and an init step that runs while the module is enabled.
 */
package com.melrelix.livesdk.commons.moduleframework;

import com.melrelix.livesdk.commons.db.DataTable;

import java.util.List;

/**
 * A part of the live SDK. LiveSdk makes its tables, calls onAppFirstInit on the app's first run and
 * init while it is enabled; setEnabled switches it on or off.
 */
public abstract class AbsModule {

	public abstract String getName();

	public abstract boolean isEnabled();

	public abstract void init();

	public abstract List<AbsFeature> getFeatures();

	public abstract List<DataTable> getTables();

	public abstract void onAppFirstInit(boolean enabled);

	protected abstract void onEnabled(boolean enabled);

	/**
	 * Only forwards to the subclass's onEnabled, so what switching does is left entirely to that
	 * hook.
	 */
	public void setEnabled(boolean enabled) {
		onEnabled(enabled);
	}
}
