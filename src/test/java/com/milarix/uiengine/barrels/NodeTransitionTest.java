/*
 * Tests for workspace page transitions and their grids: each effect is first run through the
 * launcher, then cloth, fold and sphere transitions are driven on bare 100 x 100 nodes. A
 * transition is started with the outgoing and incoming node, stepped, then finished, which drops
 * the grids from the nodes, and disposed, which deletes a framebuffer.
 */
package com.milarix.uiengine.barrels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.launcher.LiveLauncher;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.grid.Grid3D;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GlStandIn;
import standin.LiveServer;
import testsupport.Engine;
import testsupport.Scenes;

@RunWith(RobolectricTestRunner.class)
public class NodeTransitionTest {

	private LiveServer server;

	@Before
	public void setUp() throws Exception {
		server = new LiveServer();
		server.useAsServer(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void eachEffectTurnsTheWorkspaceToTheNextScreenAndLeavesThePagesAsTheyWere() {
		LiveLauncher launcher = Engine.launch();
		LauncherScene scene = launcher.getMainScene();
		// Effects 1 to 3 are set one by one through the workspace preference.
		for (int effect = 1; effect <= 3; effect++) {
			LauncherPreferences.setWorkspaceEffectsPosition(launcher, effect);
			int from = scene.getCurrentScreen();
			// Alternates between screens 2 and 1 so every pass really moves.
			int to = from == 2 ? 1 : 2;
			// Mesh draws counted before the snap; a transition that draws its grid adds to them.
			int meshDraws = GlStandIn.count("glDrawElements");
			scene.snapToScreen(to);
			Engine.frameUntil(() -> scene.getCurrentScreen() == to);
			assertTrue("effect " + effect, GlStandIn.count("glDrawElements") > meshDraws);
			assertTrue(Scenes.find(scene, FoldTransition.FoldPage.class).isEmpty());
			// After the move each page is back to plain state: no grid, z 0, white, and a matrix
			// that only translates to its position.
			for (UIView page : scene.getPages()) {
				assertNull(page.getGrid());
				assertEquals(0, page.getZOrder());
				assertEquals(Color.WHITE, page.getColor());
				Matrix4 plain = new Matrix4().translate(page.getX(), page.getY(), 0);
				assertArrayEquals("effect " + effect, plain.val, page.getLocalMatrix(new Matrix4()).val, 0.001f);
			}
		}
	}

	/**
	 * A 100 x 100 child of parent at x, y 0.
	 */
	private static Node page(Node parent, float x) {
		Node node = new Node();
		node.setSize(100, 100);
		node.setPosition(x, 0);
		parent.addChild(node);
		return node;
	}

	@Test
	public void clothRowsTurnInTurnFromTheBottom() {
		Engine.start(400, 800);
		Node parent = new Node();
		Node out = page(parent, 0);
		ClothTransition cloth = new ClothTransition();
		// Cloth needs only the outgoing page; the incoming one may be null.
		cloth.start(out, null);
		Grid3D grid = (Grid3D) out.getGrid();
		Vector3 vertex = new Vector3();
		// the row at y 50 of 100 (row 50 of the 100 rows) starts turning at 0.2
		cloth.applyCurl(out, null, 0, 100, 0.2f);
		// At 0.2 row 0 has already moved while row 50 is still flat, so rows turn from the bottom
		// upwards.
		assertEquals(0, grid.getVertex(0, 50, vertex).z, 0.0001f);
		assertTrue(grid.getVertex(0, 0, vertex).z != 0);
		// 0.05 later, row 50 has turned as well.
		cloth.applyCurl(out, null, 0, 100, 0.25f);
		assertTrue(grid.getVertex(0, 50, vertex).z != 0);
		// finish removes the grid from the page.
		cloth.finish();
		assertNull(out.getGrid());
		int deleted = GlStandIn.count("glDeleteFramebuffer");
		// dispose deletes exactly one framebuffer.
		cloth.dispose();
		assertEquals(deleted + 1, GlStandIn.count("glDeleteFramebuffer"));
	}

	@Test
	public void foldPagesFadeInTheIncomingHalfAndDarkenTheBackground() {
		Engine.start(400, 800);
		Node parent = new Node();
		FoldTransition fold = new FoldTransition();
		fold.start(page(parent, 0), page(parent, 100));
		// A quarter of the way through the fold.
		fold.updateFrame(0.25f);
		List<Float> alphas = new ArrayList<Float>();
		for (FoldTransition.FoldPage p : Scenes.find(parent, FoldTransition.FoldPage.class)) {
			// Alphas rounded to thousandths so the float can equal 0.212; 0.3 x sin(pi / 4) is
			// 0.2121.
			alphas.add(Math.round(p.getColor().a * 1000) / 1000f);
		}
		// the incoming half shows at 2 x 0.25; the background pages at 0.3 x sin(0.5 x pi / 2)
		assertEquals(1, alphas.stream().filter(a -> a == 0.5f).count());
		assertEquals(2, alphas.stream().filter(a -> a == 0.212f).count());
	}

	@Test
	public void sphereGridsAreBuiltOnceAndReused() {
		Engine.start(400, 800);
		Node parent = new Node();
		Node out = page(parent, 0);
		Node in = page(parent, 100);
		SphereTransition sphere = new SphereTransition();
		sphere.start(out, in);
		// The grids stay with the transition: after the swap, the outgoing grid is on whichever
		// node is outgoing.
		Object outGrid = out.getGrid();
		Object inGrid = in.getGrid();
		sphere.finish();
		sphere.start(in, out);
		assertSame(outGrid, in.getGrid());
		assertSame(inGrid, out.getGrid());

		// a see-through page is drawn opaque into its grid and keeps its opacity
		in.setOpacity(0.5f);
		// beforeDraw and afterDraw run inside the director's batch.
		com.milarix.uiengine.nodes.Director.getInstance().getBatch().begin();
		in.getGrid().beforeDraw(in);
		in.getGrid().afterDraw(in);
		com.milarix.uiengine.nodes.Director.getInstance().getBatch().end();
		// The page is drawn opaque into the grid, but its own opacity is still 0.5 afterwards.
		assertEquals(0.5f, in.getOpacity(), 0);
		sphere.finish();
		int deleted = GlStandIn.count("glDeleteFramebuffer");
		// dispose deletes exactly one framebuffer.
		sphere.dispose();
		assertEquals(deleted + 1, GlStandIn.count("glDeleteFramebuffer"));
	}
}
