/*
 * Keeps a single popup node in a static field, adding it to the running scene and removing it on
 * dismiss.
 */
package com.milarix.launcherframework.views.window;

import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;

/**
 * Shows one popup node at a time over the running scene.
 */
public class PopupWindowManager {

	private static Node popup;

	public static void show(Node node) {
		// Any current popup is removed first, so at most one shows.
		dismiss();
		popup = node;
		// A z-order next to the highest int puts the popup above the scene's ordinary children.
		Director.getInstance().getRunningScene().addChild(node, Integer.MAX_VALUE - 1);
	}

	public static void dismiss() {
		if (popup != null) {
			popup.removeFromParent();
			popup = null;
		}
	}

	public static Node getPopup() {
		return popup;
	}
}
