/*
 * Base for page transitions. run stores the callback and calls start to capture the nodes and the
 * outgoing node's centre. It then runs an anonymous Action of the transition's duration on the
 * outgoing node's parent, which turns progress into t = ±progress and calls updateFrame. When the
 * action stops after updateFrame has flagged that |t| reached 1, finish runs the callback; stop
 * clears that flag first, so an early stop skips finish.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.nodes.Node;

/**
 * A transition from one node (a workspace page) to another: run plays it as an action on the
 * outgoing node's parent, over a time t that goes from 0 to 1, or to -1 backwards; start sets
 * the nodes up, updateFrame shows each t, finish puts the nodes back, and stop ends it early.
 */
public abstract class NodeTransition implements Disposable {

	protected Node outgoingTargetNode;
	protected Node incomingTargetNode;
	/** the outgoing node's centre, in its parent */
	protected final Vector2 center = new Vector2();
	protected final Vector3 offset = new Vector3();
	protected int gridCols = 1;
	protected int gridRows = 1;
	protected int outType = 0;
	protected int inType = 1;
	protected float duration = 0.6f;
	private Action action;
	private Action.ActionListener updateListener;
	private Runnable onFinished;
	/** set once updateFrame has shown the end */
	private boolean done;

	/** The listener hears each step of the transition's action. */
	protected void setUpdateListener(Action.ActionListener listener) {
		updateListener = listener;
	}

	/**
	 * Plays the transition from outgoing to incoming (which may be null), forwards (t to 1) or
	 * backwards (t to -1); onFinished runs once it has finished.
	 */
	public void run(Node outgoing, Node incoming, boolean forward, Runnable onFinished) {
		this.onFinished = onFinished;
		start(outgoing, incoming);
		// A backwards run goes from 0 down to -1, so updateFrame sees a negative t.
		final float sign = forward ? 1 : -1;
		action = new Action(duration) {
			@Override
			protected void update(float progress) {
				updateFrame(sign * progress);
			}

			@Override
			protected void onStop() {
				if (done) {
					finish();
				}
			}
		};
		action.setActionListener(updateListener);
		// The outgoing node must have a parent. That parent is the action's target, which stop
		// later uses.
		outgoing.getParentNode().runAction(action);
	}

	/** Sets the transition up for its two nodes. */
	public void start(Node outgoing, Node incoming) {
		outgoingTargetNode = outgoing;
		incomingTargetNode = incoming;
		// The centre comes from the node's left and bottom; for example, left 0, bottom 0 and size
		// 720x1280 give (360, 640).
		center.set(outgoing.getLeft() + outgoing.getWidth() / 2, outgoing.getBottom() + outgoing.getHeight() / 2);
		done = false;
	}

	/** Shows the transition at t, from -1 to 1. */
	public void updateFrame(float t) {
		// A subclass that overrides updateFrame must call this version, or done is never set and
		// finish never runs.
		if (Math.abs(t) >= 1) {
			done = true;
		}
	}

	/** Puts the nodes back as they are outside the transition. */
	public void finish() {
		// The callback is cleared before it runs, so it runs only once even if finish is reached
		// again.
		Runnable finished = onFinished;
		onFinished = null;
		if (finished != null) {
			finished.run();
		}
	}

	/** Ends the transition where it is, without finishing it. */
	public void stop() {
		if (action != null && !action.isDone()) {
			// With done cleared, the action's onStop skips finish, so onFinished does not run.
			done = false;
			action.getTarget().stopAction(action);
		}
	}

	public boolean isRunning() {
		return action != null && !action.isDone();
	}

	/** whether a touch or a key may end the transition early */
	public boolean isSkippable() {
		return false;
	}

	/** whether the incoming node hides what is behind the transition */
	public boolean isOpaque() {
		return true;
	}

	@Override
	public void dispose() {
	}
}
