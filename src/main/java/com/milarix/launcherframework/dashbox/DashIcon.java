/*
 * Launcher view for an app stub's icon: it can swap the icon's texture, shows the item's title
 * through LFUtils, and adds a downloaded badge sprite once.
 */
package com.milarix.launcherframework.dashbox;

import com.android.launcher.sdk10.ItemInfo;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.resources.ResourceManager;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.utils.LFUtils;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.nodes.UISprite;

/**
 * The icon of an app stub; a badge shows once its APK is downloaded.
 */
public class DashIcon extends LauncherView {

	private UISprite downloadedBadge;

	public DashIcon(LauncherScene scene, TextureRegion icon) {
		super(null, icon, "");
	}

	/** Draws the icon from texture, at the same place in it. */
	public void setIconTexture(Texture texture) {
		// Only the texture changes and the region's coordinates stay, so the new texture must hold
		// the image at the same spot.
		iconView.getTextureRegion().setTexture(texture);
	}

	@Override
	public void setItemInfo(ItemInfo info) {
		super.setItemInfo(info);
		// When either the label or the info is null the label keeps its current text.
		if (titleLabel != null && info != null) {
			titleLabel.setString(LFUtils.getTitleString(info.title));
		}
	}

	public void showDownloaded() {
		// The null check makes the badge a one-time add; later calls do nothing.
		if (downloadedBadge == null) {
			downloadedBadge = new UISprite(ResourceManager.findRegion("launcher.atlas", "lq_downloaded"));
			// Places the badge at the icon's centre point.
			downloadedBadge.setPosition(iconView.getX() + iconView.getWidth() / 2, iconView.getY() + iconView.getHeight() / 2);
			addChild(downloadedBadge);
		}
	}

	public boolean isDownloadedShown() {
		return downloadedBadge != null;
	}
}
