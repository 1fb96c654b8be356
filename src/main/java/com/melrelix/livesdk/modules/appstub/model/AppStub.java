/*
 * Wraps one App as a stub that a folder lists; the App is fixed at construction.
 */
package com.melrelix.livesdk.modules.appstub.model;

import com.melrelix.livesdk.modules.app.App;

/**
 * An app the server offers in a folder, shown before it is installed.
 */
public class AppStub {

	private final App app;

	public AppStub(App app) {
		this.app = app;
	}

	public App getApp() {
		return app;
	}
}
