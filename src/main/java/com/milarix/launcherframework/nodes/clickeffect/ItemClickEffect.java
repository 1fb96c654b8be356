/*
 * Base of the click effects. play attaches the effect node under the view when it has no parent,
 * then runs a timed Action on that node. Each update of the Action hands its progress to apply,
 * and its stop applies progress 1 before calling the callback. Subclasses supply only apply.
 */
package com.milarix.launcherframework.nodes.clickeffect;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.nodes.UIView;

/**
 * The effect a click plays on an item before it acts: an action, run on the item's effect node,
 * that animates the item and leaves it as it was.
 */
public abstract class ItemClickEffect {

	protected float duration = 0.25f;

	/** Shows the effect at progress (0 to 1); at 1 the view is as it was. */
	protected abstract void apply(UIView view, float progress);

	/** Plays the effect on view, then calls callback (when there is one). */
	public void play(UIView effectNode, final UIView view, final Runnable callback) {
		if (effectNode.getParentNode() == null) {
			view.addChild(effectNode);
		}
		effectNode.runAction(new Action(duration) {
			@Override
			protected void update(float progress) {
				apply(view, progress);
			}

			@Override
			protected void onStop() {
				apply(view, 1);
				if (callback != null) {
					callback.run();
				}
			}
		});
	}
}
