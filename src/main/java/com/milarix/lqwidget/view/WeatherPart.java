/*
 * Lays out a current-weather block: a temperature label at the bottom, a smaller description label
 * above it, and a caller-supplied icon sprite on top, separated by density-scaled gaps. Positions
 * and size are computed once in the constructor; the setters later replace text or texture without
 * re-laying out, and setWeatherDes first shortens long text by language.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.resources.ResourceConfig;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.ViewNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

public class WeatherPart extends ViewNode {

    private Sprite mWeatherIcon;
    private TextLabel mTemperatureDes;
    private TextLabel mWeatherDes = null;

    /**
     * Gaps scale with screen density, so at density 2 they are 6 and 10 pixels.
     */
    private float ICON_WEATHER_GAP = 3 * Gdx.graphics.getDensity();
    private float WEATHER_TEMP_GAP = 5 * Gdx.graphics.getDensity();

    public WeatherPart(Sprite weatherIcon, String temperature, float temperatureFontSize) {
        super();
        this.enableTouch();
        this.mWeatherIcon = weatherIcon;
        // The description starts out with the temperature text at a font 5 smaller, so the width
        // below is measured from that text.
        mWeatherDes = new TextLabel(temperature, "Helvetica", temperatureFontSize - 5);
        mWeatherDes.enableShadow(0.5f, -0.5f, 0.5f, 1.0f);
        mTemperatureDes = new TextLabel(temperature, "Helvetica", temperatureFontSize);
        mTemperatureDes.enableShadow(0.5f, -0.5f, 0.5f, 1.0f);

        this.setWidth(Math.max(mWeatherDes.getWidth(), weatherIcon.getWidth()));

        mTemperatureDes.setAnchorPoint(0.5f, 0.5f);
        mTemperatureDes.ignoreAnchorPointForPosition(false);
        mTemperatureDes.setPosition(getWidth() / 2, mTemperatureDes.getHeight() / 2);

        mWeatherDes.setAnchorPoint(0.5f, 0.5f);
        mWeatherDes.ignoreAnchorPointForPosition(false);
        // With temperature 30 high, description 24, icon 64 and gaps 6 and 10, temperature centers
        // at 15, description at 52, icon at 102, and the height is 134.
        mWeatherDes.setPosition(getWidth() / 2, mWeatherDes.getHeight() / 2
                + mTemperatureDes.getHeight() + WEATHER_TEMP_GAP);

        weatherIcon.ignoreAnchorPointForPosition(false);
        weatherIcon.setAnchorPoint(0.5f, 0.5f);
        weatherIcon.setPosition(
                getWidth() / 2,
                mTemperatureDes.getHeight() + WEATHER_TEMP_GAP + mWeatherDes.getHeight()
                        + ICON_WEATHER_GAP + weatherIcon.getHeight() / 2);

        addChild(weatherIcon);
        addChild(mWeatherDes);
        addChild(mTemperatureDes);

        // update this size
        this.setHeight(mWeatherDes.getHeight() + ICON_WEATHER_GAP + weatherIcon.getHeight()
                + mTemperatureDes.getHeight() + WEATHER_TEMP_GAP);
    }

    public void setWeatherDes(String des) {
        // Needs the language resource to be non-null. Chinese text over 7 characters keeps 5 plus
        // two dots, so 8 becomes 7; other text over 12 keeps 10 plus two dots; null passes through
        // unchanged.
        if (ResourceConfig.getInstance().getString("language").equals("zh")) {
            if (des != null && des.length() > 7) {
                des = des.substring(0, 5) + "..";
            }
        } else {
            if (des != null && des.length() > 12) {
                des = des.substring(0, 10) + "..";
            }
        }
        mWeatherDes.setString(des);
    }
    
    public void setTemperatureDes(String des) {
        mTemperatureDes.setString(des);
    }

    public void setWeatherIcon(TextureRegion texture) {
        mWeatherIcon.setTextureRegion(texture);
    }
}
