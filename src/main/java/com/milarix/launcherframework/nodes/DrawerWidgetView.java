/*
 * A drawer cell that previews an addable widget. It shows an icon sprite from the widget's texture
 * region and a title label, plus a span-size label for every entry except the "all widgets" one.
 * setItemInfo accepts only PendingAddItemInfo and derives the title and the size text from it.
 * layoutContent must run after setItemInfo to build the icon and title containers, because it
 * reads both strings. layoutInCell positions the title, and for "left_top" also the size label and
 * icon, once those nodes exist. createIconNode and createBackground return null here and act as
 * hooks for subclasses.
 */
package com.milarix.launcherframework.nodes;

import android.content.res.Resources;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.PendingAddItemInfo;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcher.sdk.SdkSettings;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.resources.utils.ResourceUtils;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.TextRegionHelper;
import com.milarix.uiengine.nodes.UIBackgroundNode;
import com.milarix.uiengine.nodes.UIContainer;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.widgets.textfactory.TextEllipsisFactory;
import com.milarix.uiengine.widgets.textfactory.TextFactory;
import com.milarix.uiengine.widgets.textlabels.UITextLabel;

public class DrawerWidgetView extends BaseItemView {

    /**
     * Both strings are set by setItemInfo and read by layoutContent; they are null until then.
     */
    protected String widgetTitle;
    protected String widgetSize;

    /**
     * These flags are cleared together by resetFlags.
     */
    protected boolean needsReload = false;
    protected boolean hidden = false;
    protected boolean needsLayout = false;
    protected boolean needsUpdate = false;

    protected LauncherScene launcherScene;

    /** 背景Node */
    protected UIBackgroundNode bgNode;
    protected UIView sizeNode;
    protected UIContainer titleContainer;
    
    /**
     * layoutInCell recognises left_top, left_bottom, right_top, right_bottom and center_top. Any
     * other value skips title positioning.
     */
    protected String titleAlignment = "left_top";
    
    protected UIContainer iconContainer;

    protected TextureRegion widgetRegion;// 被显示的图片
    protected String name;
    protected TextureRegion titleBgRegion;
    protected UITextLabel titleLabel;
    /**
     * -1 means the size is unknown; the constructor replaces both values with the region's size
     * when a region is given.
     */
    protected int widgetWidth = -1;
    protected int widgetHeight = -1;
    protected UISprite iconNode;
    /**
     * This is the node last returned by getDisplayNode, and it is disposed together with this
     * view.
     */
    protected UISprite contentNode;

    /**
     * name is assigned after the other constructor returns, so it is null while that constructor
     * runs. toString returns it.
     */
    public DrawerWidgetView(LauncherScene launcherScene, String name, TextureRegion widgetRegion,
            TextureRegion widgetTitleBg) {
        this(launcherScene, widgetRegion, widgetTitleBg);
        this.name = name;
    }

    public DrawerWidgetView(LauncherScene launcherScene, TextureRegion widgetRegion,
            TextureRegion widgetTitleBg) {
        this.launcherScene = launcherScene;
        this.widgetRegion = widgetRegion;
        this.titleBgRegion = widgetTitleBg;
        // Both fields start at -1, so this branch takes the region's size. With a null region the
        // constructor returns early and touch is never enabled.
        if (this.widgetWidth == -1 || this.widgetHeight == -1) {
            if (widgetRegion == null) {
                return;
            }
            this.widgetWidth = widgetRegion.getRegionWidth();
            this.widgetHeight = widgetRegion.getRegionHeight();
        }
        this.mTouchEnabled = true;
    }

    @Override
    public void setItemInfo(ItemInfo itemInfo) {
        // Throws for any other type, including null, before the base class stores the info.
        if (!(itemInfo instanceof PendingAddItemInfo)) {
            throw new RuntimeException(
                    "the info from Drawer Widget must be PendingAddItemInfo");
        }
        super.setItemInfo(itemInfo);
        PendingAddItemInfo widgetItemInfo = (PendingAddItemInfo) itemInfo;
        // "3 x 5"
        widgetSize = " " + widgetItemInfo.spanX + " x "
                + widgetItemInfo.spanY;
        widgetTitle = widgetItemInfo.title;
    }
    
    public void setTitleAlignment(String drawerWidgetTitleAlignment) {
    	this.titleAlignment = drawerWidgetTitleAlignment;
    }

    @Override
    public UIView getDisplayNode() {
        // Calls createIconNode on every call. With the base version returning null, contentNode is
        // cleared and iconContainer is returned, which is null before layoutContent has run.
        UISprite displayNode = createIconNode();
        contentNode = displayNode;
        return displayNode != null ? displayNode : iconContainer;
    }

