package com.milarix.launcherframework.scene;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's scene: the workspace, a row of screens (pages) of which one shows at a time.
 */
public class LauncherScene extends Node {

	private final Launcher launcher;
	protected final UIView workspace = new UIView();
	protected final List<UIView> pages = new ArrayList<UIView>();
	private int currentScreen;

	public LauncherScene(Launcher launcher) {
		this.launcher = launcher;
		setName("LauncherScene");
		workspace.setName("workspace");
		addChild(workspace);
		int count = LauncherPreferences.getDefaultScreenCount(launcher);
		for (int i = 0; i < count; i++) {
			UIView page = new UIView();
			page.setName("page" + i);
			pages.add(page);
			workspace.addChild(page);
		}
		currentScreen = Math.min(LauncherPreferences.getDefaultScreen(launcher), count - 1);
	}

	/** Puts the launcher's own widgets on the default screen. */
	@Override
	public void onEnter() {
		UIView home = pages.get(LauncherPreferences.getDefaultScreen(launcher) < pages.size()
				? LauncherPreferences.getDefaultScreen(launcher) : 0);
		float margin = getWidth() / 24;
		if (LauncherPreferences.hasLqWidget(launcher)) {
			WeatherHSLQWidgetView weather = new WeatherHSLQWidgetView(launcher, (int) (getWidth() - 2 * margin));
			weather.setAnchorPoint(0, 1);
			weather.setPosition(margin, getHeight() - margin * 2);
			home.addChild(weather);
		}
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public Context getLauncherContext() {
		return launcher;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		workspace.setSize(width, height);
		for (UIView page : pages) {
			page.setSize(width, height);
		}
		setCurrentScreen(currentScreen);
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public List<UIView> getPages() {
		return pages;
	}

	/** Shows screen: the pages stand side by side, the workspace scrolled to it. */
	public void setCurrentScreen(int screen) {
		currentScreen = Math.max(0, Math.min(screen, pages.size() - 1));
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setPosition((i - currentScreen) * getWidth(), 0);
		}
	}

	public void openSystemSettings() {
		Intent settings = new Intent(Settings.ACTION_SETTINGS);
		settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.startActivity(settings);
	}

	/**
	 * A picker of a pending add was left without a result: a widget id it was given is released,
	 * and the workspace shows the screen the add was meant for.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, long container, int screen, int cellX,
			int cellY) {
		if (requestCode == Launcher.REQUEST_PICK_APPWIDGET && data != null) {
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (appWidgetId != -1) {
				launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
			}
		}
		if (screen >= 0) {
			setCurrentScreen(screen);
		}
	}
}
