/*
 * onCreate wraps the launcher's root view in a FrameLayout with a 1×1 transparent EditText beneath
 * it; openIme loads a field's text into that editor and shows the keyboard, the TextWatcher
 * replays each change as deletes and an insert on the engine thread, and closeIme detaches only
 * the field still attached.
 */
package com.milarix.launcherframework.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.android.launcher.sdk10.Launcher;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.widgets.textlabels.UITextField;

/**
 * A launcher whose engine text fields take the soft keyboard's input: a hidden EditText under the
 * engine's view takes the focus and hands what is typed (inserts, deletes) to the attached field
 * on the engine's thread.
 */
public abstract class LFSupportEditTextLauncher extends Launcher implements UITextField.IMEHost {

	private EditText imeEditor;
	/**
	 * The field receiving typed text, or null; it is left null while the editor's text is set by
	 * code.
	 */
	private UITextField attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imeEditor = new EditText(this);
		// Fully transparent, yet still able to take focus and the keyboard.
		imeEditor.setAlpha(0);
		imeEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The field and change are captured now because both the editor text and the
				// attached field may change before the engine thread runs.
				final UITextField field = attached;
				final int deleted = before;
				// The new text is the count characters from start: replacing "ab" with "abc" as
				// start 0, before 2, count 3 deletes twice, then inserts "abc".
				final String inserted = s.subSequence(start, start + count).toString();
				if (field != null) {
					UIAndroidHelper.runOnGdxUiThread(() -> {
						// Deletes run before the insert, matching how the change replaced the old
						// characters.
						for (int i = 0; i < deleted; i++) {
							field.deleteBackward();
						}
						if (!inserted.isEmpty()) {
							field.insertText(inserted);
						}
					});
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		FrameLayout frame = new FrameLayout(this);
		((ViewGroup) rootView.getParent()).removeView(rootView);
		// Added first, so the editor lies under the root view.
		frame.addView(imeEditor, new FrameLayout.LayoutParams(1, 1));
		frame.addView(rootView);
		setContentView(frame);
	}

	@Override
	public void openIme(final UITextField field) {
		// The Android views are touched on the main thread through runOnUiThread.
		runOnUiThread(() -> {
			// Detached while the text is loaded, so the TextWatcher does not send the field its
			// own text again.
			attached = null;
			imeEditor.setText(field.getString());
			// The cursor goes to the end so typing appends.
			imeEditor.setSelection(imeEditor.getText().length());
			attached = field;
			imeEditor.requestFocus();
			input().showSoftInput(imeEditor, 0);
		});
	}

	@Override
	public void closeIme(UITextField field) {
		runOnUiThread(() -> {
			// A close from a field that is no longer attached leaves the keyboard for the newer
			// field.
			if (attached == field) {
				attached = null;
				input().hideSoftInputFromWindow(imeEditor.getWindowToken(), 0);
				imeEditor.clearFocus();
			}
		});
	}

	/** the hidden editor the keyboard types into */
	public EditText getImeEditor() {
		return imeEditor;
	}

	private InputMethodManager input() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
