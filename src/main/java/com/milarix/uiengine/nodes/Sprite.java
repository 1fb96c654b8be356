/*
 * Draws its texture region from onRender, which Node.draw calls between the children below z 0 and
 * the rest: it sets the batch's blend factors and tint, draws in node space, then restores white
 * and the default blending for the next node. NinePatchSprite overrides only drawRegion.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.base.UIZone;
import com.milarix.uiengine.graphics.Batch;
import com.milarix.uiengine.math.MatrixUtils;

/**
 * A view that draws a texture region stretched over its size, tinted by its colour. It starts
 * with the region's size and its anchor at its centre.
 */
public class Sprite extends UIView {

	protected TextureRegion region;
	private int blendSrc = GL20.GL_SRC_ALPHA;
	private int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;

	public Sprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public Sprite(TextureRegion region) {
		this();
		setTextureRegion(region);
		// A null region leaves the size at 0 x 0.
		if (region != null) {
			setSize(region.getRegionWidth(), region.getRegionHeight());
		}
	}

	public TextureRegion getTextureRegion() {
		return region;
	}

	/** Draws region from now on; the sprite keeps its size. */
	public void setTextureRegion(TextureRegion region) {
		this.region = region;
	}

	/** the GL blend factors the region is drawn with, such as GL_SRC_ALPHA (770), GL_ONE_MINUS_SRC_ALPHA (771) */
	public void setBlendFunction(int src, int dst) {
		blendSrc = src;
		blendDst = dst;
	}

	@Override
	public void onRender(Batch batch) {
		if (region == null) {
			return;
		}
		batch.setBlendFunction(blendSrc, blendDst);
		// mDisplayedColor carries the node's and parents' colour, with alpha times the inherited
		// opacity, so this tint also fades the region.
		batch.setColor(mDisplayedColor);
		drawRegion(batch);
		// Reset because the batch is shared by every node drawn after this one.
		batch.setColor(1, 1, 1, 1);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	protected void drawRegion(Batch batch) {
		// The current model-view puts node-space (0, 0) at the node's lower-left corner.
		batch.setTransformMatrix(MatrixUtils.getMatrix(MatrixUtils.GL_MODELVIEW));
		batch.draw(region, 0, 0, width, height);
	}

	@Override
	public Object copyWithZone(UIZone zone) {
		Sprite copy = (Sprite) super.copyWithZone(zone);
		copy.region = region;
		copy.blendSrc = blendSrc;
		copy.blendDst = blendDst;
		return copy;
	}
}
