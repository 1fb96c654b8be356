/*
 * Keeps a static stack of model-view matrices shared by all drawing: Node.draw pushes its local
 * matrix and pops it after its children, and grids push an absolute identity while capturing.
 * Every push must be matched by one pop, in reverse order.
 */
package com.milarix.uiengine.math;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayDeque;

/**
 * The engine's model-view matrix while a scene is drawn (GL_MODELVIEW, 5888, as GL 1.x named
 * it): each node pushes its transform for itself and its children, and pops it after.
 */
public class MatrixUtils {

	public static final int GL_MODELVIEW = 5888;

	private static final ArrayDeque<Matrix4> modelView = new ArrayDeque<Matrix4>();

	/** Multiplies the current matrix by local, for what is drawn until the pop. */
	public static void push(Matrix4 local) {
		// The new top is the old top times local, so local acts on points first; an empty stack
		// starts from identity.
		Matrix4 top = modelView.isEmpty() ? new Matrix4() : new Matrix4(modelView.peek());
		modelView.push(top.mul(local));
	}

	/** Makes matrix the current one, whatever was before, until the pop. */
	public static void pushAbsolute(Matrix4 matrix) {
		modelView.push(new Matrix4(matrix));
	}

	public static void pop() {
		// ArrayDeque.pop throws NoSuchElementException on an empty stack.
		modelView.pop();
	}

	/** a copy of the current matrix of mode (GL_MODELVIEW); identity outside drawing */
	public static Matrix4 getMatrix(int mode) {
		return getMatrix(mode, new Matrix4());
	}

	/** a copy of the current matrix of mode (GL_MODELVIEW), or of defaultMatrix outside drawing */
	public static Matrix4 getMatrix(int mode, Matrix4 defaultMatrix) {
		if (mode != GL_MODELVIEW) {
			throw new IllegalArgumentException("matrix mode " + mode);
		}
		// A copy, so callers may change it without touching the stack.
		return new Matrix4(modelView.isEmpty() ? defaultMatrix : modelView.peek());
	}
}
