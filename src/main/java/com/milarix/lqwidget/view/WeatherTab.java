/*
 * Draws a single row of evenly spaced text labels over a nine-patch background stretched to the
 * widget's width. The constructor creates one label per input string and keeps them in list order,
 * so refreshWeek can later rewrite their text by index without changing the layout.
 */
package com.milarix.lqwidget.view;

import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.ViewNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import java.util.ArrayList;

/**
 * 
 * 这个是表示整个widget中出现的周几的条目，只有一行
 * 表示的数据可以修改，所以显示的String的Label存在一个list中
 *
 */
public class WeatherTab extends ViewNode {
    private ArrayList<TextLabel> mTabLableList = new ArrayList<TextLabel>();

    /**
     * @param tabList 每个tab依次对应的String，横坐标的长度根据传入tab的个数来定
     * @param info
     * @param height
     */
    public WeatherTab(ArrayList<String> tabList, WidgetInfo info,
            float height) {
        // 仅有一行
        int width = info.width;
        // Integer division gives every tab an equal slot, so tabList must be non-empty; width 322
        // with 4 tabs gives slots of 80 and leaves 2 pixels unused at the right.
        int tabsize = width / tabList.size();
        setSize(width, height);

        // The background region is fetched by the widget's resource path and theme, with 5-pixel
        // borders on each side kept unstretched.
        NinePatchSprite tab_bg =
                new NinePatchSprite(WeatherPixmapCache.getWeatherIconTextureRegion(info.resourcePath, info.resourceTheme, "tabbg"), 5,
                        5, 5, 5);
        tab_bg.ignoreAnchorPointForPosition(true);
        tab_bg.setPosition(0, 0);
        tab_bg.setSize(width, height);
        addChild(tab_bg);

        for (int i = 0; i < tabList.size(); i++) {
            TextLabel lable = new TextLabel(tabList.get(i),
                    WeatherWidgetConfig.sBackFontSize);

            lable.ignoreAnchorPointForPosition(false);

            lable.setAnchorPoint(0.5f, 0.5f);

            // Each label centers in its slot: with slots of 80, x is 40, 120, 200 and 280, and y
            // is the middle of the row.
            lable.setPosition(tabsize * i + tabsize / 2, height / 2);
            lable.enableShadow(0.5f, -0.5f, 0.5f, 1.0f);

            mTabLableList.add(lable);

            addChild(lable);
        }
    }

    /**
     * A null or empty list leaves the current text. Otherwise the labels take the entries in order:
     * labels past a short list keep their text, and any extra entries are ignored.
     */
    public void refreshWeek(ArrayList<String> weekList) {
        if (weekList == null || weekList.size() <= 0) {
            return;
        }

        int count = Math.min(mTabLableList.size(), weekList.size());
        for (int i = 0; i < count; i++) {
            TextLabel ttf = mTabLableList.get(i);
            ttf.setString(weekList.get(i));
        }
    }
}
