/*
 * The base callback for server results; LiveSdk.call invokes onErr on the main thread when work
 * fails.
 */
package com.melrelix.livesdk.commons.net;

/**
 * Receives the answer of a call to the live server; onErr when there is none.
 */
public interface Listener {
	void onErr();
}
