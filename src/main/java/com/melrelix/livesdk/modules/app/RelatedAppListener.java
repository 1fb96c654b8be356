/*
 * Receives a list of related apps on success, or onErr from Listener on failure.
 */
package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.net.Listener;

import java.util.List;

/**
 * Receives the apps the server relates to an app.
 */
public interface RelatedAppListener extends Listener {
	void onRelatedApps(List<App> apps);
}