    @Override
    public void layoutInCell(int cellWidth, int cellHeight, int paddingHorizontal,
            int paddingVertical, boolean isPortrait, int curCellLinePercent) {
        super.layoutInCell(cellWidth, cellHeight, paddingHorizontal,
				paddingVertical, isPortrait, curCellLinePercent);
    	
        // Positions nodes only after the cell layout has been applied and layoutContent has built
        // the icon and the title.
        if (!mLayoutApplied || iconNode == null || titleLabel == null) {
            return;
        }
        // 设置drawer widget标题对齐方式
        if ("left_top".equals(titleAlignment)){
        	// 左上对齐
        	
        	float padding = 0;
        	// The resource margin shifts the title right. For example, a label 120 wide with
        	// padding 8 is centred at x = 60 + 8 = 68, with its top at cellHeight.
        	padding = launcherScene.getLauncherContext().getResources().getDimension(R.dimen.lf_drawer_widget_title_margin_left);
        	
        	titleLabel.setHorizontalAlignment(1);
        	titleLabel.setPosition(titleLabel.getWidth() / 2 + padding,
        			cellHeight - titleLabel.getHeight() / 2);
        	if(sizeNode != null){
        		// The size label sits one title height below the title. The icon moves down from
        		// the view's centre by one title height, but only when a size label exists.
        		sizeNode.setPosition(sizeNode.getWidth() / 2 + padding ,
            			titleLabel.getY() - titleLabel.getHeight());
        		iconNode.setPosition(getWidth()/2,getHeight()/2-titleLabel.getHeight());
        	}
        } else if ("left_bottom".equals(titleAlignment)){
        	// 左下对齐
        	titleLabel.setHorizontalAlignment(1);
        	// The remaining alignments move only the title; the size label and icon keep their
        	// positions.
        	titleLabel.setPosition(titleLabel.getWidth() / 2, 0);
        	
        } else if ("right_top".equals(titleAlignment)){
        	// 右上对齐
        	titleLabel.setHorizontalAlignment(2);
        	// Right alignments place the label's centre half its width in from the right edge. For
        	// example, cellWidth 200 and a width of 120 give x = 140.
        	titleLabel.setPosition(cellWidth - titleLabel.getWidth() / 2,
        			cellHeight - titleLabel.getHeight());
        	
        } else if ("right_bottom".equals(titleAlignment)){ 
        	// 右下对齐
        	titleLabel.setHorizontalAlignment(2);
        	titleLabel.setPosition(cellWidth - titleLabel.getWidth() / 2, 0);
        	
        } else if ("center_top".equals(titleAlignment)){
        	// 居中对齐
        	titleLabel.setPosition(cellWidth / 2,
        			cellHeight - titleLabel.getHeight());
        	
        }
    }
    
    @Override
    public void dispose() {
    	// Disposes the display node before the base dispose; isDisposed skips a node that has
    	// already been released.
    	if (contentNode != null && !contentNode.isDisposed()){
    		contentNode.dispose();
    	}
    	contentNode = null;
        super.dispose();
    }

    @Override
    public String toString() {
        // Returns null when the three-argument constructor was used.
        return name;
    }

    public void layoutContent(int cellWidth, TextureRegion titleBgRegion) {
        Resources resource = launcherScene.getLauncherContext().getResources();
        float fontSize_icon = resource.getDimension(R.dimen.lf_widget_fontSize);
        // Without a widget region nothing is built, and iconNode and titleLabel stay null.
        if (widgetRegion != null) {
        	int iconMaxWidth = ResourceUtils.getIconMaxWidth();
        	int iconMaxHeight = ResourceUtils.getIconMaxHeight();

        	// The same value is passed as both the horizontal and the vertical alignment of the
        	// title label.
        	int horizontalAlignment = TextFactory.makeAlignment(1, 1);

            // icon container
            iconContainer = new UIContainer();
            iconContainer.setSize(iconMaxWidth, iconMaxHeight);
            // Linear filtering for both minification and magnification applies to the whole
            // texture, so every region that shares it is affected.
            widgetRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            iconNode = new UISprite(widgetRegion);
            // The sprite takes the widget size, which can differ from the icon container's maximum
            // size.
            iconNode.setSize(widgetWidth, widgetHeight);// 设置尺寸
            // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            iconNode.setBlendFunction(770, 771);
            iconContainer.addChild(iconNode);

            titleContainer = new UIContainer();
            
            TextEllipsisFactory textEllipsisFactory = new TextEllipsisFactory();
            // For a cell 200 wide, this passes 140. The text is rendered through a
            // TextEllipsisFactory.
            titleLabel = new UITextLabel(widgetTitle,"Droid Sans Fallback", fontSize_icon,
            		cellWidth * 0.7f, 0.f, horizontalAlignment, horizontalAlignment, textEllipsisFactory);
            
            String fontPath = SdkSettings.getFontPath(launcherScene.getLauncherContext());
            // The SDK font path replaces the font name given to the constructor.
            titleLabel.setFontName(fontPath);
            
            titleContainer.addChild(titleLabel);
            // The container spans the full cell width and is as tall as the title label.
            titleContainer.setSize(cellWidth, titleLabel.getHeight());

            // The "all widgets" entry, matched by its localised title, gets no size label.
            // sizeNode then stays null, and layoutInCell leaves the icon in place.
            if( !resource.getString(R.string.drawer_all_widget).equals(widgetTitle)){
            	sizeNode = new UISprite(TextRegionHelper.createRegion(widgetSize));
            	titleContainer.addChild(sizeNode);
            }
            
            addChild(iconContainer);
            addChild(titleContainer);
        }

    }
    
    /**
     * Clears the three pending flags; hidden is left unchanged.
     */
    public void resetFlags() {
    	needsReload = false;
        needsLayout = false;
        needsUpdate = false;
    }
    
    public UISprite createIconNode(){
    	// A hook for subclasses; getDisplayNode calls it each time it runs.
    	return null;
    }
    
    /**
	 * 创建Widget的背景.
	 */
	protected UIBackgroundNode createBackground(){
		return null;
	}
	
	/**
	 * 向当前View中添加Widget的背景.
	 */
	protected void addBackground(){
		// Subclasses supply the background; when it is null, nothing is added.
		bgNode = createBackground();
    	if (bgNode != null) {
    		bgNode.setName("HSDrawerWidgetView_bg");
    		bgNode.ignoreAnchorPointForPosition(true);
            // Z-order -1 keeps the background behind the icon and title.
            addChild(bgNode, -1);
        }
	}
}
