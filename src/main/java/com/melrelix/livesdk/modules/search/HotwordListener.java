/*
 * Callback that takes the search box's hot words, on top of the common network Listener.
 */
package com.melrelix.livesdk.modules.search;

import com.melrelix.livesdk.commons.net.Listener;

/**
 * Receives the search box's hot words.
 */
public interface HotwordListener extends Listener {
	/**
	 * LauncherSdk.getHotwords passes an empty array when the server sends no words.
	 */
	void onGetHotwords(String[] hotwords);
}
