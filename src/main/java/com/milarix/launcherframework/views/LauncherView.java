/*
 * Builds a shortcut icon from item info, an image region and a title; the image sits at the top,
 * the title at the bottom with shadow space between, and setSize places both by their centres
 * whenever the icon resizes.
 */
package com.milarix.launcherframework.views;

import com.android.launcher.sdk10.ItemInfo;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.nodes.BaseItemView;
import com.milarix.launcherframework.resources.utils.ResourceUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.widgets.textfactory.TextEllipsisFactory;
import com.milarix.uiengine.widgets.textfactory.TextFactory;
import com.milarix.uiengine.widgets.textlabels.UITextLabel;

/**
 * An icon of the launcher: its image over its title, with a shadow. It stands by its lower-left
 * corner and turns and scales about its centre.
 */
public class LauncherView extends BaseItemView implements CenterAnchoredView {

	protected UISprite iconView;
	protected UITextLabel titleLabel;

	public LauncherView(ItemInfo info, TextureRegion icon, String title) {
		super(true);
		setItemInfo(info);
		// Centre anchor for turning and scaling, while the next call keeps the position at the
		// lower-left corner.
		setAnchorPoint(0.5f, 0.5f);
		ignoreAnchorPointForPosition(true);
		int size = ResourceUtils.getIconMaxWidth();
		iconView = new UISprite(icon);
		iconView.setSize(size, size);
		addChild(iconView);
		float fontSize = UIAndroidHelper.getContext().getResources().getDimension(R.dimen.lf_icon_title_fontSize);
		// The label is half again as wide as the image, so long titles get room before the
		// ellipsis factory shortens them.
		titleLabel = new UITextLabel(title, "Droid Sans", fontSize, size * 1.5f, 0, TextFactory.makeAlignment(3, 3),
				TextFactory.makeAlignment(3, 3), new TextEllipsisFactory());
		addChild(titleLabel);
		// With image size 96, a 20-high title and shadow height 8, the icon is 144 by 124.
		setSize(size * 1.5f, size + titleLabel.getHeight() + ResourceUtils.getShadowHeight());
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// iconView is null until the constructor has made it, so a size set earlier places
		// nothing.
		if (iconView != null) {
			// With 144 by 124 and image 96, the image centre is at (72, 76) and the title's at
			// (72, 10), leaving the shadow's 8 units between them.
			iconView.setPosition(width / 2, height - iconView.getHeight() / 2);
			titleLabel.setPosition(width / 2, titleLabel.getHeight() / 2);
		}
	}

	@Override
	public boolean shouldShowShadow() {
		return true;
	}

	@Override
	protected UIView createEffectNode() {
		return new UIView();
	}

	public UISprite getIconView() {
		return iconView;
	}

	public UITextLabel getTitleLabel() {
		return titleLabel;
	}
}
