package com.milarix.lqwidget.common;

/**
 * Text sizes of the weather widget, in pixels.
 */
public class WeatherWidgetConfig {

	/** the temperatures */
	public static float sNumberFontSize = 26;

	/** the week days on the tab */
	public static float sBackFontSize = 22;
}
