/*
 * Fixed constants: the feature id 2 and a name equal to the simple class name; nothing else
 * varies.
 */
package com.melrelix.livesdk.modules.categoryfolder.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;

/**
 * Category folder feature 2, the id that a product feature (TProductFeature) names.
 */
public class CategoryFeatureTwo extends AbsFeature {

	@Override
	public int getFeatureId() {
		return 2;
	}

	@Override
	public String getName() {
		return "CategoryFeatureTwo";
	}
}
