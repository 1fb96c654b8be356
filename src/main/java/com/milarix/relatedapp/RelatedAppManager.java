/*
 * Keeps one shared record of the last launcher item chosen for related-app suggestions: its app
 * info, the clicked view and a copy of its icon. bindRelatedApp fills that record from a launcher
 * view, and attachTo later hands all three to the helper. refreshDelayed waits on a libGDX timer,
 * then posts the refresh to the UI engine's render thread.
 */
package com.milarix.relatedapp;

import android.content.ComponentName;
import android.content.Context;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.ShortcutInfo;
import com.badlogic.gdx.utils.Timer;
import com.milarix.launcherframework.views.CenterAnchoredView;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.ViewNode;
import com.melrelix.livesdk.utils.StringUtils;

/**
 * 点击应用后的相关应用推荐管理
 */
public class RelatedAppManager {
	private RelatedAppInfo appInfo;
	/**
	 * 当前点击的view
	 */
	private ViewNode view;
	/**
	 * 被点击的应用图标
	 */
	private Sprite sprite;
	/**
	 * 推荐app的帮助类
	 */
	private RelatedAppHelper helper;
	/**
	 * 单例
	 */
	private static RelatedAppManager instance;
	
	private RelatedAppManager() {
		init();
	}
	
	/**
	 * Created on first use; synchronized on the class, the same lock that bindRelatedApp holds.
	 */
	public static synchronized RelatedAppManager getInstance() {
		if (instance == null) {
			instance = new RelatedAppManager();
		}
		return instance;
	}

	private void init() {
		helper = RelatedAppHelper.getInstance();
	}

	/**
	 * 依附于parent之下
	 * @param parent
	 */
	public void attachTo(Node parent) {
		helper.attach(parent, sprite, view, appInfo);
	}
	/**
	 * 判断推荐功能是否可用
	 * @return
	 */
	public boolean isAvailable() {
		return helper != null ? helper.isAvailable() : false;
	}
	/**
	 * 更新大小
	 * @param width
	 * @param height
	 */
	public void resize(int width, int height) {
		if (helper != null) {
			helper.resize(width, height);
		}
	}
	/**
	 * 直接更新
	 */
	public void refresh() {
		if (helper != null) {
			helper.refresh(appInfo);
		}
	}
	/**
	 * delay秒后在渲染线程中更新
	 */
	public void refreshDelayed(int delay) {
		// Schedules only when the helper reports availability; the delay is in seconds, and
		// refresh uses whatever appInfo is current when it finally runs.
		if (isAvailable()) {
			Timer.schedule(new Timer.Task(){

				@Override
				public void run() {
					UIAndroidHelper.runOnGdxUiThread(new Runnable(){

						@Override
						public void run() {
							refresh();
						}
					});
				}
				
			}, delay);
		}
	}
	/**
	 * 点击某个launcherView后触发
	 */
	public void onItemClicked(RelatedAppInfo info) {
		// A null info keeps the previous record.
		if (info != null) {
			this.appInfo = info;
		}
	}

	public RelatedAppInfo getAppInfo() {
		return appInfo;
	}

	public void setView(ViewNode view) {
		this.view = view;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
	
	/**
	 * child为launcherview
	 * @param child
	 */
	public static synchronized void bindRelatedApp(LauncherView child) {
		float[] position = child.getParentNode().convertToWorldSpace(child.getX(), child.getY());
		float[] size = new float[]{child.getWidth(), child.getHeight()};
		
		// Centered views get half their size added to the world position, so one at (100, 200)
		// sized 80 by 80 records (140, 240).
		if (child instanceof CenterAnchoredView) {
			position[0] += child.getWidth() / 2;
			position[1] += child.getHeight() / 2;
		}
		
		ItemInfo info = child.getItemInfo();
		String pkgName = null;
		// The intent's package is used unless the shortcut has a component, whose package then
		// wins; nothing is recorded for other item types, an empty package, or an app findApp does
		// not find.
		if (info instanceof ShortcutInfo) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) info;
			pkgName = shortcutInfo.intent.getPackage();
			ComponentName componentName = shortcutInfo.getComponentName();
			if (componentName != null) {
				pkgName = componentName.getPackageName();
			}
		}
		
		if (!StringUtils.isEmpty(pkgName)) {
			final Context context = UIAndroidHelper.getContext();
			com.melrelix.livesdk.modules.app.App data = com.milarix.launcher.sdk.LauncherSdk.findApp(context, pkgName);
			if (data != null) {
				RelatedAppInfo appInfo = new RelatedAppInfo(pkgName, true, data, position, size);
				if (appInfo != null) {
					RelatedAppManager manager = RelatedAppManager.getInstance();
					manager.onItemClicked(appInfo);
					manager.setView((ViewNode) child);
					// The icon view is cloned, and the copy takes the child's anchor point before
					// being stored.
					Sprite sprite = (Sprite) child.getIconView().clone();
					sprite.setAnchorPoint(child.getAnchorPoint());
					manager.setSprite(sprite);
				}
			}
		}
	}
}
