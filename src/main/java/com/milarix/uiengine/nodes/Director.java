/*
 * Owns the one Batch and both cameras, made in create, and drives each frame: drawFrame clears the
 * screen, enters a newly set scene once, steps its actions, then draws it through whichever camera
 * usePerspective picks. Touches are turned into scene coordinates with y up and routed to a single
 * node, the one that accepted the down, until the touch ends.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.graphics.Batch;

/**
 * Runs the engine: it is the libGDX application listener that steps and draws the running scene
 * each frame, through an orthographic camera (or a perspective one while usePerspective is set),
 * and hands the screen's touches to the scene's nodes.
 */
public class Director extends InputAdapter implements ApplicationListener {

	/** set while a page transition runs */
	public static boolean transitionRunning;

	/** draw through a perspective camera that sees the scene plane at its size */
	public static boolean usePerspective;

	private static final Director instance = new Director();

	private Node runningScene;
	private Batch batch;
	private OrthographicCamera orthographic;
	private PerspectiveCamera perspective;
	private Node touched;
	private Node enteredScene;
	private float width, height;

	public static Director getInstance() {
		return instance;
	}

	public Node getRunningScene() {
		return runningScene;
	}

	/** Shows scene from the next frame on, sized to the screen; it enters on that frame. */
	public void runWithScene(Node scene) {
		runningScene = scene;
	}

	public Batch getBatch() {
		return batch;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** the camera the scene is drawn through now */
	public Camera getCamera() {
		return usePerspective ? perspective : orthographic;
	}

	@Override
	public void create() {
		batch = new Batch();
		orthographic = new OrthographicCamera();
		perspective = new PerspectiveCamera();
		Gdx.input.setInputProcessor(this);
		// Sizes the cameras at once, before any scene is drawn.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void resize(int w, int h) {
		width = w;
		height = h;
		orthographic.setToOrtho(false, w, h);
		// pages turn in 3D: the view reaches well in front of and behind the screen's plane
		orthographic.near = -4 * Math.max(w, h);
		// With an 800 x 600 screen this gives near -3200 and far 3200.
		orthographic.far = 4 * Math.max(w, h);
		perspective.fieldOfView = 60;
		perspective.viewportWidth = w;
		perspective.viewportHeight = h;
		perspective.near = 1;
		// The distance at which a 60-degree vertical view spans exactly h at z 0, so the scene
		// plane appears at its own size; for h 600 it is about 519.6, and far becomes about 2078.
		float distance = (float) (h / 2 / Math.tan(Math.toRadians(perspective.fieldOfView / 2)));
		perspective.far = distance * 4;
		perspective.position.set(w / 2f, h / 2f, distance);
		perspective.lookAt(w / 2f, h / 2f, 0);
		perspective.update();
		if (runningScene != null) {
			runningScene.setSize(w, h);
		}
	}

	@Override
	public void render() {
		drawFrame(Gdx.graphics.getDeltaTime());
	}

	/** Steps the scene's actions by delta seconds and draws it. */
	public void drawFrame(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		if (runningScene == null) {
			return;
		}
		// A scene is entered once, on the first frame after runWithScene switches to it, and sized
		// first so onEnter builds at screen size; setting the same scene again does not enter it
		// again.
		if (enteredScene != runningScene) {
			enteredScene = runningScene;
			runningScene.setSize(width, height);
			runningScene.onEnter();
		}
		runningScene.update(delta);
		Camera camera = getCamera();
		// Updated every frame because usePerspective may switch cameras between frames.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		runningScene.draw(batch, 1);
		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen y grows down and scene y up: on a 600-high screen, screenY 100 is scene y 500.
		UIEvent event = new UIEvent(UIEvent.TOUCH_DOWN, screenX, height - screenY, pointer);
		touched = runningScene == null ? null : runningScene.findTouchTarget(event.getX(), event.getY());
		// A node that refuses the down gets neither the drags nor the release.
		if (touched != null && !touched.onTouchDown(event)) {
			touched = null;
		}
		return touched != null;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (touched != null) {
			touched.onTouchDragged(new UIEvent(UIEvent.TOUCH_DRAGGED, screenX, height - screenY, pointer));
		}
		return touched != null;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Node target = touched;
		// Cleared before the call, so the next touch starts with no target even if onTouchUp
		// throws.
		touched = null;
		if (target != null) {
			target.onTouchUp(new UIEvent(UIEvent.TOUCH_UP, screenX, height - screenY, pointer));
		}
		return target != null;
	}
}
