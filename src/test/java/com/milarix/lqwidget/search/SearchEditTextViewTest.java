/*
 * Tests for the search box: its hot words come from the server, show in the text field a letter at
 * a time and roll on, and a tap opens a board whose search button, local app results, close button
 * and web bar are driven through real touches and the launcher's IME editor. The last test builds
 * a result view on its own and checks where the web bar sits for few, many and no matches. Before
 * launch, every test installs Calendar and Camera and gives the server the words news and games.
 */
package com.milarix.lqwidget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.milarix.launcher.LiveLauncher;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.launcherframework.views.LFImageButton;
import com.milarix.launcherframework.views.window.PopupWindowManager;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LiveServer;
import testsupport.Device;
import testsupport.Engine;
import testsupport.Scenes;

@RunWith(RobolectricTestRunner.class)
public class SearchEditTextViewTest {

	private Application app;
	private LiveServer server;
	private LiveLauncher launcher;
	/**
	 * The first search box in the running scene, found once the launcher has started.
	 */
	private SearchEditTextView box;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Device.installApp("com.android.calendar", "Calendar", false);
		Device.installApp("com.example.camera", "Camera", false);
		server = new LiveServer();
		server.useAsServer(app);
		server.hotWords.addAll(Arrays.asList("news", "games"));
		launcher = Engine.launch();
		box = Scenes.find(Director.getInstance().getRunningScene(), SearchEditTextView.class).get(0);
	}

	/**
	 * The board is a shared instance, so it is dismissed here even if a test failed before closing
	 * it.
	 */
	@After
	public void tearDown() {
		if (SearchHotwordManager.getInstance().isSearchHotwordShow()) {
			SearchHotwordManager.getInstance().dismissSearchHotwordBroad();
		}
		server.stop();
	}

	/**
	 * Text shown in the box's field, read from the first MyUITextFieldTTF under it.
	 */
	private String field() {
		return Scenes.find(box, MyUITextFieldTTF.class).get(0).getString();
	}

	@Test
	public void hotWordsRollAndTheBoardFindsAndLaunchesAnApp() {
		// Waiting for two letters makes sure a hot word is showing; the assert only needs a
		// prefix, since the word may still be growing.
		Engine.frameUntil(() -> field().length() > 1);
		assertTrue(field(), "news".startsWith(field()) || "games".startsWith(field()));

		// Kept for the search URL: the board searches the word that was showing at the tap.
		String hotWord = field();
		box.mSearchClickBoxView.performClick(null);
		HotwordGroupView board = (HotwordGroupView) PopupWindowManager.getPopup();
		// with the field empty, the search button searches the hot word the board opened on
		tap(Scenes.find(board.getSearchBox(), LFImageButton.class).get(0), 0.5f);
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("=" + hotWord));
		// the user taps the board's box and types on the keyboard
		board.getSearchBox().getSearchEditText().attachToIME();
		shadowOf(Looper.getMainLooper()).idle();
		launcher.getImeEditor().getText().append("ca");
		Engine.frame();
		LocalAppSearchView results = board.getLocalSearch();
		List<LauncherView> apps = Scenes.find(results, LauncherView.class);
		// Calendar and Camera both contain "ca", so two icons show, Calendar first.
		assertEquals(2, apps.size());
		assertEquals("Calendar", apps.get(0).getTitleLabel().getString());
		apps.get(0).performClick(null);
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.calendar", launched.getComponent().getPackageName());

		// a tap on the drawn close button clears the text and the results
		Node close = Scenes.find(board.getSearchBox(), LFImageButton.class).get(1);
		assertTrue(close.isVisible());
		tap(close, 0.5f);
		assertEquals("", board.getSearchBox().getSearchEditText().getString());
		assertFalse(close.isVisible());
		assertEquals(0, Scenes.find(results, LauncherView.class).size());

		// no app matches: a tap just under the top of the web bar, where it is drawn, searches
		launcher.getImeEditor().getText().append("zqx");
		Engine.frame();
		Node webBar = results.getChildren().get(0);
		// Node y grows upwards, so a share of (h - 15) / h lands 15 units below the top; for a
		// height of 100 that is y 85.
		tap(webBar, (webBar.getHeight() - 15) / webBar.getHeight());
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("=zqx"));

		// Back closes both the popup and the hot word board.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Engine.frame();
		assertNull(PopupWindowManager.getPopup());
		assertFalse(SearchHotwordManager.getInstance().isSearchHotwordShow());
	}

	/** A tap on node's middle, at height share of its height. */
	private static void tap(Node node, float share) {
		// World point of the tap; touch y grows downwards on the 1280-high screen, so it is
		// flipped.
		float[] at = node.convertToWorldSpace(node.getWidth() / 2, node.getHeight() * share);
		Director.getInstance().touchDown((int) at[0], (int) (1280 - at[1]), 0, 0);
		// Down and up at the same point make a click.
		Director.getInstance().touchUp((int) at[0], (int) (1280 - at[1]), 0, 0);
	}

	@Test
	public void eachRollTakesAnotherWordAndTheSameWordsKeepTheRoll() {
		// the server's words have come first
		Engine.frameUntil(() -> field().length() > 1);
		// Three words give every refresh another word to turn to, so each of the twenty refreshes
		// must change the field.
		String[] words = { "apple", "berry", "cherry" };
		box.setHotwords(words);
		String previous = field();
		for (int i = 0; i < 20; i++) {
			box.refreshHotwords();
			assertNotEquals(previous, field());
			previous = field();
		}
		// Waiting past two letters means the roll is well under way before the same words are set
		// again.
		Engine.frameUntil(() -> field().length() > 2);
		String rolled = field();
		// An equal array, even a new one, keeps the current word and its progress.
		box.setHotwords(words.clone());
		assertEquals(rolled, field());
		// New words restart the roll at the first letter, so "zebra" shows as "z".
		box.setHotwords(new String[] { "zebra" });
		assertEquals("z", field());
	}

	@Test
	public void theWebBarFollowsAFewAppsAndStaysAtTheBottomUnderMany() {
		// Thirty more apps named "Cam" make "cam" match many.
		for (int i = 0; i < 30; i++) {
			Device.installApp("com.example.cam" + i, "Cam " + i, false);
		}
		LocalAppSearchView results = new LocalAppSearchView(720, 1000);
		Node webBar = results.getChildren().get(0);
		// One match: the bar sits above y 0 and its inner node is 720 less 40 on each side.
		results.search("calendar");
		assertEquals(720 - 2 * 40, webBar.getChildren().get(0).getChildren().get(0).getWidth(), 1);
		assertTrue(webBar.getY() > 0);
		// Many matches: the bar drops to y 0 and its inner node takes the full 720.
		results.search("cam");
		assertEquals(0, webBar.getY(), 0);
		assertEquals(720, webBar.getChildren().get(0).getChildren().get(0).getWidth(), 1);
		// No match: the bar rises above the bottom again.
		results.search("nothing like it");
		assertTrue(webBar.getY() > 0);
	}
}
