/*
 * Holds a node's geometry, look, children and actions, and walks the tree three ways: Director
 * calls update to step actions, draw to render and findTouchTarget to route a touch, each
 * recursing into the children list that addChild keeps sorted by z-order. Two transforms are kept
 * apart: getLocalMatrix, with the visual 3D turn and translation, goes onto the MatrixUtils stack
 * for drawing, while getLocalTransform and getWorldTransform, flat and without them, serve hit
 * tests, bounding boxes and point conversion. Displayed opacity and colour are worked out again
 * from the parent's on every draw.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.base.UIZone;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.graphics.Batch;
import com.milarix.uiengine.grid.NodeGrid;
import com.milarix.uiengine.math.MatrixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene graph, in its parent's coordinates with y up. Its position is where its
 * anchor point (a fraction of its size) stands, or its lower-left corner when the anchor is
 * ignored for position. Children draw in z-order, those below 0 under the node itself; opacity
 * and colour pass down to them. A touch-enabled node takes the touches that hit it: its capture
 * listener sees them first, and a touch that goes up where it went down is a click.
 * For page transitions a node also has a depth, a z position, a visual turn about y and a visual
 * translation (drawn, not hit-tested), and may be drawn through a grid: captured into a frame
 * buffer and drawn as the grid's mesh.
 */
public class Node implements Disposable {

	protected float x, y, width, height;
	protected float anchorX, anchorY;
	protected boolean ignoreAnchorPointForPosition;
	protected float scaleX = 1, scaleY = 1, rotation;
	protected int zOrder;
	protected boolean visible = true;
	protected float opacity = 1;
	protected final Color color = new Color(Color.WHITE);
	protected Node parent;
	protected final List<Node> children = new ArrayList<Node>();
	private final List<Action> actions = new ArrayList<Action>();
	protected String name;
	protected boolean disposed;
	protected boolean mTouchEnabled;
	/** the opacity the node was last drawn with: its own times its parents' */
	protected float displayedOpacity = 1;
	/** the colour the node was last drawn with: its own times its parents', alpha times opacity */
	protected final Color mDisplayedColor = new Color(Color.WHITE);
	/**
	 * depth changes only through the three-argument setSize and positionZ only through the
	 * three-argument setPosition; both reach getLocalMatrix alone.
	 */
	protected float depth, anchorZ, positionZ;
	/** the z of the node's anchor in its own space, anchorZ x depth */
	protected float mOriginZ;
	/**
	 * Read only by getLocalMatrix, so the turn moves what is drawn but not hit tests or bounding
	 * boxes.
	 */
	private float visualRotationY;
	private final Vector3 visualTranslation = new Vector3();
	private NodeGrid grid;
	/**
	 * With an active grid, draw then skips the node and its children and only blits the last
	 * capture.
	 */
	private boolean onlyGridRender;
	/** a shader of the node's own, for nodes that draw their own meshes */
	protected ShaderProgram mShaderProgram;
	/**
	 * One object reused by every getWorldTransform call and returned as is, so a caller's result
	 * is overwritten by the next call.
	 */
	private final Affine2 worldTransform = new Affine2();

	public Node() {
	}

	// ---- tree

	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	/** Adds child at z-order z, after the children of the same z. */
	public void addChild(Node child, int z) {
		// Detached first, so a node is in one children list at a time.
		if (child.parent != null) {
			child.removeFromParent();
		}
		child.zOrder = z;
		child.parent = this;
		int i = 0;
		// Steps past every child whose z is at most z, keeping the list sorted: with z-orders -1,
		// 0, 0, 2, a new child of z 0 goes in at index 3.
		while (i < children.size() && children.get(i).zOrder <= z) {
			i++;
		}
		children.add(i, child);
	}

