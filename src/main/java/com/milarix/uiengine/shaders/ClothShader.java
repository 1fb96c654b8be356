/*
 * Holds the GLSL source of a textured, colour-tinted mesh shader and compiles it into a new
 * ShaderProgram on every call of createProgram. The vertex stage passes texture coordinates
 * through and projects the position; the fragment stage multiplies the sampled texel by
 * u_passColor.
 */
package com.milarix.uiengine.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.milarix.uiengine.utils.ShaderException;

/**
 * The cloth shader: a textured mesh (a_position, a_texCoord0) through u_projTrans, its texture
 * multiplied by u_passColor, a premultiplied colour.
 */
public class ClothShader {

	static final String VERTEX = "attribute vec4 a_position;\n" + "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n" + "varying vec2 v_texCoords;\n" + "void main()\n" + "{\n"
			+ "   v_texCoords = a_texCoord0;\n" + "   gl_Position = u_projTrans * a_position;\n" + "}\n";

	static final String FRAGMENT = "#ifdef GL_ES\n" + "precision mediump float;\n" + "#endif\n"
			+ "varying vec2 v_texCoords;\n" + "uniform sampler2D u_texture;\n" + "uniform vec4 u_passColor;\n"
			+ "void main()\n" + "{\n" + "  gl_FragColor = u_passColor * texture2D(u_texture, v_texCoords);\n" + "}\n";

	public static ShaderProgram createProgram() {
		ShaderProgram program = new ShaderProgram(VERTEX, FRAGMENT);
		// A failed compile throws ShaderException carrying the GL log rather than returning a
		// program that cannot be bound.
		if (!program.isCompiled()) {
			throw new ShaderException("Couldn't compile shader: " + program.getLog());
		}
		return program;
	}
}
