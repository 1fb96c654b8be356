/*
 * Callback contract that hands over a loaded list of recommended category items, built on the
 * network Listener.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import com.melrelix.livesdk.commons.net.Listener;
import com.melrelix.livesdk.modules.categoryfolder.model.CategoryItem;

import java.util.List;

public interface CategoryRecommendListener extends Listener {

	void onRecommendsLoaded(List<CategoryItem> list);

}
