/*
 * Keeps the typed text in input, apart from what TextLabel draws. showText draws input in the text
 * colour, or the placeholder in the placeholder colour while input is empty, and every change of
 * text or colour goes through it. Keyboard edits arrive through insertText and deleteBackward;
 * each is offered to the listener first, which may veto it, and is reported with
 * onTextFieldTextChanged once applied. Opening and closing the keyboard is handed to the current
 * activity, which must implement IMEHost.
 */
package com.milarix.uiengine.widgets.textlabels;

import com.badlogic.gdx.graphics.Color;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.graphics.Batch;

/**
 * A label the user types into. Attached to the IME (through the host activity), it takes the
 * keyboard's inserts and deletes; its listener may refuse each. While empty it shows its
 * placeholder in the placeholder colour.
 */
public class UITextField extends UITextLabel {

	/** The activity that brings up the keyboard for a text field. */
	public interface IMEHost {
		void openIme(UITextField field);

		void closeIme(UITextField field);
	}

	/** Hears a text field; a true answer refuses the attach, detach, insert or delete. */
	public interface TextFieldListener {
		boolean onTextFieldAttachToIME(UITextField textField);

		boolean onTextFieldDetachFromIME(UITextField textField);

		boolean onTextFieldInsertText(UITextField textField, String text);

		boolean onTextFieldDeleteBackward(UITextField textField, String text);

		void onTextFieldTextChanged(UITextField textField);

		/** true when the listener draws the field itself */
		boolean onInterceptDraw(UITextField textField);
	}

	private final String placeholder;
	private String input = "";
	/**
	 * Colours are copied into these fields by set, so changing the caller's Color later does not
	 * recolour the field.
	 */
	private final Color textColor = new Color(Color.WHITE);
	private final Color placeholderColor = new Color(Color.GRAY);
	private TextFieldListener listener;

	public UITextField(String placeholder, String fontName, float fontSize) {
		super(placeholder, fontName, fontSize);
		this.placeholder = placeholder;
		// input is still empty here, so this applies the placeholder colour to the placeholder the
		// superclass already drew.
		showText();
	}

	public void setListener(TextFieldListener listener) {
		this.listener = listener;
	}

	/** the typed text; "" while the placeholder shows */
	@Override
	public String getString() {
		return input;
	}

	@Override
	public void setString(String text) {
		input = text == null ? "" : text;
		showText();
	}

	@Override
	public void setColor(Color color) {
		textColor.set(color);
		showText();
	}

	public void setColorSpaceHolder(Color color) {
		placeholderColor.set(color);
		showText();
	}

	private void showText() {
		super.setString(input.isEmpty() ? placeholder : input);
		super.setColor(input.isEmpty() ? placeholderColor : textColor);
	}

	public void attachToIME() {
		if (listener == null || !listener.onTextFieldAttachToIME(this)) {
			host().openIme(this);
		}
	}

	public void detachFromIME() {
		if (listener == null || !listener.onTextFieldDetachFromIME(this)) {
			host().closeIme(this);
		}
	}

	private static IMEHost host() {
		// The activity context is cast to IMEHost; an activity that does not implement it raises
		// ClassCastException.
		return (IMEHost) UIAndroidHelper.getActivityContext();
	}

	/** The keyboard typed text. */
	public void insertText(String text) {
		if (listener != null && listener.onTextFieldInsertText(this, text)) {
			return;
		}
		// Example: input "ab" with insertText("c") gives "abc", which is redrawn through
		// setString.
		setString(input + text);
		if (listener != null) {
			listener.onTextFieldTextChanged(this);
		}
	}

	/** The keyboard deleted the last character. */
	public void deleteBackward() {
		if (input.isEmpty()) {
			return;
		}
		// The listener sees the char about to be removed: "abc" offers "c" and leaves "ab". Empty
		// input returns before the listener is asked.
		String last = input.substring(input.length() - 1);
		if (listener != null && listener.onTextFieldDeleteBackward(this, last)) {
			return;
		}
		setString(input.substring(0, input.length() - 1));
		if (listener != null) {
			listener.onTextFieldTextChanged(this);
		}
	}

	@Override
	public void onRender(Batch batch) {
		if (listener == null || !listener.onInterceptDraw(this)) {
			super.onRender(batch);
		}
	}
}
