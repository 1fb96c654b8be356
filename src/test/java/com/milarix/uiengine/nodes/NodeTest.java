/*
 * Tests for scene nodes under the director: how position, anchor and parent scale map to world
 * space, how a touch picks the topmost visible view and becomes a click, and how a timed move
 * action runs across frames and reports its start and stop. Each test starts the engine at 400 x
 * 800 and runs a fresh empty scene.
 */
package com.milarix.uiengine.nodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.UIMoveToAction;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.events.UIClickCaptureListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GlStandIn;
import testsupport.Engine;

@RunWith(RobolectricTestRunner.class)
public class NodeTest {

	/**
	 * JUnit builds a new instance for each test, so scene and heard start empty every time.
	 */
	private final Node scene = new Node();
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() {
		Engine.start(400, 800);
		Director.getInstance().runWithScene(scene);
	}

	@Test
	public void anchorAndParentsPlaceANodeInTheWorld() {
		UIView group = new UIView();
		group.setPosition(100, 200);
		group.setSize(200, 200);
		scene.addChild(group);
		UIView child = new UIView();
		child.setSize(40, 20);
		child.setAnchorPoint(0.5f, 0.5f);
		child.setPosition(50, 50);
		group.addChild(child);
		// An anchor in the middle moves the child back by half its size: 50 - 20 + 100 is 130 and
		// 50 - 10 + 200 is 240.
		assertArrayEquals(new float[] { 130, 240 }, child.convertToWorldSpace(0, 0), 0.001f);
		child.ignoreAnchorPointForPosition(true);
		// Ignoring the anchor puts the corner at the position: 100 + 50 and 200 + 50.
		assertArrayEquals(new float[] { 150, 250 }, child.convertToWorldSpace(0, 0), 0.001f);
		group.setScale(2);
		// Group scale 2 doubles the child's offset: 100 + 2 x 50 is 200 and 200 + 2 x 50 is 300;
		// the width of 40 becomes 80.
		assertArrayEquals(new float[] { 200, 300 }, child.convertToWorldSpace(0, 0), 0.001f);
		assertEquals(80, child.getBoundingBoxInWorld().width, 0.001f);
	}

	@Test
	public void aTouchGoesToTheTopmostViewAndUpOnItIsAClick() {
		UIView below = new UIView();
		below.setSize(100, 100);
		below.setOnClickListener((view, event) -> heard.add("below"));
		UIView above = new UIView();
		above.setSize(50, 50);
		above.setOnClickListener((view, event) -> heard.add("above " + event.getX() + "," + event.getY()));
		// Added first but with z 1, so above lies over below.
		scene.addChild(above, 1);
		scene.addChild(below);
		Director director = Director.getInstance();

		// screen y grows downwards: (10, 790) is world (10, 10)
		director.touchDown(10, 790, 0, 0);
		director.touchUp(10, 790, 0, 0);
		// World (80, 80) is outside the 50 x 50 above, so below takes it.
		director.touchDown(80, 720, 0, 0);
		director.touchUp(80, 720, 0, 0);
		// moved off before the release: no click
		director.touchDown(80, 720, 0, 0);
		director.touchUp(300, 300, 0, 0);
		// The click event carries world coordinates.
		assertEquals("[above 10.0,10.0, below]", heard.toString());

		above.setVisible(false);
		assertSame(below, scene.findTouchTarget(10, 10));
		// A capture listener returning false from touchDown stops the click, so heard stays at
		// two.
		below.setOnClickCaptureListener(new UIClickCaptureListener() {
			@Override
			public boolean touchDown(UIView view, UIEvent event) {
				return false;
			}
		});
		director.touchDown(10, 790, 0, 0);
		director.touchUp(10, 790, 0, 0);
		assertEquals(2, heard.size());
		// (150, 150) is outside both views.
		assertNull(scene.findTouchTarget(150, 150));
	}

	@Test
	public void aMoveActionEndsAtItsTargetAndTellsItsListener() throws Exception {
		Sprite sprite = new Sprite();
		sprite.setPosition(0, 0);
		scene.addChild(sprite);
		// 0.05 seconds to (100, 40).
		UIMoveToAction move = UIMoveToAction.obtain(0.05f, 100, 40);
		move.setActionListener(new Action.ActionListener() {
			@Override
			public void onActionStart(Action action) {
				heard.add("start");
			}

			@Override
			public void onActionStop(Action action) {
				heard.add("stop " + action.getTarget().getX() + "," + action.getTarget().getY());
			}
		});
		sprite.runAction(move);
		int draws = GlStandIn.count("glClear");
		// Frames run with real time between them, at most 50 x 10 ms, until the action is done.
		for (int i = 0; i < 50 && sprite.getNumberOfRunningActions() > 0; i++) {
			Thread.sleep(10);
			Engine.frame();
		}
		assertEquals("[start, stop 100.0,40.0]", heard.toString());
		assertEquals(0, sprite.getNumberOfRunningActions());
		// The frames also cleared the screen.
		assertTrue(GlStandIn.count("glClear") > draws);
	}
}
