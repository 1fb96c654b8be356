/*
 * A no-op base to subclass. By default it claims every touch and does nothing else, so an override
 * of touchDown that returns false declines the touch.
 */
package com.milarix.uiengine.events;

import com.milarix.uiengine.nodes.UIView;

/**
 * A view's click-capture listener: it sees the view's touches before its click listener.
 * touchDown returns whether the view takes the touch (and so the click); touchUp and onClick
 * follow.
 */
public class UIClickCaptureListener implements UIClickListener {

	public boolean touchDown(UIView view, UIEvent event) {
		return true;
	}

	public void touchUp(UIView view, UIEvent event) {
	}

	@Override
	public void onClick(UIView view, UIEvent event) {
	}
}
