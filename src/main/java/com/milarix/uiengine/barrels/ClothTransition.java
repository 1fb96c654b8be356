/*
 * Turns one node away and another into view as a page that curls around its vertical centre line,
 * drawing each node through a 3D grid whose vertices are moved every frame. start attaches a
 * ClothGrid to each node, and updateFrame maps progress in [-1, 1] to a push back in depth, a
 * rotation fraction, a background fade and a z-order swap before handing the fraction to
 * applyCurl. Each ClothGrid draws a shared background texture and then the node's captured texture
 * on the same mesh. start must run before updateFrame, and finish detaches the grids and resets
 * the node transforms.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.grid.Grid3D;
import com.milarix.uiengine.math.MatrixUtils;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.shaders.ShaderCache;

public class ClothTransition extends NodeTransition {

	private ClothGrid outGrid;
	private ClothGrid inGrid;
	/**
	 * The grids have far more rows than columns because the curl is staggered row by row while
	 * each row turns as a whole; the loops visit gridX+1 by gridY+1 vertices, 21 by 101 here.
	 */
	private final int gridCols = 20;
	private final int gridRows = 100;

	/**
	 * Written by updateFrame and read by ClothGrid.blit, so the background fades in step with the
	 * depth move.
	 */
	private float bgAlpha = 0.0f;
	private Texture bgTexture;

	public ClothTransition() {
		super();
		// Loaded once per instance and released only in dispose.
		bgTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/cloth_bg_scene.png"));
	}

	/**
	 * 动画开始
	 */
	@Override
	public void start(Node outTarget, Node inTarget) {

		Director.transitionRunning = true;

		// Passing the same node twice leaves no incoming node, so one grid is not curled twice in
		// one frame.
		if (outTarget == inTarget) {
			inTarget = null;
		}

		super.start(outTarget, inTarget);

		// Grids are built once and kept after finish, so a later start only rebinds them to the
		// new nodes.
		if (outGrid == null) {
			outGrid = new ClothGrid(outTarget, gridCols, gridRows);
			outGrid.prepare();
		}
		if (inGrid == null && inTarget != null) {
			inGrid = new ClothGrid(inTarget, gridCols, gridRows);
			inGrid.prepare();
		}

		if (outTarget.getGrid() != outGrid) {
			outTarget.setGrid(outGrid);
			outGrid.setTarget(outTarget);
		}
		outTarget.getGrid().setActive(true);

		if (inTarget != null) {
			if (inTarget.getGrid() != inGrid) {
				inTarget.setGrid(inGrid);
				inGrid.setTarget(inTarget);
			}
			inTarget.getGrid().setActive(true);
		}
	}

	/**
	 * 动画结束
	 */
	@Override
	public void finish() {

		// finish detaches the grids but does not dispose them, so start can reuse them.
		Director.transitionRunning = false;

		Node outgoingTarget = outgoingTargetNode;
		Node incommingTarget = incomingTargetNode;

		outgoingTarget.setGrid(null);
		outgoingTarget.setOnlyGridRender(false);
		if (incommingTarget != null) {
			incommingTarget.setGrid(null);
			incommingTarget.setOnlyGridRender(false);
		}
		outgoingTarget.rotateYVisual3D(0f);
		if (incommingTarget != null) {
			incommingTarget.rotateYVisual3D(0f);
		}
		outgoingTarget.setToTranslationVisual3D(0, 0, 0);
		if (incommingTarget != null) {
			incommingTarget.setToTranslationVisual3D(0, 0, 0);
		}
		outgoingTarget.setZOrder(0);
		if (incommingTarget != null) {
			incommingTarget.setZOrder(0);
		}
		outgoingTarget.setColor(1, 1, 1, 1);
		if (incommingTarget != null) {
			incommingTarget.setColor(1, 1, 1, 1);
		}

		super.finish();
	}

	/**
	 * 顶点转换
	 *
	 * @param NodeOut 动画对象
	 * @param NodeIn  动画对象
	 * @param std     起始纵坐标
	 * @param end     结束纵坐标
	 * @param _time   进度[-1~0~1]
	 */
	public void applyCurl(Node NodeOut, Node NodeIn, float std, float end, float _time) {
		// Each row turns over 0.6 of the progress range, and the row start times spread over the
		// other 0.4.
		float c_period = 0.6f;
		float abstime = Math.abs(_time);

		Vector3 sVertexPosition = new Vector3();

		/** 移出的节点 */
		Node tempNode = NodeOut;
		float _w = tempNode.getWidth();
		Grid3D grid = (Grid3D) tempNode.getGrid();

		for (int i = 0; i <= tempNode.getGrid().getGridX(); i++) {
			for (int j = 0; j <= tempNode.getGrid().getGridY(); j++) {
				grid.getOriginalVertex(i, j, sVertexPosition);

				sVertexPosition.x = sVertexPosition.x - _w / 2;

				float rotRadius = sVertexPosition.x;

				float rotang = 0;
				// The row's start time grows from 0 at y == std to 0.4 at y == end. Example: with
				// std 0, end h and abstime 0.5, a row at h/2 has ts 0.2, so its fraction is (0.5 -
				// 0.2) / 0.6 = 0.5, which gives an angle of PI/2 and leaves that row edge-on. At
				// abstime 1 every row has a fraction of 1.
				float ts = (float) ((1.0 - c_period) * (sVertexPosition.y - std) / (end - std));
				if (abstime < ts) {
					rotang = 0;
				} else if (abstime > ts + c_period) {
					rotang = 1.0f;
				} else {
					rotang = (abstime - ts) / c_period;
				}
				rotang = (float) (rotang * Math.PI * Math.signum(_time));

				// Rotates the vertex in the x-z plane about the grid's centre line. The sign of
				// _time sets the direction, and a full fraction turns it by PI.
				sVertexPosition.x = (float) (rotRadius * Math.cos(-rotang));
				sVertexPosition.z = (float) (rotRadius * Math.sin(-rotang));

				sVertexPosition.x += _w / 2;
				grid.setVertex(i, j, sVertexPosition);
			}
		}

		if (NodeIn == null) {
			return;
		}

		/** 移入的节点 */
		float _xMove = NodeOut.getPosition().x - NodeIn.getPosition().x;
		tempNode = NodeIn;
		_w = tempNode.getWidth();
		grid = (Grid3D) tempNode.getGrid();

		for (int i = 0; i <= tempNode.getGrid().getGridX(); i++) {
			for (int j = 0; j <= tempNode.getGrid().getGridY(); j++) {
				grid.getOriginalVertex(i, j, sVertexPosition);

				sVertexPosition.x = sVertexPosition.x - _w / 2;

				// With the radius negated, the incoming node starts mirrored at angle 0 and lands
				// on its own layout at PI. The cosine there is -1, so x goes back to its original
				// value.
				float rotRadius = sVertexPosition.x * -1;

				float rotang = 0;
				float ts = (float) ((1.0 - c_period) * (sVertexPosition.y - std) / (end - std));
				if (abstime < ts) {
					rotang = 0;
				} else if (abstime > ts + c_period) {
					rotang = 1.0f;
				} else {
					rotang = (abstime - ts) / c_period;
				}

				rotang = (float) (rotang * Math.PI * Math.signum(_time));

				sVertexPosition.x = (float) (rotRadius * Math.cos(-rotang));
				sVertexPosition.z = (float) (rotRadius * Math.sin(-rotang));

				sVertexPosition.x += _w / 2;
				sVertexPosition.x += _xMove;
				grid.setVertex(i, j, sVertexPosition);
			}
		}
	}

	/**
	 * 动画刷新
	 *
	 * @param time 进度[-1~0~1]
	 */
	@Override
	public void updateFrame(float time) {
		float _height = outgoingTargetNode.getHeight();
		// The deepest push back is a fifth of the width, and the negative sign moves the nodes
		// away along z.
		float ZMoveMax = -outgoingTargetNode.getWidth() / 5;
		float ZMovetime = 0.1f;

		float abstime = Math.abs(time);

		float zMove = 0;
		float rotAngle = 0;
		// In the first 0.1 of progress the nodes ease back to full depth on a quarter sine while
		// the background fades in. Nothing turns yet.
		if (abstime < ZMovetime) {
			zMove = (float) Math.sin(abstime * Math.PI / 2 / ZMovetime);
			zMove = zMove * ZMoveMax;
			rotAngle = 0;
			bgAlpha = abstime / ZMovetime;
		} else if (abstime > 1 - ZMovetime) {
			float alpha = (abstime - (1 - ZMovetime)) / ZMovetime;
			// Over the last 0.1, alpha falls from 1 to 0 on a half cosine, which brings the depth
			// and the background back to zero while the turn stays complete.
			alpha = ((float) Math.sin(Math.PI / 2 + alpha * Math.PI) + 1) / 2;
			zMove = alpha;
			zMove = zMove * ZMoveMax;
			rotAngle = Math.signum(time);
			bgAlpha = alpha;
		} else {
			zMove = ZMoveMax;
			// In the middle, the rotation fraction rises evenly from 0 to 1. Example: abstime 0.5
			// gives (0.5 - 0.1) / 0.8 = 0.5.
			rotAngle = Math.signum(time) * (abstime - ZMovetime) / (1 - ZMovetime * 2);
			bgAlpha = 1.0f;
		}
		bgAlpha *= 1.0f;

		outgoingTargetNode.setToTranslationVisual3D(0, 0, zMove);
		if (incomingTargetNode != null) {
			incomingTargetNode.setToTranslationVisual3D(0, 0, zMove);
		}

		outgoingTargetNode.rotateYVisual3D(0);
		if (incomingTargetNode != null) {
			incomingTargetNode.rotateYVisual3D(0);
		}

		// Before the halfway point the outgoing page stays on top; after it, the incoming page
		// does. Positive time curls rows starting from y 0, and negative time starts from the top
		// edge.
		if (time > 0) {
			if (abstime < 0.5f) {
				outgoingTargetNode.setZOrder(1);
				if (incomingTargetNode != null) {
					incomingTargetNode.setZOrder(0);
				}
			} else {
				outgoingTargetNode.setZOrder(0);
				if (incomingTargetNode != null) {
					incomingTargetNode.setZOrder(1);
				}
			}
			applyCurl(outgoingTargetNode, incomingTargetNode, 0, _height, rotAngle);
		}
		if (time < 0) {
			if (abstime < 0.5f) {
				outgoingTargetNode.setZOrder(1);
				if (incomingTargetNode != null) {
					incomingTargetNode.setZOrder(0);
				}
			} else {
				outgoingTargetNode.setZOrder(0);
				if (incomingTargetNode != null) {
					incomingTargetNode.setZOrder(1);
				}
			}

			applyCurl(outgoingTargetNode, incomingTargetNode, _height, 0, rotAngle);
		}

		// At exactly zero neither curl branch runs, so only depth and colour are reset here.
		if (0 == time) {
			outgoingTargetNode.setToTranslationVisual3D(0, 0, 0);
			if (incomingTargetNode != null) {
				incomingTargetNode.setToTranslationVisual3D(0, 0, 0);
			}
			outgoingTargetNode.setColor(1, 1, 1, 1);
			if (incomingTargetNode != null) {
				incomingTargetNode.setColor(1, 1, 1, 1);
			}
		}

		super.updateFrame(time);
	}

	@Override
	public void dispose() {
		if (null != bgTexture) {
			bgTexture.dispose();
			bgTexture = null;
		}
		if (outGrid != null) {
			outGrid.dispose();
			outGrid = null;
		}
		if (inGrid != null) {
			inGrid.dispose();
			inGrid = null;
		}
		super.dispose();
	}

	/**
	 * Renders a node through the curled mesh with a shader that is shared through ShaderCache and
	 * compiled only the first time it is needed.
	 */
	private class ClothGrid extends Grid3D {
		private float savedOpacity = 1.0f;
		private Node target;

		public ClothGrid(Node target, int gridx, int gridy) {
			super(target, gridx, gridy);

			ShaderCache shaderCache = ShaderCache.getInstance();
			// the shader class's simple name is its key in the cache
			final String shaderName = com.milarix.uiengine.shaders.ClothShader.class.getSimpleName();
			if (shaderCache.getProgram(shaderName) == null) {
				shaderCache.addProgram(com.milarix.uiengine.shaders.ClothShader.createProgram(), shaderName);
			}
			this.shaderProgram = shaderCache.getProgram(shaderName);

			this.target = target;
		}

		/**
		 * Clearing the grid-only flag here lets the node draw normally until afterDraw sets it
		 * again.
		 */
		public void setTarget(Node mTarget) {
			target = mTarget;
			if (target != null) {
				target.setOnlyGridRender(false);
			}
		}

		@Override
		public void beforeDraw(Node target) {
			if (this.target != null) {
				// The node is captured at full opacity, and any other opacity is put back in
				// afterDraw.
				savedOpacity = this.target.getOpacity();
				this.target.setOpacity(1);
			} else {
				savedOpacity = 1;
			}
			super.beforeDraw(target);
		}

		@Override
		public void afterDraw(Node target) {
			super.afterDraw(target);
			if (this.target != null) {
				this.target.setOnlyGridRender(true);
				if (1.0f != savedOpacity) {
					this.target.setOpacity(savedOpacity);
				}
			}
		}

		private void drawTexture(Texture _tex, float _alpha) {
			_tex.bind();

			Matrix4 projectionMatrix = Director.getInstance().getCamera().combined;
			// 5888 = GL_MODELVIEW
			Matrix4 transformMatrix = MatrixUtils.getMatrix(5888);

			mvpMatrix.set(projectionMatrix).mul(transformMatrix);

			// Culling and blending are switched on only for this draw and then returned to their
			// earlier state. With culling on, triangles that face away from the camera are
			// skipped.
			boolean isCullEnabled = Gdx.gl20.glIsEnabled(GL20.GL_CULL_FACE);
			if (!isCullEnabled) {
				Gdx.gl20.glEnable(GL20.GL_CULL_FACE);
			}
			boolean isBlendEnabled = Gdx.gl20.glIsEnabled(GL20.GL_BLEND);
			if (!isBlendEnabled) {
				Gdx.gl20.glEnable(GL20.GL_BLEND);
			}
			// The pass colour scales all four channels by one alpha, which suits this
			// premultiplied blend.
			Gdx.gl20.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

			shaderProgram.begin();
			shaderProgram.setUniformMatrix("u_projTrans", mvpMatrix);
			shaderProgram.setUniformf("u_passColor", new Color(_alpha, _alpha, _alpha, _alpha));

			mesh.setVertices(vertices);
			mesh.render(shaderProgram, GL20.GL_TRIANGLES);

			shaderProgram.end();

			if (!isCullEnabled) {
				Gdx.gl20.glDisable(GL20.GL_CULL_FACE);
			}
			if (!isBlendEnabled) {
				Gdx.gl20.glDisable(GL20.GL_BLEND);
			}
		}

		@Override
		public void blit() {

			// background first, then the grabbed node texture on top
			if (bgTexture != null) {
				// The background is drawn on the same curled vertices at a quarter of the current
				// fade.
				drawTexture(bgTexture, bgAlpha * 0.25f);
			}

			if (frameBuffer.getColorBufferTexture() != null) {
				drawTexture(frameBuffer.getColorBufferTexture(), 1.0f);
			}
		}
	}

}
