/*
 * Compiles a new program from ClothShader's source on every call; nothing is cached here.
 */
package com.milarix.uiengine.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The sphere's shader: the same textured, colour-multiplied mesh as the cloth shader.
 */
public class SphereShader {

	public static ShaderProgram createShader() {
		return ClothShader.createProgram();
	}
}
