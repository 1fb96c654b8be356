/*
 * Holds the metadata of one downloadable font and works out where its font file and preview images
 * go on local storage. The constructor copies and normalizes fields from a font SDK bean. It then
 * builds paths under a LiveStore/font folder on the SD card, or on internal storage when no SD
 * card path is returned. The icon path, source, source type and the two times are not set by the
 * constructor and change only through their setters. The class is marked Serializable.
 */
package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.StorageUtils;
import com.melrelix.livesdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontInfo implements Serializable {

    /**
     * Set to "FT" plus the bean's font id, then normalized. It is also the file-name stem for the
     * font and preview paths, so two fonts with the same id map to the same files.
     */
    private String strId;
    private int intSourceType;
    private String strName;
    private String strAuthor;
    private String strVersion;
    private String strSource;
    private long longSize;
    private long longDownloadCount;
    private String strIconUrl;
    private String strIconPath;
    /**
     * Preview URLs and their local paths. The two lists are not index-aligned when a URL is empty
     * (see the constructor loop).
     */
    private List<String> arrPreviewUrl;
    private List<String> arrPreviewPath;
    private String strFontUrl;
    private String strFontPath;
    private long longUpdateTime;
    private long longLocalTime;
    /**
     * The bean this object was built from, stored as given; toString leaves it out.
     */
    private com.torberio.fontsdk.bean.FontBean resource;

    /**
     * Leaves every field null or zero, for callers that fill it through setters.
     */
    public FontInfo() {

    }

    /**
     * With a null font nothing is set, and the result matches the no-argument constructor. The
     * context is used only to find the storage root.
     */
    public FontInfo(com.torberio.fontsdk.bean.FontBean font, Context ctx) {

        if (font != null) {
            this.setResource(font);
            // For example, font id 12 gives "FT12", which the path code below reuses.
            setStrId(StringUtils.normalize("FT" + font.getFontId()));
            setStrName(StringUtils.normalize(StringUtils.normalize(font.getFontName())));

            setStrAuthor(StringUtils.normalize(StringUtils.normalize(font.getAuthor())));
            setStrVersion(StringUtils.normalize(StringUtils.normalize(font.getVersion())));
            setLongSize(font.getSize());
            setLongDownloadCount(font.getDownloadCount());
            setStrIconUrl(StringUtils.normalize(StringUtils.normalize(font.getIconUrl())));
            setStrFontUrl(StringUtils.normalize(StringUtils.normalize(font.getFontUrl())));

            String[] preUrl = font.getPreviewUrls();
            if (preUrl != null && preUrl.length >= 0) {
                // Arrays.asList returns a fixed-size list backed by the bean's array. Adding to or
                // removing from the list returned by getArrPreviewUrl throws, and setting an
                // element changes that array.
                setArrPreviewUrl(Arrays.asList(preUrl));
            }

            // Prefer the SD card, fall back to other storage when it is unavailable
            String strRootPath = StorageUtils.getSdCardPath(ctx);
            if (strRootPath == null) {
                strRootPath = StorageUtils.getInternalPath(ctx);
            }
            // With an empty font URL, strFontPath stays null. Otherwise the name is the id plus
            // the suffix of the URL's last path segment, if it has one. For example, id "FT12" and
            // ".../a.ttf" give root + "/LiveStore/font/FT12.ttf".
            if (!TextUtils.isEmpty(getStrFontUrl())) {
                String strPath = strRootPath + "/LiveStore/font/";
                setStrFontPath(strPath + getStrId() + StringUtils.getExtension(getStrFontUrl()));
            }
            List<String> arrPreviewUrl = getArrPreviewUrl();
            if (arrPreviewUrl != null && arrPreviewUrl.size() > 0) {
                List<String> arrPreviewPath = new ArrayList<String>();
                String strPreviewPrefix = strRootPath + "/LiveStore/font/";
                for (int i = 0; i < arrPreviewUrl.size(); i++) {
                    // Empty URLs are skipped but i keeps counting, so each name keeps its original
                    // index and the path list can be shorter than the URL list. For example, id
                    // "FT12" with URLs ["", "b.png"] gives one path, root +
                    // "/LiveStore/font/FT12_preview1.png".
                    if (!TextUtils.isEmpty(arrPreviewUrl.get(i))) {
                        arrPreviewPath.add(strPreviewPrefix + getStrId() + "_preview" + i + StringUtils.getExtension(arrPreviewUrl.get(i)));
                    }
                }
                // Set only when there is at least one preview URL, so with none arrPreviewPath
                // stays null rather than empty. With only empty URLs it is an empty list.
                setArrPreviewPath(arrPreviewPath);
            }
        }
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String id) {
        this.strId = id;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String Name) {
        this.strName = Name;
    }

    public String getStrAuthor() {
        return strAuthor;
    }

    public void setStrAuthor(String Author) {
        this.strAuthor = Author;
    }

    public String getStrVersion() {
        return strVersion;
    }

    public void setStrVersion(String Version) {
        this.strVersion = Version;
    }

    public String getStrSource() {
        return strSource;
    }

    public void setStrSource(String Source) {
        this.strSource = Source;
    }

    public long getLongSize() {
        return longSize;
    }

    public void setLongSize(long Size) {
        this.longSize = Size;
    }

    public String getStrIconUrl() {
        return strIconUrl;
    }

    public void setStrIconUrl(String IconUrl) {
        this.strIconUrl = IconUrl;
    }

    public List<String> getArrPreviewUrl() {
        return arrPreviewUrl;
    }

    public void setArrPreviewUrl(List<String> PreviewUrl) {
        this.arrPreviewUrl = PreviewUrl;
    }

    public String getStrFontUrl() {
        return strFontUrl;
    }

    public void setStrFontUrl(String FontUrl) {
        this.strFontUrl = FontUrl;
    }

    public long getLongUpdateTime() {
        return longUpdateTime;
    }

    public void setLongUpdateTime(long UpdateTime) {
        this.longUpdateTime = UpdateTime;
    }

    public long getLongLocalTime() {
        return longLocalTime;
    }

    public void setLongLocalTime(long LocalTime) {
        this.longLocalTime = LocalTime;
    }

    public long getLongDownloadCount() {
        return longDownloadCount;
    }

    public void setLongDownloadCount(long DownloadCount) {
        this.longDownloadCount = DownloadCount;
    }

    public String getStrIconPath() {
        return strIconPath;
    }

    /**
     * The constructor never derives this path, unlike the font and preview paths, so it stays null
     * until a caller sets it.
     */
    public void setStrIconPath(String strIconPath) {
        this.strIconPath = strIconPath;
    }

    public List<String> getArrPreviewPath() {
        return arrPreviewPath;
    }

    public void setArrPreviewPath(List<String> arrPreviewPath) {
        this.arrPreviewPath = arrPreviewPath;
    }

    public String getStrFontPath() {
        return strFontPath;
    }

    public void setStrFontPath(String strFontPath) {
        this.strFontPath = strFontPath;
    }

    public int getIntSourceType() {
        return intSourceType;
    }

    public void setIntSourceType(int intSourceType) {
        this.intSourceType = intSourceType;
    }

    public com.torberio.fontsdk.bean.FontBean getResource() {
        return resource;
    }

    public void setResource(com.torberio.fontsdk.bean.FontBean resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        // Lists every field except resource, including the derived paths, which helps when
        // checking where files will be stored.
        return "Font [strId=" + strId + ", intSourceType=" + intSourceType + ", strName=" + strName + ", strAuthor=" + strAuthor + ", strVersion=" + strVersion + ", strSource=" + strSource + ", longSize=" + longSize + ", longDownloadCount=" + longDownloadCount + ", strIconUrl=" + strIconUrl + ", arrPreviewUrl=" + arrPreviewUrl + ", strFontUrl=" + strFontUrl + ", strIconPath=" + strIconPath + ", arrPreviewPath=" + arrPreviewPath + ", strFontPath=" + strFontPath + ", longUpdateTime="
                + longUpdateTime + ", longLocalTime=" + longLocalTime + "]";
    }

}
