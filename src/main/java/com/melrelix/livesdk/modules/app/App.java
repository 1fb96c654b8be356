/*
 * Holds the five strings the SDK keeps for an app. An App is built either directly, as when rows
 * are read from the category table, or from a server TAppResource, whose resource id becomes
 * appId.
 */
package com.melrelix.livesdk.modules.app;

import com.nq.interfaces.launcher.TAppResource;

import java.io.Serializable;

/**
 * An app the live SDK knows: one the server offers, or one installed here.
 */
public class App implements Serializable {

	private String appId;
	private String name;
	private String packageName;
	private String iconUrl;
	private String linkUrl;

	public App(String appId, String name, String packageName, String iconUrl, String linkUrl) {
		this.appId = appId;
		this.name = name;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
		this.linkUrl = linkUrl;
	}

	public App(TAppResource resource) {
		// Maps the resource's id, name, package, icon and link in the order of the main
		// constructor; null values pass through unchanged.
		this(resource.getResourceId(), resource.getName(), resource.getPackageName(), resource.getIcon(),
				resource.getLinkUrl());
	}

	public String getAppId() {
		return appId;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/** where the app can be had, such as its store page; null for an installed app */
	public String getLinkUrl() {
		return linkUrl;
	}
}
