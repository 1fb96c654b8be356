/*
 * Adds an image result to Listener: a loader calls onLoaded with a decoded bitmap, or onErr.
 */
package com.melrelix.livesdk.commons.image;

import android.graphics.Bitmap;

import com.melrelix.livesdk.commons.net.Listener;

/**
 * Receives a loaded image on the main thread.
 */
public interface ImageListener extends Listener {
	void onLoaded(Bitmap bitmap);
}
