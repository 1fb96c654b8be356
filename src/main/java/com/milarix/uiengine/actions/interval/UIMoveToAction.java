/*
 * A pooled action that moves its target linearly from its position at the first step to (endX,
 * endY). obtain sets up an instance taken from the pool, and the first stop returns it to the pool
 * after onStop and the listener have run.
 */
package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.base.Action;

/**
 * Moves its node in a straight line from where it is at the start to (x, y). Pooled: obtain one,
 * and it goes back to the pool once it has stopped and its listener has heard it.
 */
public class UIMoveToAction extends Action implements Pool.Poolable {

	private float startX, startY, endX, endY;

	public UIMoveToAction() {
		// A public no-argument constructor lets the libGDX pool create instances; the duration is
		// set in obtain.
		super(0);
	}

	public static UIMoveToAction obtain(float duration, float x, float y) {
		UIMoveToAction action = Pools.obtain(UIMoveToAction.class);
		action.duration = duration;
		action.endX = x;
		action.endY = y;
		return action;
	}

	@Override
	protected void onStart() {
		// The start position is read at the first step, not at obtain, so the move begins from
		// wherever the node is at that moment.
		startX = target.getX();
		startY = target.getY();
	}

	@Override
	protected void update(float progress) {
		target.setPosition(startX + (endX - startX) * progress, startY + (endY - startY) * progress);
	}

	@Override
	public void stop() {
		boolean wasDone = isDone();
		super.stop();
		// The action is freed only on its first stop, so it enters the pool once; holders should
		// drop their reference after it stops.
		if (!wasDone) {
			Pools.free(this);
		}
	}

	@Override
	public void reset() {
		// Clears the listener and target so a reused instance keeps neither.
		setActionListener(null);
		target = null;
	}
}
