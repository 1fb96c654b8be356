/*
 * A callback with one method, execute, that takes nothing and returns nothing.
 */
package com.torberio.fontsdk.callback;

/**
 * Work that the SDK runs on the main thread.
 */
public interface ActionCallback {
	void execute();
}