	public void removeChild(Node child) {
		// Only an actual child loses its parent link; any other node is left alone.
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public void removeAllChildren() {
		// Iterates a copy because removeChild shrinks children.
		for (Node child : new ArrayList<Node>(children)) {
			removeChild(child);
		}
	}

	public void removeFromParent() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	public List<Node> getChildren() {
		// The live list, kept sorted by addChild; adding to it directly skips that order, which
		// draw relies on.
		return children;
	}

	public int getChildrenCount() {
		return children.size();
	}

	public Node getParentNode() {
		return parent;
	}

	public int getZOrder() {
		return zOrder;
	}

	/** Moves the node to z-order z among its siblings. */
	public void setZOrder(int z) {
		if (parent != null) {
			Node p = parent;
			// Removing and adding again re-sorts the node; it lands after the siblings of the same
			// z.
			p.removeChild(this);
			p.addChild(this, z);
		} else {
			zOrder = z;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// ---- geometry

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setWidth(float width) {
		this.width = width;
		// Called on every width or height change, so setSize calls it twice.
		sizeChanged();
	}

	public void setHeight(float height) {
		this.height = height;
		sizeChanged();
	}

	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	public Vector2 getSize() {
		return new Vector2(width, height);
	}

	public void setSize(Vector2 size) {
		setSize(size.x, size.y);
	}

	public void setSize(float width, float height, float depth) {
		this.depth = depth;
		// mOriginZ is kept at anchorZ x depth here and in the three-argument setAnchorPoint, the
		// two places where either factor changes.
		mOriginZ = anchorZ * depth;
		setSize(width, height);
	}

	public float getDepth() {
		return depth;
	}

	/** The node's size changed. */
	protected void sizeChanged() {
	}

	public void setAnchorPoint(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public void setAnchorPoint(float anchorX, float anchorY, float anchorZ) {
		setAnchorPoint(anchorX, anchorY);
		this.anchorZ = anchorZ;
		mOriginZ = anchorZ * depth;
	}

	public Vector2 getAnchorPoint() {
		return new Vector2(anchorX, anchorY);
	}

	public float getAnchorPointX() {
		return anchorX;
	}

	public float getAnchorPointY() {
		return anchorY;
	}

	/** the anchor point in the node's own space */
	public float getOriginX() {
		return anchorX * width;
	}

	public float getOriginY() {
		return anchorY * height;
	}

	public float getOriginZ() {
		return mOriginZ;
	}

	public Vector2 getPosition() {
		return new Vector2(x, y);
	}

	public void setPosition(float x, float y, float z) {
		setPosition(x, y);
		positionZ = z;
	}

	/** Turns the drawn node about the y axis through its anchor, by degrees. */
	public void rotateYVisual3D(float degrees) {
		visualRotationY = degrees;
	}

	/** Moves the drawn node by (x, y, z). */
	public void setToTranslationVisual3D(float x, float y, float z) {
		visualTranslation.set(x, y, z);
	}

	public NodeGrid getGrid() {
		return grid;
	}

	/** Draws the node through grid from now on; null draws it directly again. */
	public void setGrid(NodeGrid grid) {
		this.grid = grid;
	}

	/** Draws only the grid's mesh, from the capture already made, not the node again. */
	public void setOnlyGridRender(boolean only) {
		onlyGridRender = only;
	}

	/** the drawing transform from this node's space to its parent's, with the visual 3D turn */
	public Matrix4 getLocalMatrix(Matrix4 out) {
		// Read right to left on a point: shift by minus the anchor and mOriginZ, scale, rotate
		// about z, turn about y, then move to the anchor's place plus the visual translation and
		// positionZ. For x 200, width 100 and anchor x 0.5, own x 50 lands at 200.
		float ax = anchorX * width, ay = anchorY * height;
		return out.idt()
				.translate(getLeft() + ax + visualTranslation.x, getBottom() + ay + visualTranslation.y,
						positionZ + visualTranslation.z)
				.rotate(Vector3.Y, visualRotationY).rotate(Vector3.Z, rotation).scale(scaleX, scaleY, 1)
				.translate(-ax, -ay, -mOriginZ);
	}

	public void setAnchorPoint(Vector2 anchor) {
		setAnchorPoint(anchor.x, anchor.y);
	}

	public void ignoreAnchorPointForPosition(boolean ignore) {
		ignoreAnchorPointForPosition = ignore;
	}

	public boolean isIgnoreAnchorPointForPosition() {
		return ignoreAnchorPointForPosition;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/** degrees, counter-clockwise about the anchor point */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	/** the node's lower-left corner in its parent */
	public float getLeft() {
		// With x 200, width 100 and anchor x 0.5 the left is 150; when the anchor is ignored it is
		// 200.
		return ignoreAnchorPointForPosition ? x : x - anchorX * width;
	}

	public float getBottom() {
		return ignoreAnchorPointForPosition ? y : y - anchorY * height;
	}

	/** the transform from this node's space to its parent's */
	public Affine2 getLocalTransform(Affine2 out) {
		// The flat counterpart of getLocalMatrix, without the visual turn, the visual translation
		// and z.
		float ax = anchorX * width, ay = anchorY * height;
		return out.setToTranslation(getLeft() + ax, getBottom() + ay).rotate(rotation).scale(scaleX, scaleY)
				.translate(-ax, -ay);
	}

	/** the transform from this node's space to the scene's */
	public Affine2 getWorldTransform() {
		Affine2 local = getLocalTransform(new Affine2());
		if (parent == null) {
			return worldTransform.set(local);
		}
		// Recurses up to the root: the parent's world transform times local, so local acts first.
		return worldTransform.set(parent.getWorldTransform()).mul(local);
	}

	/** the scene point {x, y} of the point (localX, localY) of this node */
	public float[] convertToWorldSpace(float localX, float localY) {
		Vector2 point = new Vector2(localX, localY);
		getWorldTransform().applyTo(point);
		return new float[] { point.x, point.y };
	}

	public Vector2 convertToNodeSpace(float worldX, float worldY) {
		Vector2 point = new Vector2(worldX, worldY);
		// Inverted on a copy, since inv would overwrite the shared worldTransform.
		new Affine2(getWorldTransform()).inv().applyTo(point);
		return point;
	}

	/** the node's box in its parent's coordinates */
	public Rectangle getBoundingBox() {
		return transformedBox(getLocalTransform(new Affine2()));
	}

	public Rectangle getBoundingBoxRelativeToParent() {
		return getBoundingBox();
	}

	/** the node's box in the scene's coordinates */
	public Rectangle getBoundingBoxInWorld() {
		return transformedBox(getWorldTransform());
	}

	private Rectangle transformedBox(Affine2 transform) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		Vector2 corner = new Vector2();
		for (int i = 0; i < 4; i++) {
			// Corners (0, 0), (w, 0), (0, h) and (w, h) in turn; the result is the axis-aligned
			// box around them, so a 100 x 50 node rotated 90 degrees gives 50 x 100.
			transform.applyTo(corner.set(i % 2 == 0 ? 0 : width, i < 2 ? 0 : height));
			minX = Math.min(minX, corner.x);
			minY = Math.min(minY, corner.y);
			maxX = Math.max(maxX, corner.x);
			maxY = Math.max(maxY, corner.y);
		}
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	/** whether the scene point (worldX, worldY) falls inside the node */
	public boolean hitTest(float worldX, float worldY) {
		Vector2 local = convertToNodeSpace(worldX, worldY);
		// Left and bottom edges count, right and top do not; a node of zero width or height is
		// never hit.
		return local.x >= 0 && local.y >= 0 && local.x < width && local.y < height;
	}

	// ---- look

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	/** Works out mDisplayedColor from the parent's displayed colour. */
	protected void updateDisplayedColor(Color parentColor) {
		// Uses displayedOpacity, so updateDisplayedOpacity must run first, as draw does; alpha is
		// the node's colour alpha times the inherited opacity, and the parent colour's alpha plays
		// no part.
		mDisplayedColor.set(color.r * parentColor.r, color.g * parentColor.g, color.b * parentColor.b,
				color.a * displayedOpacity);
	}

	/** Works out displayedOpacity from the parent's. */
	protected void updateDisplayedOpacity(float parentOpacity) {
		// A parent at 0.5 and an own opacity of 0.5 give 0.25.
		displayedOpacity = parentOpacity * opacity;
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	// ---- actions

	public void runAction(Action action) {
		// Started at once; an action added during update is first stepped on the next update,
		// since update walks a copy.
		action.startWithTarget(this);
		actions.add(action);
	}

	public void stopAction(Action action) {
		if (actions.remove(action)) {
			action.stop();
		}
	}

	public void stopAllActions() {
		List<Action> running = new ArrayList<Action>(actions);
		// Cleared before the stops, so an action whose stop calls stopAction finds nothing left to
		// remove.
		actions.clear();
		for (Action action : running) {
			action.stop();
		}
	}

	public int getNumberOfRunningActions() {
		return actions.size();
	}

	/** Steps the actions of this node and its children by delta seconds. */
	public void update(float delta) {
		for (Action action : new ArrayList<Action>(actions)) {
			// Skips an action that an earlier one stopped in this pass; a done action is dropped
			// after its last step.
			if (actions.contains(action)) {
				action.step(delta);
				if (action.isDone()) {
					actions.remove(action);
				}
			}
		}
		// Children step after the node's own actions, invisible ones too.
		for (Node child : new ArrayList<Node>(children)) {
			child.update(delta);
		}
	}

	// ---- touch

	public void enableTouch() {
		mTouchEnabled = true;
	}

	/**
	 * The topmost visible, touch-enabled node under the scene point, searching the children
	 * first, drawn last first; null when none is.
	 */
	public Node findTouchTarget(float worldX, float worldY) {
		if (!visible) {
			return null;
		}
		// Last child first, since it draws on top; a child can win outside its parent's bounds,
		// and a node that is not touch-enabled still passes touches on to its children. Children
		// below z 0, drawn under the node, are still asked before it.
		for (int i = children.size() - 1; i >= 0; i--) {
			Node hit = children.get(i).findTouchTarget(worldX, worldY);
			if (hit != null) {
				return hit;
			}
		}
		return mTouchEnabled && hitTest(worldX, worldY) ? this : null;
	}

	/** @return whether the node takes the touch, and with it the moves and the release */
	public boolean onTouchDown(UIEvent event) {
		return true;
	}

	public void onTouchDragged(UIEvent event) {
	}

	public void onTouchUp(UIEvent event) {
	}

	// ---- drawing

	public void draw(Batch batch, float parentOpacity) {
		draw(batch, parentOpacity, Color.WHITE);
	}

	/**
	 * Draws the children below z 0, then the node itself (onRender), then the other children, in
	 * the node's transform; through its grid when it has an active one.
	 */
	public void draw(Batch batch, float parentOpacity, Color parentColor) {
		// Returns before the push, so an invisible node leaves the matrix stack untouched and
		// hides its whole subtree.
		if (!visible) {
			return;
		}
		updateDisplayedOpacity(parentOpacity);
		updateDisplayedColor(parentColor);
		// Matched by the pop at the end; grids and children read this matrix as the node's place.
		MatrixUtils.push(getLocalMatrix(new Matrix4()));
		boolean gridOn = grid != null && grid.isActive();
		if (gridOn && !onlyGridRender) {
			grid.beforeDraw(this);
		}
		if (!gridOn || !onlyGridRender) {
			int i = 0;
			// Relies on children being sorted by z, so the negative ones come first.
			for (; i < children.size() && children.get(i).zOrder < 0; i++) {
				children.get(i).draw(batch, displayedOpacity, mDisplayedColor);
			}
			onRender(batch);
			for (; i < children.size(); i++) {
				children.get(i).draw(batch, displayedOpacity, mDisplayedColor);
			}
		}
		if (gridOn) {
			if (!onlyGridRender) {
				grid.afterDraw(this);
			}
			// Ended for blit, which begins its own batch or draws a mesh directly, and begun again
			// for the caller's following draws.
			batch.end();
			grid.blit();
			batch.begin();
		}
		MatrixUtils.pop();
	}

	/** Draws the node itself, at displayedOpacity; a plain node draws nothing. */
	public void onRender(Batch batch) {
	}

	/** The scene is shown, with the GL context ready: a scene makes its content here. */
	public void onEnter() {
	}

	// ---- copy and dispose

	@Override
	public Object clone() {
		return copyWithZone(null);
	}

	/**
	 * Copies the node's own state (not its children or actions) into zone.copyObject, or into a
	 * new node of this class.
	 */
	public Object copyWithZone(UIZone zone) {
		Node copy;
		if (zone != null && zone.copyObject != null) {
			copy = (Node) zone.copyObject;
		} else {
			try {
				// Needs a no-arg constructor; a class without one must override this or pass a
				// zone object.
				copy = getClass().getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(getClass() + " needs copyWithZone", e);
			}
		}
		// Not copied: parent, children, actions, grid, visual turn and translation, shader,
		// displayed colour and opacity, and disposed.
		copy.x = x;
		copy.y = y;
		copy.width = width;
		copy.height = height;
		copy.anchorX = anchorX;
		copy.anchorY = anchorY;
		copy.ignoreAnchorPointForPosition = ignoreAnchorPointForPosition;
		copy.scaleX = scaleX;
		copy.scaleY = scaleY;
		copy.rotation = rotation;
		copy.zOrder = zOrder;
		copy.visible = visible;
		copy.opacity = opacity;
		copy.color.set(color);
		copy.depth = depth;
		copy.anchorZ = anchorZ;
		copy.mOriginZ = mOriginZ;
		copy.positionZ = positionZ;
		copy.name = name;
		copy.mTouchEnabled = mTouchEnabled;
		return copy;
	}

	public boolean isDisposed() {
		return disposed;
	}

	/** Disposes the node and its children, and stops its actions. */
	@Override
	public void dispose() {
		// Runs once; the children are disposed but stay in the list, and the node stays with its
		// parent.
		if (disposed) {
			return;
		}
		disposed = true;
		stopAllActions();
		for (Node child : new ArrayList<Node>(children)) {
			child.dispose();
		}
	}
}
