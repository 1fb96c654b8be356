/*
 * Gives a numeric id and a name for one module feature.
 */
package com.melrelix.livesdk.commons.moduleframework;

/**
 * A part of a module that the server can name by its id.
 */
public abstract class AbsFeature {

	public abstract int getFeatureId();

	public abstract String getName();
}
