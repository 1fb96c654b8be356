/*
 * Wraps one resource that may be of several kinds: an id, an int type, and five slots for app,
 * wallpaper, theme, web page and locker details, tagged @Index 1 to 7. Nothing here ties type to
 * which slot is filled or stops several slots from being set at once, so readers should null-check
 * the slot they use.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/** * 小组件信息  */ public class TWidgetResource {
	/**
	 * 资源信息
	 */
	@Index(1)
	public String resourceId;
	/**
	 * 区分资源类型
	 */
	@Index(2)
	public int type;

	/**
	 * 应用信息
	 */
	@Index(3)
	public TAppResource appResource;
	/**
	 * 壁纸信息
	 */
	@Index(4)
	public TWallpaperResource wallpaperResource;
	/**
	 * 主题信息
	 */
	@Index(5)
	public TThemeResource themeResource;
	/**
	 * 网页信息
	 */
	@Index(6)
	public TWebResource webResource;

    /**
     * The seventh slot follows the web page slot and, like the others, stays null until set.
     */
    @Index(7)
    public TLockerResource lockerResource;

	public TAppResource getAppResource() {
		return appResource;
	}

	public TLockerResource getLockerResource() {
		return lockerResource;
	}

	public String getResourceId() {
		return resourceId;
	}

	public TThemeResource getThemeResource() {
		return themeResource;
	}

	public int getType() {
		return type;
	}

	public TWallpaperResource getWallpaperResource() {
		return wallpaperResource;
	}

	public TWebResource getWebResource() {
		return webResource;
	}

	public void setAppResource(TAppResource appResource) {
		this.appResource = appResource;
	}

	public void setLockerResource(TLockerResource lockerResource) {
		this.lockerResource = lockerResource;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setThemeResource(TThemeResource themeResource) {
		this.themeResource = themeResource;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWallpaperResource(TWallpaperResource wallpaperResource) {
		this.wallpaperResource = wallpaperResource;
	}

	public void setWebResource(TWebResource webResource) {
		this.webResource = webResource;
	}

}
