package com.milarix.uiengine.nodes;

import com.milarix.uiengine.events.UIClickListener;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.events.a;

/**
 * A node the user sees and touches: a touch that goes down and up on it is a click. Its capture
 * listener sees the touch first and may refuse it.
 */
public class UIView extends Node {

	private UIClickListener clickListener;
	private a captureListener;

	public void setOnClickListener(UIClickListener listener) {
		clickListener = listener;
		mTouchEnabled = true;
	}

	public void setOnClickCaptureListener(a listener) {
		captureListener = listener;
		mTouchEnabled = true;
	}

	@Override
	public boolean onTouchDown(UIEvent event) {
		return captureListener == null || captureListener.touchDown(this, event);
	}

	@Override
	public void onTouchUp(UIEvent event) {
		if (captureListener != null) {
			captureListener.touchUp(this, event);
		}
		if (hitTest(event.getX(), event.getY())) {
			performClick(event);
		}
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
