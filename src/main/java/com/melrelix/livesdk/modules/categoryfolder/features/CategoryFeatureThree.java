/*
 * Fixed constants: the feature id 3 and a name equal to the simple class name; nothing else
 * varies.
 */
package com.melrelix.livesdk.modules.categoryfolder.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;

/**
 * Category folder feature 3, the id that a product feature (TProductFeature) names.
 */
public class CategoryFeatureThree extends AbsFeature {

	@Override
	public int getFeatureId() {
		return 3;
	}

	@Override
	public String getName() {
		return "CategoryFeatureThree";
	}
}
