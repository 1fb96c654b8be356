/*
 * Base class for timed node actions. startWithTarget binds a node and resets the state. Each step
 * then runs onStart and the start callback first, updates with the current progress, notifies the
 * listener, and stops when progress reaches 1. stop runs onStop and the stop callback only once,
 * however often it is called.
 */
package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.nodes.Node;

/**
 * Something a node does over time. The node runs it each frame with step(delta): update gets the
 * progress from 0 to 1, and the listener hears the start, each update and the stop.
 */
public abstract class Action {

	/** Hears an action; each method does nothing unless overridden. */
	public interface ActionListener {
		default void onActionStart(Action action) {
		}

		default void onActionUpdate(Action action, float progress) {
		}

		default void onActionStop(Action action) {
		}
	}

	protected Node target;
	protected float duration;
	protected float elapsed;
	private boolean started;
	private boolean done;
	private ActionListener listener;

	protected Action(float duration) {
		this.duration = duration;
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public ActionListener getActionListener() {
		return listener;
	}

	public Node getTarget() {
		return target;
	}

	public float getDuration() {
		return duration;
	}

	public boolean isDone() {
		return done;
	}

	/** Binds the action to the node that runs it. */
	public void startWithTarget(Node node) {
		target = node;
		elapsed = 0;
		started = false;
		done = false;
	}

	/** Advances by delta seconds; the last step reaches progress 1 and stops the action. */
	public void step(float delta) {
		// Steps after the stop are ignored.
		if (done) {
			return;
		}
		// The first step only starts the action: elapsed stays 0, so its progress is 0 whatever
		// the delta is.
		if (!started) {
			started = true;
			onStart();
			if (listener != null) {
				listener.onActionStart(this);
			}
		} else {
			elapsed += delta;
		}
		// Example: a duration of 0.6 stepped by 0.2 gives progress 0, about 0.33, about 0.67, then
		// 1, and stops. A duration of 0 or less goes straight to 1 on the first step.
		float progress = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(progress);
		if (listener != null) {
			listener.onActionUpdate(this, progress);
		}
		if (progress >= 1) {
			stop();
		}
	}

	/** Ends the action where it is; the listener hears the stop once. */
	public void stop() {
		// Runs at most once per start; startWithTarget clears done again.
		if (done) {
			return;
		}
		done = true;
		onStop();
		if (listener != null) {
			listener.onActionStop(this);
		}
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected abstract void update(float progress);
}
