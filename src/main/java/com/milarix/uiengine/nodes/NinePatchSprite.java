/*
 * Replaces Sprite's plain region draw with a NinePatch built once from the constructor's region
 * and borders, stretched over the node's width and height; tint, blending and opacity still come
 * from Sprite.onRender.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.base.UIZone;
import com.milarix.uiengine.graphics.Batch;
import com.milarix.uiengine.math.MatrixUtils;

/**
 * A sprite whose region stretches only between its borders (left, right, top, bottom pixels), so
 * its corners keep their size.
 */
public class NinePatchSprite extends Sprite {

	private NinePatch patch;

	/**
	 * Leaves the patch null, so the sprite draws nothing; copyWithZone's reflection needs this
	 * constructor.
	 */
	public NinePatchSprite() {
	}

	public NinePatchSprite(TextureRegion region, int left, int right, int top, int bottom) {
		super(region);
		patch = region == null ? null : new NinePatch(region, left, right, top, bottom);
	}

	@Override
	protected void drawRegion(Batch batch) {
		if (patch == null) {
			return;
		}
		batch.setTransformMatrix(MatrixUtils.getMatrix(MatrixUtils.GL_MODELVIEW));
		patch.draw(batch, 0, 0, width, height);
	}

	@Override
	public Object copyWithZone(UIZone zone) {
		NinePatchSprite copy = (NinePatchSprite) super.copyWithZone(zone);
		// The copy shares the same NinePatch object.
		copy.patch = patch;
		return copy;
	}
}
