/*
 * Subclasses supply the entry titles and the handler; show builds a fresh AlertDialog over the
 * launcher each time and sends the chosen index to onEntrySelected.
 */
package com.milarix.launcherframework.views;

import android.app.AlertDialog;
import android.app.Dialog;

import com.android.launcher.sdk10.Launcher;

/**
 * The launcher's menu: a list of entries, shown as a dialog over the home screen.
 */
public abstract class LFMenu {

	protected final Launcher launcher;
	private Dialog dialog;

	protected LFMenu(Launcher launcher) {
		this.launcher = launcher;
	}

	/** the entries' titles, in order */
	protected abstract CharSequence[] getEntries();

	/** The user picked the entry at position. */
	protected abstract void onEntrySelected(int position);

	public void show() {
		// The dialog's index "which" matches the position in getEntries' array.
		dialog = new AlertDialog.Builder(launcher).setItems(getEntries(), (d, which) -> onEntrySelected(which)).create();
		dialog.show();
	}

	public boolean isShowing() {
		// False before show has ever been called.
		return dialog != null && dialog.isShowing();
	}
}
