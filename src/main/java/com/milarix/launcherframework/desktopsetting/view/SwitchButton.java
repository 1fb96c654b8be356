/*
 * Subclasses the platform Switch only to switch off its saved-state handling in the constructor,
 * for the settings rows.
 */
package com.milarix.launcherframework.desktopsetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on / off switch of a settings row.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// a row's state is the stored setting, which the screen binds: a rebuilt screen keeps no old state
		setSaveEnabled(false);
	}
}
