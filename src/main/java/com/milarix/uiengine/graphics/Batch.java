/*
 * A SpriteBatch that also reports the matrix its vertices are drawn through.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * The sprite batch the scene is drawn with.
 */
public class Batch extends SpriteBatch {

	private final Matrix4 combined = new Matrix4();

	/** projection times transform: what the batch's vertices are drawn through */
	public Matrix4 getCombinedMatrix() {
		// Returns the same reused matrix, recomputed on each call; copy it to keep its value past
		// the next call.
		return combined.set(getProjectionMatrix()).mul(getTransformMatrix());
	}
}
