/*
 * Plugs the category-folder feature into the module framework. The constructor builds one table
 * and four feature objects, and getTables and getFeatures return those same lists on every call.
 * Enabled state lives in the shared prefs singleton, and each change is passed on to the manager
 * singleton.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import android.util.Log;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.categoryfolder.features.CategoryFeatureFour;
import com.melrelix.livesdk.modules.categoryfolder.features.CategoryFeatureOne;
import com.melrelix.livesdk.modules.categoryfolder.features.CategoryFeatureThree;
import com.melrelix.livesdk.modules.categoryfolder.features.CategoryFeatureTwo;
import com.melrelix.livesdk.modules.categoryfolder.table.CategoryTable;

import java.util.ArrayList;
import java.util.List;

public class CategoryFolderModule extends AbsModule {
    private static final String CATEGORY_FOLDER = "CategoryFolder";
    private CategoryFolderPrefs settings = CategoryFolderPrefs.getInstance();
    
    private List<DataTable> tables = new ArrayList<DataTable>();
    private List<AbsFeature> features;

    public CategoryFolderModule() {
        tables.add(new CategoryTable());

        features = new ArrayList<AbsFeature>();
        features.add(new CategoryFeatureOne());
        
        features.add(new CategoryFeatureTwo());
        
        features.add(new CategoryFeatureThree());
        
        features.add(new CategoryFeatureFour());
    }
    
    @Override
    protected void onEnabled(boolean enabled) {
        // The flag is saved before the manager is switched, so isEnabled already reports the new
        // value while enable or disable runs.
        settings.setEnabled(enabled);
        CategoryFolderManager manager = CategoryFolderManager.getInstance();
        if (enabled) {
            manager.enable();
        } else {
            manager.disable();
        }
    }

    @Override
    public void init() {
        // Enables the manager without consulting the stored flag.
        CategoryFolderManager manager = CategoryFolderManager.getInstance();
        manager.enable();
    }

    @Override
    public String getName() {
        return CATEGORY_FOLDER;
    }

    @Override
    public boolean isEnabled() {
        // Reads back the value that onEnabled stored through the prefs singleton.
        return settings.isEnabled();
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return features;
    }

    @Override
    public List<DataTable> getTables() {
        return tables;
    }

    @Override
    public void onAppFirstInit(boolean enabled) {
        Log.i(CATEGORY_FOLDER, "onAppFirstInit!");
        // Pretend the last fetch happened one day minus 30 minutes ago
        long currentTime = System.currentTimeMillis();
        // 86,400,000 − 1,800,000 = 84,600,000 ms, so the stored time is 23.5 hours before now.
        long interval = 24 * 60 * 60 * 1000L - 30 * 60 * 1000L;
        currentTime = currentTime - interval;
        
        // Seeds the last-fetch time under this key so that the first recommendation fetch falls
        // due about half an hour after first launch.
        settings.setLongValue("last_get_recommend_time", currentTime);
    }
}
