/*
 * Holds one font's server data and works out where its files live from its id and the folders in
 * AppConfig. parseList turns a JSON array into beans through FontJsonParser and can mark the fonts
 * already on disk. copyFrom overwrites every field from another bean. equals and hashCode rest
 * only on fontId, so a bean from one list matches the same font in another.
 */
package com.torberio.fontsdk.bean;

import com.torberio.fontsdk.AppConfig;
import com.torberio.fontsdk.util.CacheKeyUtil;
import com.torberio.fontsdk.util.FontJsonParser;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A font the server lists. Two beans are the same font when their ids match.
 */
public class FontBean implements Serializable {

	private String fontId;
	private String fontName;
	private String author;
	private String version;
	private long size;
	private long downloadCount;
	private String iconUrl;
	private String fontUrl;
	private String thumbnailUrl;
	private String[] previewUrls;
	private String fontTag;
	private boolean downloaded;

	/**
	 * Parses a JSON array of fonts. With useLocalFont, a font whose file is already in the font
	 * folder is marked downloaded.
	 */
	public static List<FontBean> parseList(String json, boolean useLocalFont) throws JSONException {
		List<FontBean> list = new ArrayList<FontBean>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			FontBean font = FontJsonParser.parseFont(array.getJSONObject(i));
			if (useLocalFont) {
				// Either language file counts, so a font with only its _en file present is still
				// marked downloaded; without useLocalFont, downloaded keeps its default false.
				font.setDownloaded(new File(font.getZhFontPath()).exists() || new File(font.getEnFontPath()).exists());
			}
			list.add(font);
		}
		return list;
	}

	public void copyFrom(FontBean other) {
		fontId = other.fontId;
		fontName = other.fontName;
		author = other.author;
		version = other.version;
		size = other.size;
		downloadCount = other.downloadCount;
		iconUrl = other.iconUrl;
		fontUrl = other.fontUrl;
		thumbnailUrl = other.thumbnailUrl;
		// The array is shared, not copied, so changing an element through one bean shows in the
		// other.
		previewUrls = other.previewUrls;
		fontTag = other.fontTag;
		downloaded = other.downloaded;
	}

	@Override
	public boolean equals(Object o) {
		// Two beans are equal only when the id is non-null and equals the other bean's id; name,
		// version and the downloaded flag play no part.
		return o instanceof FontBean && fontId != null && fontId.equals(((FontBean) o).fontId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal ids give equal hashes, and every bean without an id hashes to
		// 0.
		return fontId == null ? 0 : fontId.hashCode();
	}

	public String getZhFontPath() {
		// AppConfig.fontFolder is read at each call, so changing it moves the paths; for id 42
		// this gives fontFolder + "42_zh.ttf".
		return AppConfig.fontFolder + fontId + "_zh.ttf";
	}

	public String getEnFontPath() {
		return AppConfig.fontFolder + fontId + "_en.ttf";
	}

	/** the unpacked thumbnail font, a small font that draws the font's own name */
	public String getThumbnailPath() {
		// The name is the MD5 hex of the id, so a font always maps to the same 32-character file;
		// a null id is hashed as the text "null".
		return AppConfig.cacheFolder + CacheKeyUtil.generateKey(fontId) + ".dat";
	}

	public String getFontId() {
		return fontId;
	}

	public void setFontId(String fontId) {
		this.fontId = fontId;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getFontUrl() {
		return fontUrl;
	}

	public void setFontUrl(String fontUrl) {
		this.fontUrl = fontUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String[] getPreviewUrls() {
		return previewUrls;
	}

	public void setPreviewUrls(String[] previewUrls) {
		this.previewUrls = previewUrls;
	}

	public String getFontTag() {
		return fontTag;
	}

	public void setFontTag(String fontTag) {
		this.fontTag = fontTag;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
