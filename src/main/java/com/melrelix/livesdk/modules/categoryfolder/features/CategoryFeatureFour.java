/*
 * Fixed constants: the feature id 4 and a name equal to the simple class name; nothing else
 * varies.
 */
package com.melrelix.livesdk.modules.categoryfolder.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;

/**
 * Category folder feature 4, the id that a product feature (TProductFeature) names.
 */
public class CategoryFeatureFour extends AbsFeature {

	@Override
	public int getFeatureId() {
		return 4;
	}

	@Override
	public String getName() {
		return "CategoryFeatureFour";
	}
}
