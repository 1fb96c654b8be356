/*
 * A settings switch whose on and off labels come from two string resources and are drawn on its
 * thumb; it keeps SwitchButton's no-saved-state behaviour.
 */
package com.milarix.launcherframework.desktopsetting.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milarix.launcherframework.R;

/**
 * The temperature unit switch: checked is Fahrenheit, and its thumb shows the unit.
 */
public class TemperatureSwitchButton extends SwitchButton {

	public TemperatureSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextOn(context.getString(R.string.lf_settings_temperature_FA));
		setTextOff(context.getString(R.string.lf_settings_temperature_CE));
		setShowText(true);
	}
}
