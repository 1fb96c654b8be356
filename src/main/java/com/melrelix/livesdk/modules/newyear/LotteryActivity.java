/*
 * Shows one plain text view holding the lottery title string; the screen has no other views or
 * behaviour.
 */
package com.melrelix.livesdk.modules.newyear;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.milarix.online.launcher.R;

/**
 * The spring lottery page that the launcher opened once, before the 2015 spring festival.
 */
public class LotteryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bare TextView built in code is the whole content, so no layout resource is needed.
		TextView page = new TextView(this);
		page.setText(R.string.lottery_title);
		setContentView(page);
	}
}
