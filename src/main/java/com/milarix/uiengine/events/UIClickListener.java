/*
 * A single-method callback, so a lambda such as (v, e) -> ... can serve as one.
 */
package com.milarix.uiengine.events;

import com.milarix.uiengine.nodes.UIView;

/**
 * Receives a click: a touch that went down and up on the same view.
 */
public interface UIClickListener {
	void onClick(UIView view, UIEvent event);
}
