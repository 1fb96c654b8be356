/*
 * Shows the apps that match a keyword in a scrolling grid, with a web-search bar placed relative
 * to them. The constructor puts the bar at the bottom and the grid above it, separated by GAPV.
 * search() fills the grid from SearchUtil.searchApps and then moves the bar: it goes directly
 * under the apps when they fit, stays pinned at the bottom at full width when the grid must
 * scroll, or goes to the first row when nothing matches. Taps on the bar, including taps forwarded
 * by the grid's scroll view, run performWebSearchViewClick. That method only searches once
 * setTextField has supplied the input field.
 */
package com.milarix.lqwidget.search;

import android.util.Log;

import com.android.launcher.sdk10.ShortcutInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.widgets.textlabels.UITextLabel;

import java.util.Collections;
import java.util.List;

/**
 * 这是一个根据关键字搜索本地应用的界面，分为两个部分，一部分是应用区域，使用AppGridView来实现，另一部分是网搜的部分，使用WebSearchView来实现
 * 。当应用区域的实际高度不超过区域的设定值时，网搜的区域紧紧地跟在了应用区域的下面，否则一直在父节点的底部
 *
 */
public class LocalAppSearchView extends UIView {
	/** 默认界面的应用和网搜界面之间的间隔 */
	private final float GAPV = 37 * Gdx.graphics.getHeight() / 1280;
	/** 网搜界面 */
	private WebSearchView webSearchView;
	/** 应用网格界面 */
	private AppGridView appGridView;
	/**
	 * Stays null until setTextField is called; while it is null, bar taps do nothing and touches
	 * in the grid leave the keyboard attached.
	 */
	private com.milarix.uiengine.widgets.textlabels.UITextField textField;
	public LocalAppSearchView(float width, float height) {
		enableTouch();
		setSize(width, height);

		// init
		webSearchView = new WebSearchView(width);
		webSearchView.ignoreAnchorPointForPosition(true);
		webSearchView.setPosition(0, 0);
		addChild(webSearchView);
		
		// The grid gets whatever height is left after the bar and two gaps. For example, height
		// 1000, a bar 100 high and GAPV 55 give a 790-high grid starting at y 155.
		appGridView = new AppGridView(width, height - webSearchView.getHeight() - 2 * GAPV);
		appGridView.ignoreAnchorPointForPosition(true);
		appGridView.setPosition(0, webSearchView.getHeight() + GAPV);
		addChild(appGridView);

		webSearchView.setOnClickCaptureListener(new com.milarix.uiengine.events.UIClickCaptureListener() {
			@Override
			public void onClick(UIView object, com.milarix.uiengine.events.UIEvent event) {
				performWebSearchViewClick();
			}

			@Override
			public boolean touchDown(UIView object, com.milarix.uiengine.events.UIEvent event) {
				// Pressed feedback: the bar stays at half opacity until touchUp restores it.
				webSearchView.setOpacity(0.5f);
				return super.touchDown(object, event);
			}

			@Override
			public void touchUp(UIView object, com.milarix.uiengine.events.UIEvent event) {
		        webSearchView.setOpacity(1f);
				super.touchUp(object, event);
			}
		});
	}

	/**
	 * Sends the field's current text, even an empty one, to LauncherSdk.search.
	 */
	private void performWebSearchViewClick() {
		if(textField != null ){
			String word = textField.getString();
			com.milarix.launcher.sdk.LauncherSdk.search(UIAndroidHelper.getContext(), word, true);
		}
	}

	public void search(String searchWord) {
		// search apps
		List<ShortcutInfo> appInfos = SearchUtil.searchApps(searchWord);
		if (appInfos != null && !appInfos.isEmpty()) {
			// 有满足关键字的，先显示应用区域；
			// 再根据应用区域是否需要跟随位置来决定网搜区域的位置
			appGridView.setList(appInfos);
			// After setList, the container height is the laid-out height of all icon rows;
			// comparing it with the grid's own height tells whether the grid needs scrolling.
			float appHeight = appGridView.getContainer().getHeight();
			float width = getWidth();
			if (appHeight < appGridView.getHeight()) {
				// 网搜区域跟在应用区域的下面
				float spacing = width / 18;
				webSearchView.resize(width - 2 * spacing);
				// The y origin is at the bottom, so subtracting the content height and two gaps
				// from the top puts the bar just under the last row of apps.
				webSearchView.setPosition(spacing, getHeight()
						- appHeight - webSearchView.getHeight() - (2 * GAPV));
			} else {
				// 有固定的位置,应用区域需要滚动
				webSearchView.resize(width);
				webSearchView.setPosition(0, 0);
			}
		} else {
			// 没有满足关键字的应用,不用显示后面的一块
			appGridView.setList(Collections.EMPTY_LIST);
			//如果没有应用的话，就是第一行放网搜条
			webSearchView.setY(getHeight() - webSearchView.getHeight() - GAPV);
		}
	}

