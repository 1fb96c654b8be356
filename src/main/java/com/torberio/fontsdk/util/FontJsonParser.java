/*
 * Builds a FontBean from one JSON font object, one field at a time. The String overload parses the
 * text first and returns null for JSON it cannot parse.
 */
package com.torberio.fontsdk.util;

import com.torberio.fontsdk.bean.FontBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One font as the server and the .meta files write it.
 */
public class FontJsonParser {

	/** null when the text is not a font object */
	public static FontBean parseFont(String json) {
		try {
			return parseFont(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Missing keys leave the strings null and the two counts 0, and a bean is still returned when
	 * fontId is absent.
	 */
	public static FontBean parseFont(JSONObject obj) {
		FontBean font = new FontBean();
		font.setFontId(obj.optString("fontId", null));
		font.setFontName(obj.optString("fontName", null));
		font.setAuthor(obj.optString("author", null));
		font.setVersion(obj.optString("version", null));
		font.setSize(obj.optLong("size"));
		font.setDownloadCount(obj.optLong("downloadCount"));
		font.setIconUrl(obj.optString("iconUrl", null));
		font.setFontUrl(obj.optString("fontUrl", null));
		font.setThumbnailUrl(obj.optString("thumbnailUrl", null));
		font.setFontTag(obj.optString("fontTag", null));
		// Without a previewUrls array, the bean's previewUrls stays null rather than empty.
		JSONArray previews = obj.optJSONArray("previewUrls");
		if (previews != null) {
			String[] urls = new String[previews.length()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = previews.optString(i);
			}
			font.setPreviewUrls(urls);
		}
		return font;
	}
}
