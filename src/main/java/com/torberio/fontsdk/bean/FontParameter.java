/*
 * Carries the font folder an app may choose; it starts as the AppConfig.fontFolder value at the
 * moment the object is created.
 */
package com.torberio.fontsdk.bean;

import com.torberio.fontsdk.AppConfig;

/**
 * What an app may set when it initializes the SDK.
 */
public class FontParameter {

	public String fontFolder = AppConfig.fontFolder;
}
