/*
 * Redirects a node's drawing into an off-screen frame buffer: Node.draw calls beforeDraw, draws
 * the node and its children, calls afterDraw, then blit. beforeDraw and afterDraw must pair,
 * because between them the shared batch's projection and the MatrixUtils stack are swapped for the
 * buffer's own, and both expect the batch to be drawing when called. blit instead needs the batch
 * ended. The frame buffer is made lazily by initialize and lives until dispose.
 */
package com.milarix.uiengine.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.graphics.Batch;
import com.milarix.uiengine.math.MatrixUtils;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;

/**
 * Draws its node into a frame buffer (its own, or one it is given) instead of the screen: between
 * beforeDraw and afterDraw the node draws in its own space into the buffer, whose texture
 * getTexture then gives. blit draws that texture in the node's place, when drawToScreen is set.
 * It is divided into gridX x gridY cells for the grids that bend it; retain and release count
 * its users, and the last release disposes it.
 */
public class NodeGrid implements Disposable {

	protected Node target;
	protected final int gridX;
	protected final int gridY;
	protected FrameBuffer frameBuffer;
	private final boolean drawToScreen;
	/**
	 * Set only when initialize made the buffer; dispose frees only such buffers, leaving a given
	 * one to whoever gave it.
	 */
	private boolean ownsBuffer;
	private boolean active;
	private int users;
	private final Matrix4 savedProjection = new Matrix4();
	private final Matrix4 bufferProjection = new Matrix4();

	public NodeGrid(Node target, int gridX, int gridY, boolean drawToScreen, FrameBuffer frameBuffer) {
		this.target = target;
		this.gridX = gridX;
		this.gridY = gridY;
		this.drawToScreen = drawToScreen;
		this.frameBuffer = frameBuffer;
	}

	/** Makes the frame buffer, the node's size, unless the grid was given one. */
	public void initialize() {
		if (frameBuffer == null) {
			// Rounded up to whole pixels and at least 1: a node 0 wide gets 1 pixel, one 100.5
			// wide gets 101.
			frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) Math.ceil(Math.max(1, target.getWidth())),
					(int) Math.ceil(Math.max(1, target.getHeight())), false);
			ownsBuffer = true;
		}
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Texture getTexture() {
		return frameBuffer == null ? null : frameBuffer.getColorBufferTexture();
	}

	/** Sends what the node draws from now on into the frame buffer, in the node's own space. */
	public void beforeDraw(Node target) {
		initialize();
		Batch batch = Director.getInstance().getBatch();
		// Flushes what the batch holds to the screen before the buffer is bound; the batch must be
		// drawing when this is called.
		batch.end();
		savedProjection.set(batch.getProjectionMatrix());
		frameBuffer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// Cleared to transparent so the previous capture does not show through.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(bufferProjection.setToOrtho2D(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight()));
		// Identity on top of the stack: the node draws as if at the buffer's origin, in its own
		// space.
		MatrixUtils.pushAbsolute(new Matrix4());
		batch.begin();
	}

	/** Ends the capture: drawing goes to the screen again. */
	public void afterDraw(Node target) {
		Batch batch = Director.getInstance().getBatch();
		// Ended while the buffer is still bound, so the last queued sprites land in it.
		batch.end();
		MatrixUtils.pop();
		frameBuffer.end();
		batch.setProjectionMatrix(savedProjection);
		batch.begin();
	}

	/** Draws the captured texture where the node stands, when the grid draws to the screen. */
	public void blit() {
		if (!drawToScreen || getTexture() == null) {
			return;
		}
		Batch batch = Director.getInstance().getBatch();
		batch.begin();
		batch.setColor(Color.WHITE);
		batch.setTransformMatrix(MatrixUtils.getMatrix(MatrixUtils.GL_MODELVIEW));
		TextureRegion captured = new TextureRegion(getTexture());
		// Flipped vertically so the capture comes out upright.
		captured.flip(false, true);
		batch.draw(captured, 0, 0, target.getWidth(), target.getHeight());
		batch.end();
	}

	public void retain() {
		users++;
	}

	/** One user less; the last release disposes the grid. */
	public void release() {
		// A release with no matching retain still drops users to 0 or below and disposes.
		if (--users <= 0) {
			dispose();
		}
	}

	@Override
	public void dispose() {
		active = false;
		if (ownsBuffer && frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}
	}
}
