/*
 * A launcher cell view that holds an ItemInfo, an optional shadow sprite and a node used for click
 * effects. The constructor registers an observer for "icon_shadow" with SettingChangeNotifier, so
 * the shadow's visibility follows the preference, and dispose removes that observer. Subclasses
 * decide whether a shadow is shown through shouldShowShadow and supply the effect node through
 * createEffectNode. playClickEffect chooses an effect by number and plays it on that node.
 * Resizing keeps the shadow horizontally centred.
 */
package com.milarix.launcherframework.nodes;

import android.content.Context;

import com.android.launcher.sdk10.ItemInfo;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.desktopsetting.SettingChangeNotifier;
import com.milarix.launcherframework.nodes.clickeffect.ClickEffect;
import com.milarix.launcherframework.nodes.clickeffect.FlipYEffect;
import com.milarix.launcherframework.nodes.clickeffect.ItemClickEffect;
import com.milarix.launcherframework.nodes.clickeffect.YGrowthEffect;
import com.milarix.launcherframework.nodes.clickeffect.ZoomOutEffect;
import com.milarix.launcherframework.resources.ResourceManager;
import com.milarix.launcherframework.resources.utils.ResourceUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.base.UIZone;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.utils.UINotificationObserver;
import com.milarix.uiengine.widgets.celllayout.UICellView;

public class BaseItemView extends UICellView {
    protected ItemInfo itemInfo;
    protected UIView shadowNode;
    protected UIView clickEffectNode;

    /**
     * Runs when "icon_shadow" changes and re-reads the preference instead of using the userObject
     * it is given.
     */
    private UINotificationObserver updateListener = new UINotificationObserver() {
		
		@Override
		public void onReceive(Object userObject) {
			updateVisibility();
		}
	};
    
    /**
     * createEffectNode and shouldShowShadow (through addShadow) run here, before any subclass
     * constructor body, so overrides see subclass fields at their defaults. updateVisibility runs
     * last so that a newly added shadow matches the current preference.
     */
    public BaseItemView(boolean showShadow) {
    	clickEffectNode = createEffectNode();
    	this.mCellFlag = 0;
    	SettingChangeNotifier.addObserver(this, updateListener,
                "icon_shadow", null);
        if (showShadow) {
            addShadow();
        }
        updateVisibility();
    }

    /**
     * This constructor never adds a shadow.
     */
    public BaseItemView() {
        this(false);
    }

    /**
     * setItemInfo is overridable, so a subclass override and its checks run here.
     */
    public BaseItemView(ItemInfo info) {
        this();
        setItemInfo(info);
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ItemInfo info) {
        itemInfo = info;
    }

    private void updateVisibility() {
    	Context context = UIAndroidHelper.getContext();
    	// Does nothing until a shadow exists, or when no Android context is available.
    	if (shadowNode != null && context != null) {
    		shadowNode.setVisible(LauncherPreferences.isIconShadowVisible(context));
        }
    }

    @Override
    public void dispose() {
        // Unregisters the observer that the constructor registered, keyed by this view.
        SettingChangeNotifier.removeObserver(this);
        itemInfo = null;
        super.dispose();
    }

    @Override
    public Object copyWithZone(UIZone zone) {
        BaseItemView baseItemView;
        // When the zone carries a target object, that object is filled in. Otherwise a new
        // BaseItemView is built with the no-argument constructor, so it has no shadow, and is
        // wrapped in a new zone so that super.copyWithZone fills the same object.
        if (zone != null && zone.copyObject != null) {
        	baseItemView = (BaseItemView) zone.copyObject;
        } else {
        	baseItemView = new BaseItemView();
        	zone = new UIZone(baseItemView);
        }
        super.copyWithZone(zone);

        // The copy shares this ItemInfo reference.
        baseItemView.itemInfo = itemInfo;
        
        return baseItemView;
    }
    
    @Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		if (shadowNode != null) {
			// Keeps the shadow centred. For example, a view 100 wide with a shadow 60 wide gives x
			// = 20.
			shadowNode.setX((getWidth() - ResourceUtils.getShadowWidth())/2);
		}
	}

	@Override
    public void setWidth(float width) {
		super.setWidth(width);
		if (shadowNode != null) {
			shadowNode.setX((getWidth() - ResourceUtils.getShadowWidth())/2);
		}
	}
	/*用于形成点击效果的nodes*/
	protected UIView createEffectNode(){
		return null;
	}
	
	/**
	 * 判断是否显示阴影节点，由子类决定，默认不显示
	 */
	public boolean shouldShowShadow() {
	    return false;
	}

    protected void addShadow() {
        // The subclass and the resource-flag preference must both allow the shadow. No sprite is
        // made when the "lq_shadow" region is missing from the atlas.
        if (shouldShowShadow() && LauncherPreferences.isResourceFlagUnset(UIAndroidHelper.getContext())) {
            TextureRegion region = ResourceManager.findRegion(
                    "launcher.atlas", "lq_shadow");
            if (region != null) {
                shadowNode = new UISprite(region);
                shadowNode.ignoreAnchorPointForPosition(true);
                shadowNode.setSize(ResourceUtils.getShadowWidth(),
                        ResourceUtils.getShadowHeight());
                shadowNode.setPosition((getWidth() - ResourceUtils.getShadowWidth())/2, ResourceUtils.getShadowY());
                // Z-order -1 places the shadow behind the view's other children.
                addChild(shadowNode, -1);
            }
        }
    }

    /**
     * Returns the view itself; subclasses can return a different node.
     */
    public UIView getDisplayNode() {
        return this;
    }
    
    private void playEffect(ItemClickEffect itemClickEffect, Runnable effectOverCallback) {
    	// Places the effect node at the view's centre, shifted in y by twice the click effect
    	// offset, and sizes it to match the view.
    	clickEffectNode.setPosition(getWidth()/2, getHeight() / 2 + ResourceUtils.getClickEffectOffset() * 2);
    	clickEffectNode.setSize(getWidth(), getHeight());
    	itemClickEffect.play(clickEffectNode, this, effectOverCallback);
	}

	public void playClickEffect(int effectType, Runnable effectOverCallback) {

    	ItemClickEffect itemClickEffect;
        // Any type outside 1 to 4 falls back to ClickEffect, the same as type 1.
        switch (effectType) {
		case 1:
			itemClickEffect = new ClickEffect();
			break;
		case 2:
			itemClickEffect = new YGrowthEffect();
			break;
		case 3:
			itemClickEffect = new FlipYEffect();
			break;
		case 4:
			itemClickEffect = new ZoomOutEffect();
			break;
		default:
			itemClickEffect = new ClickEffect();
			break;
		}
    	playEffect(itemClickEffect, effectOverCallback);
    }
}
