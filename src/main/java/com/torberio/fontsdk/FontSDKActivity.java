/*
 * A base activity that handles the font store's result for request code 1. It parses the font JSON
 * that follows "?JSON=" in the returned data string and marks the font downloaded. It then merges
 * the font into the shared FontSDK.fontList by id and reports to the listener set by a subclass.
 */
package com.torberio.fontsdk;

import android.app.Activity;
import android.content.Intent;

import com.torberio.fontsdk.bean.FontBean;
import com.torberio.fontsdk.util.FontJsonParser;

public class FontSDKActivity extends Activity {

	private FontSDK.ResultListener listener;

	/**
	 * The app's activity hands in what receives the font its font-store request (code 1) returns.
	 */
	protected void setResultListener(FontSDK.ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				String dataString = data == null || data.getDataString() == null ? "" : data.getDataString();
				String jsonKey = "?JSON=";
				// A missing key gives -1 + 6 = 5, which fails the check; "x?JSON={..}" gives 7,
				// which passes. The key at index 0 or at the very end also gives onError.
				int startIndex = dataString.indexOf(jsonKey) + jsonKey.length();
				if (startIndex > jsonKey.length() && startIndex < dataString.length()) {
					String resultString = dataString.substring(startIndex);
					FontBean font = FontJsonParser.parseFont(resultString);
					if (font == null) {
						listener.onError("");
						break;
					}
					font.setDownloaded(true);
					boolean alllisthasfont = false;
					// A font already in the list is updated in place with copyFrom, so holders of
					// that object see the change; otherwise the font is appended.
					for (FontBean ft : FontSDK.fontList) {
						if (font.getFontId().equals(ft.getFontId())) {
							ft.copyFrom(font);
							alllisthasfont = true;
							break;
						}
					}
					if (!alllisthasfont)
						FontSDK.fontList.add(font);
					listener.onFontResult(font);
				} else {
					listener.onError("");
				}
				break;

			case RESULT_CANCELED:
				listener.onError("");
				break;
			}
			break;
		}
		
	}

}
