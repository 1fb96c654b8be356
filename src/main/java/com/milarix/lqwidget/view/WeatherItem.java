/*
 * Builds one forecast column: a weather icon stacked between a low-temperature label at the bottom
 * and a high-temperature label at the top, all centered on the icon's width. The constructor lays
 * out positions and size once, and onRefershWeather later swaps only the label text and the icon
 * texture, so positions stay as computed from the first strings and icon.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.ViewNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;
import com.melrelix.livesdk.modules.weather.model.WeatherForecast;

/**
 * 这个是代表一个item的view
 */
public class WeatherItem extends ViewNode {

	private Sprite mWeatherIcon;
	
	private TextLabel mLowTemp;
	private TextLabel mHighTemp;
	/**
	 * 
	 * @param maxTemp, the highest temperature
	 * @param minTemp, the lowest temperature
	 * @param weatherIcon, the weather icon
	 */
	public WeatherItem(String maxTemp, String minTemp, TextureRegion weatherIcon) {
	    mWeatherIcon = new Sprite(weatherIcon);
        // The column is exactly as wide as the first icon, and each child is placed at half this
        // width.
        setWidth(mWeatherIcon.getWidth());
        
        // add low temperature
        mLowTemp= new TextLabel(minTemp + "℃", WeatherWidgetConfig.sNumberFontSize);
        mLowTemp.enableShadow(0.5f, -0.5f, 0.5f, 1.0f);
        mLowTemp.setColor(Color.valueOf("ffffff"));
        mLowTemp.ignoreAnchorPointForPosition(false);
        mLowTemp.setAnchorPoint(0.5f, 0.5f);
        // Each part is separated by one low-label height: with both labels 20 high and an icon 60
        // high, low centers at 10, the icon at 70 (spanning 40 to 100), high at 130 (spanning 120
        // to 140), and the height set below is 140.
        mLowTemp.setPosition(getWidth() / 2,
        		mLowTemp.getHeight() / 2);
        
        // add weather icon
        mWeatherIcon.setPosition(getWidth() / 2,
        		mLowTemp.getHeight() * 2 + mWeatherIcon.getHeight() / 2);
        
        mHighTemp= new TextLabel(maxTemp + "℃", WeatherWidgetConfig.sNumberFontSize);
        mHighTemp.enableShadow(0.5f, -0.5f, 0.5f, 1.0f);
        mHighTemp.setColor(Color.valueOf("ffffff"));
        mHighTemp.setPosition(getWidth() / 2,
        		mLowTemp.getHeight() * 3 + mWeatherIcon.getHeight() + mHighTemp.getHeight() / 2);
        
        
        addChild(mWeatherIcon);
        addChild(mLowTemp);
        addChild(mHighTemp);
        // update this size
        setHeight(mHighTemp.getHeight() + mLowTemp.getHeight() + mWeatherIcon.getHeight() 
        		+ mLowTemp.getHeight() * 2);
	}
	
	
	/**
	 * Works on the labels built by the constructor; the unit suffix now comes from the forecast
	 * instead of the fixed Celsius sign used at construction.
	 */
	public void onRefershWeather(WeatherForecast weatherForecast, String maxTemp, String minTemp, TextureRegion weatherIcon) {
	    mLowTemp.setString(minTemp + weatherForecast.getTemperatureUnit());
        mHighTemp.setString(maxTemp + weatherForecast.getTemperatureUnit());
        mWeatherIcon.setTextureRegion(weatherIcon);
	}
}
