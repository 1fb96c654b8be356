/*
 * Keeps one process-wide map from names to compiled programs, with every access synchronized on
 * the single instance so callers on different threads see the same entries.
 */
package com.milarix.uiengine.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.HashMap;
import java.util.Map;

/**
 * Shader programs made once and shared, by name.
 */
public class ShaderCache {

	private static final ShaderCache instance = new ShaderCache();

	private final Map<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

	public static ShaderCache getInstance() {
		return instance;
	}

	public synchronized void addProgram(ShaderProgram program, String name) {
		// A second program under an existing name replaces the first in the map.
		programs.put(name, program);
	}

	/** the program kept under name, or null */
	public synchronized ShaderProgram getProgram(String name) {
		return programs.get(name);
	}

	/** Forgets the programs, whose GL objects go with the context. */
	public synchronized void clear() {
		programs.clear();
	}
}
