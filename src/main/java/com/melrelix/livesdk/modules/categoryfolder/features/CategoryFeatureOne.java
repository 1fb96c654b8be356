/*
 * Fixed constants: the feature id 1 and a name equal to the simple class name; nothing else
 * varies.
 */
package com.melrelix.livesdk.modules.categoryfolder.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;

/**
 * Category folder feature 1, the id that a product feature (TProductFeature) names.
 */
public class CategoryFeatureOne extends AbsFeature {

	@Override
	public int getFeatureId() {
		return 1;
	}

	@Override
	public String getName() {
		return "CategoryFeatureOne";
	}
}