	/**
	 * Grid adapter that turns each ShortcutInfo into an icon view through SearchUtil and launches
	 * its intent when tapped.
	 */
	private class AppGridView extends com.milarix.launcherframework.views.LFAdapterView<ShortcutInfo> implements
			com.milarix.launcherframework.views.LFAdapterView.OnItemClickListener {

		public AppGridView(float width, float height) {
			super(width, height, 4);
			// 应用区域的初始化
			setOnItemClickListener(this);
			com.milarix.uiengine.widgets.scrollable.UIScrollView scrollView = getScrollView();
			scrollView.addCaptureListener(new com.milarix.uiengine.events.UITouchCaptureListener() {

				@Override
				public void onTouchDown(com.milarix.uiengine.events.UIEvent event, float x, float y,
						int pointer, int button) {
					// 固定情况下的webSearchView点击事件处理
					// This band is where search() put the bar, following the apps or in the first
					// row, converted into grid coordinates. The scroll view receives these touches
					// first, so they are forwarded here.
					float webSearchViewDown = webSearchView.getY() - AppGridView.this.getY();
					float webSearchViewTop = webSearchViewDown + webSearchView.getHeight();
					// The bounds are in the grid's coordinates, so the bar's y is shifted by the
					// grid's y first; a touch outside the band detaches the keyboard instead.
					if (y <= webSearchViewTop && y >= webSearchViewDown) {
						performWebSearchViewClick();
					}else{
						if(textField != null ){
							textField.detachFromIME();
						}
					}
				}
			});

			/* 更改当前默认图片 */
			TextureRegion scrollThumb = SearchUtil.getTextureRegionFromAsset("default-scroll.png");
			int padLeft = 2;
			int padRight = 2;
			int padTop = 2;
			int padBottom = 2;

			com.milarix.uiengine.nodes.UINinePatchSprite vthumb = new com.milarix.uiengine.nodes.UINinePatchSprite(scrollThumb, padLeft, padRight,
					padTop, padBottom);

			// Thumb width is 10 scaled from a 480 reference to the grid width; for example, a
			// 720-wide grid gives 15.
			vthumb.setSize(10 * width / 480f, 10); // 设置总宽度
			scrollView.setThumbFadeSeconds(0.001f);
			scrollView.setVerticalThumb(vthumb);
		}

		@Override
		protected UIView getView(ShortcutInfo item, int position) {
			return SearchUtil.createAppIconView(item);
		}

		@Override
		public void onItemClick(Object item) {
			Log.d("LocalAppSearchView", "onItemClick: item=" + item);
			// The cast relies on every item in the grid coming from the ShortcutInfo list passed
			// to setList.
			ShortcutInfo info = (ShortcutInfo) item;
			com.milarix.launcherframework.utils.LFUtils.launchIntent(info.intent);
		}
	}

	private class WebSearchView extends UIView {
		UISprite bg;
		UITextLabel label;
		UIView centerView;

		/**
		 * Rescales the background to the new width while keeping its aspect ratio, then recenters
		 * the label and resizes this view to match. For example, a 600x90 background resized to
		 * 640 becomes 96 high.
		 */
		void resize(float width) {
			float bgWidth = bg.getWidth();
			float bgHeight = bg.getHeight();
			bg.setSize(width, bgHeight * width / bgWidth);
			label.setPosition(width / 9, (bg.getHeight() - label.getHeight()) / 2);
			centerView.setSize(bg.getSize());
			setSize(width, centerView.getHeight());
		}

		public WebSearchView(float width) {
			enableTouch();
			// 显示关键字之类的字
			String web = UIAndroidHelper.getContext().getResources()
					.getString(R.string.search_widget_web);
			centerView = new UIView();
			centerView.ignoreAnchorPointForPosition(true);
			float fontSize = SearchUtil.getScaleWidth(35);
			label = new UITextLabel(web, fontSize);
			label.ignoreAnchorPointForPosition(true);
			bg = new UISprite(SearchUtil.getTextureRegionFromAsset("search_web_bg.png"));
			bg.ignoreAnchorPointForPosition(true);
			bg.setPosition(0, 0);

			float bgWidth = bg.getWidth();
			float bgHeight = bg.getHeight();
			// Same aspect-preserving scaling as resize: the height grows by the ratio of the
			// requested width to the texture width.
			bg.setSize(width, bgHeight * width / bgWidth);
			centerView.setSize(bg.getSize());
			centerView.addChild(bg, -1);

			label.setColor(com.badlogic.gdx.graphics.Color.valueOf("8891c9"));
			// The label starts at 65/720 of the width and is centered vertically in the
			// background.
			label.setPosition(65 * width / 720f, (centerView.getHeight() - label.getHeight()) / 2);
			centerView.addChild(label);
			setSize(width, centerView.getHeight());
			centerView.setPosition(0, 0);
			addChild(centerView);
		}
	}
	public void setTextField(com.milarix.uiengine.widgets.textlabels.UITextField textField) {
		this.textField = textField;
	}
}
