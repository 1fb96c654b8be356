/*
 * Turns a touch that goes down and then up on the node into a click, sent first to an optional
 * capture listener and then to the click listener. Both listeners receive a new event whose point
 * is converted into the parent's space. The hit test that decides the click uses the event's own
 * point.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.events.UIClickListener;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.events.UIClickCaptureListener;

/**
 * A node the user sees and touches: a touch that goes down and up on it is a click. Its capture
 * listener sees the touch first and may refuse it. The listeners get the touch's point in the
 * space of the view's parent, where its bounding box lies.
 */
public class UIView extends Node {

	private UIClickListener clickListener;
	private UIClickCaptureListener captureListener;

	public void setOnClickListener(UIClickListener listener) {
		clickListener = listener;
		// Setting either listener turns touch on for the node.
		mTouchEnabled = true;
	}

	public void setOnClickCaptureListener(UIClickCaptureListener listener) {
		captureListener = listener;
		mTouchEnabled = true;
	}

	@Override
	public boolean onTouchDown(UIEvent event) {
		// With no capture listener every touch is accepted; otherwise the capture listener's
		// answer decides whether this view takes the touch.
		return captureListener == null || captureListener.touchDown(this, inParentSpace(event));
	}

	@Override
	public void onTouchUp(UIEvent event) {
		UIEvent local = inParentSpace(event);
		if (captureListener != null) {
			captureListener.touchUp(this, local);
		}
		if (hitTest(event.getX(), event.getY())) {
			performClick(local);
		}
	}

	/** the scene's event with its point in the space of this view's parent, as the listeners get it */
	private UIEvent inParentSpace(UIEvent event) {
		// A view without a parent passes the scene's event on unchanged.
		if (getParentNode() == null) {
			return event;
		}
		Vector2 point = getParentNode().convertToNodeSpace(event.getX(), event.getY());
		return new UIEvent(event.getType(), point.x, point.y, event.getPointer());
	}

	/** Tells the capture listener, then the click listener, of a click. */
	public void performClick(UIEvent event) {
		if (captureListener != null) {
			captureListener.onClick(this, event);
		}
		if (clickListener != null) {
			clickListener.onClick(this, event);
		}
	}
}
