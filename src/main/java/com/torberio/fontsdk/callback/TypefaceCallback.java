/*
 * A one-method callback that pairs each delivered Typeface with the id of the font it was loaded
 * for.
 */
package com.torberio.fontsdk.callback;

import android.graphics.Typeface;

/**
 * Receives a loaded typeface on the main thread; Typeface.DEFAULT when the font could not be had.
 */
public interface TypefaceCallback {
	void onTypefaceLoaded(String fontId, Typeface typeface);
}
