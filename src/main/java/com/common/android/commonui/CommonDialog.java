/*
 * Builds a dialog from one layout whose confirm and cancel buttons start hidden. Setting a button
 * fills in its text, shows it and sends its clicks to the caller's listener. Both public button
 * setters go through setButton, which adapts their own listener types to View.OnClickListener by
 * method reference.
 */
package com.common.android.commonui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milarix.launcherframework.R;

/**
 * A dialog with a title, a message and confirm / cancel buttons; a button shows only once it is
 * set.
 */
public class CommonDialog extends Dialog {

	public interface OnConfirmClickListener {
		void onClick(View view);
	}

	public interface OnCancelClickListener {
		void onClick(View view);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.lf_common_dialog);
		// Both buttons are hidden first, so a dialog given only a confirm button shows only that
		// one.
		findViewById(R.id.lf_commonui_dialog_confirm).setVisibility(View.GONE);
		findViewById(R.id.lf_commonui_dialog_cancel).setVisibility(View.GONE);
	}

	/**
	 * Takes string resource ids, not text.
	 */
	public void setTitleAndMessage(int title, int message) {
		((TextView) findViewById(R.id.lf_commonui_dialog_title)).setText(title);
		((TextView) findViewById(R.id.lf_commonui_dialog_message)).setText(message);
	}

	public void setConfirmButton(int text, OnConfirmClickListener listener) {
		// A null listener fails here, when the method reference is made, before setButton runs.
		setButton(R.id.lf_commonui_dialog_confirm, text, listener::onClick);
	}

	public void setCancelButton(int text, OnCancelClickListener listener) {
		setButton(R.id.lf_commonui_dialog_cancel, text, listener::onClick);
	}

	private void setButton(int id, int text, View.OnClickListener listener) {
		// The listener is called with the clicked Button as its view.
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}
}
