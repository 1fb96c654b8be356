/*
 * Builds a full-screen, touchable board with the search box near the top and the app-result list
 * filling the space below it, and hands the box's text field to the list. Every change to the
 * field's text (an insert, a delete, or the close button) runs the list's search again with the
 * whole current text. A web search goes through LauncherSdk. The home-screen search box that
 * opened the board is stored here so callers can read it back.
 */
package com.milarix.lqwidget.search;

import com.badlogic.gdx.Gdx;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.UIView;

/**
 * The hot-word board, shown over the home screen: the search box (SearchEditTextGroupView) at the
 * top, and under it the installed apps that match what is typed, with the web-search bar
 * (LocalAppSearchView).
 */
public class HotwordGroupView extends UIView {

	private final SearchEditTextGroupView searchBox;
	private final LocalAppSearchView localSearch;
	private SearchEditTextView searchPluginEdit;

	public HotwordGroupView() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		setSize(width, height);
		enableTouch();
		searchBox = new SearchEditTextGroupView();
		// The box height is taken as twice the edit text's y offset inside the box; for example,
		// an offset of 40 gives a height of 80.
		float boxHeight = searchBox.getSearchEditText().getY() * 2;
		// On a 720x1280 screen with that height of 80, the box sits at y 1280 - 80 - 60 = 1140,
		// which leaves a gap of 60 (scaled to the screen width) above it.
		searchBox.setPosition(0, height - boxHeight - SearchUtil.getScaleWidth(60));
		// The list gets the height left under the box minus a scaled 80, here 1280 - 80 - 80 =
		// 1120, and is placed from the bottom-left corner.
		localSearch = new LocalAppSearchView(width, height - boxHeight - SearchUtil.getScaleWidth(80));
		localSearch.ignoreAnchorPointForPosition(true);
		localSearch.setPosition(0, 0);
		localSearch.setTextField(searchBox.getSearchEditText());
		addChild(localSearch);
		addChild(searchBox);
	}

	public SearchEditTextGroupView getSearchBox() {
		return searchBox;
	}

	public LocalAppSearchView getLocalSearch() {
		return localSearch;
	}

	/** Searches the web for word. */
	public void gotoSearchViewDetail(String word) {
		LauncherSdk.search(UIAndroidHelper.getContext(), word, true);
	}

	public void onTextFieldInsertText(String text) {
		localSearch.search(text);
	}

	public void onTextFieldDeleteBackward(String text) {
		localSearch.search(text);
	}

	/** The close button cleared the text: no app matches any more. */
	public void performButtonClose() {
		localSearch.search("");
	}

	/** The board opens on word, the box's current hot word, for the search button. */
	public void setDefaultHotword(String word) {
		searchBox.setDefaultHotword(word);
	}

	/** the home screen's search box that opened the board */
	public void setSearchPluginEdit(SearchEditTextView edit) {
		searchPluginEdit = edit;
	}

	public SearchEditTextView getSearchPluginEdit() {
		return searchPluginEdit;
	}
}
