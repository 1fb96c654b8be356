/*
 * Holds one shared set of engine settings, reached through getInstance; the fields are plain, so a
 * changed setting affects only what reads it afterwards.
 */
package com.milarix.uiengine.utils;

import com.milarix.uiengine.widgets.textfactory.TextFactory;

/**
 * Engine-wide settings: whether textures keep their data to be rebuilt after the GL context is
 * lost, and the factory that draws text for labels.
 */
public class UIConfiguration {

	private static final UIConfiguration instance = new UIConfiguration();

	private boolean textureManaged = true;
	/**
	 * Null until setTextFactory is called; labels without a factory of their own draw through this
	 * one.
	 */
	private TextFactory textFactory;

	public static UIConfiguration getInstance() {
		return instance;
	}

	public boolean isTextureManaged() {
		return textureManaged;
	}

	public void setTextureManaged(boolean managed) {
		textureManaged = managed;
	}

	public TextFactory getTextFactory() {
		return textFactory;
	}

	public void setTextFactory(TextFactory factory) {
		textFactory = factory;
	}
}
