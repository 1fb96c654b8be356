/*
 * A no-op base to subclass; x and y give the point in the view's own space, while the event keeps
 * its own coordinates.
 */
package com.milarix.uiengine.events;

/**
 * A scroll view's capture listener: it sees each touch that goes down on the view before the view
 * scrolls, with the point in the view's own space.
 */
public class UITouchCaptureListener {

	public void onTouchDown(UIEvent event, float x, float y, int pointer, int button) {
	}
}
