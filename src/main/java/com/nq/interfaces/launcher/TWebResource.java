/*
 * Describes a web page resource with id, name, preview and icon strings, a jump type, a link URL
 * and a type, tagged @Index 1 to 8; every accessor only returns or assigns one field.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 网页资源信息
 */
public class TWebResource {
	
	@Index(1)
	public String id; //网页资源id
	
	@Index(2)
	public String name; //网页名称
	
	@Index(3)
	public String preview; //网页预览图
	
	@Index(4)
	public String icon; //网页图标
	
	@Index(5)
	public String dailyIcon; //每日一贴图标
	
	@Index(6)
	public int jumpType;  //跳转类型
	
	/**
	 * linkUrl is kept as a raw string and is not parsed or checked here, so callers must handle
	 * null or malformed values.
	 */
	@Index(7)
	public String linkUrl;
	
	/**
	 * type sits alongside jumpType; both are bare ints, and this class defines no values for
	 * either.
	 */
	@Index(8)
	public int type;
	
	public String getDailyIcon() {
		return dailyIcon;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getId() {
		return id;
	}
	
	public int getJumpType() {
		return jumpType;
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPreview() {
		return preview;
	}
	
	public int getType() {
		return type;
	}
	
	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}
	
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPreview(String preview) {
		this.preview = preview;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
}
