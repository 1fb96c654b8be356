/*
 * Stores and reads the launcher's settings and small bits of state through Android
 * SharedPreferences, using two stores: a private file named "launcher_config_preferences" and the
 * app's default shared preferences. Each key lives in only one of them, so a getter and its setter
 * must use the same store. Most getters fall back to an integer or boolean resource when the key
 * is absent. Several getters first look up a named value in ResourceConfig and fall back to an R
 * resource only when that lookup gives its miss value. Some setters call SettingChangeNotifier or
 * SignChangeNotifier after committing, so listeners read the new value. The hidden-package list is
 * the only state kept in memory; it is loaded from resources once and then shared.
 */
package com.milarix.launcherframework.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.milarix.launcherframework.R;
import com.milarix.launcherframework.desktopsetting.SettingChangeNotifier;
import com.milarix.launcherframework.resources.ResourceConfig;
import com.milarix.launcherframework.views.icon.nqsdksign.SignChangeNotifier;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; apart from the hidden-package cache, every value is read from or
 * written to a preferences store on each call.
 */
public class LauncherPreferences {

    /**
    * 隐藏应用列表加载标识
    */
    private static boolean hideListLoaded = false;
    
    /**
     * 启动器隐藏应用列表
     */
    private static List<String> hidePackageList = new ArrayList<String>();
    
    /**
     * 判断app是否是红点显示
     * @param packageName
     * @return
     */
    public static boolean isGameFolderAppRedPoint(Context context,String packageName) {

    	// Walks the comma-joined "game_folder_app_red_point" string and reports whether
    	// packageName is one of its entries.
    	boolean isDis=false;
    	// This private "launcher_config_preferences" file also holds the game-folder flag, the
    	// default screen, the effect positions, the icon shadow and the shortcut intents.
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        String RedPointList = mSharedStore.getString("game_folder_app_red_point", "");
    	// split(",") on an empty stored string gives one empty element, so an empty packageName is
    	// reported as present even when the list is empty.
    	String[] appArr = RedPointList.split(",");
        
    	// Linear scan with exact, case-sensitive matching; the loop stops at the first hit.
    	for (int i = 0; i < appArr.length; i++) {
    		if(appArr[i].equals(packageName)){
    			isDis=true;
    			break;
    		}
		}
    	
        return isDis;
    }
    
    /**
     * 增加app进红点列表
     * @param packageName
     * @return
     */
    public static boolean addGameFolderAppRedPoint(Context context,String packageName) {
    	// Reuses the lookup so the same package is never stored twice; a package already in the
    	// list returns false without writing.
    	if(isGameFolderAppRedPoint(context,packageName)){
    		return false;
    	}else{
    		SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
    		SharedPreferences.Editor mEditor = mSharedStore.edit();
    		String appListString=mSharedStore.getString("game_folder_app_red_point", "");
    		// The first entry is stored without a leading comma. For example, "" plus "a" gives
    		// "a", and "a" plus "b" gives "a,b".
    		if(appListString == null || (appListString.equals(""))){
    			appListString=packageName;
    		}else{
    			appListString+=","+packageName;
    		}
    		mEditor.putString("game_folder_app_red_point", appListString);
    		// commit() writes synchronously before returning, so a following
    		// isGameFolderAppRedPoint call sees the new entry.
    		mEditor.commit();
    		return true;
    	}
    }
    
    /**
     * 删除app进红点列表
     * @param packageName
     * @return
     */
    public static boolean removeGameFolderAppRedPoint(Context context,String packageName) {
    	// Returns false without touching the store when the package is not in the list.
    	if(isGameFolderAppRedPoint(context,packageName)){
    		SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
    		SharedPreferences.Editor mEditor = mSharedStore.edit();
    		String RedPointList = mSharedStore.getString("game_folder_app_red_point", "");
        	String[] appArr = RedPointList.split(",");
        	
        	// isFirst ensures a comma goes only between kept entries, so the result has no leading
        	// or trailing comma.
        	boolean isFirst=true;
        	StringBuilder abBuilder=new StringBuilder();
    		
        	for (int i = 0; i < appArr.length; i++) {
        		// Every entry equal to packageName is dropped. For example, "a,b,c" with "b"
        		// removed becomes "a,c".
        		if(!appArr[i].equals(packageName)){	
        			if(isFirst){
        				abBuilder.append(appArr[i]);
        			}else{
            			abBuilder.append(",").append(appArr[i]);
            		}
        			isFirst=false;
        		}
    		}
        	// When the removed package was the only entry, the stored value becomes "", which the
        	// add method treats as an empty list.
        	mEditor.putString("game_folder_app_red_point", abBuilder.toString());
    		mEditor.commit();
    		
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * 是否是游戏文件夹显示红点
     * @param context
     * @return
     */
    public static boolean isGameFolderRedPoint(Context context) {
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
    	// Returns false until setGameFolderRedPoint has stored a value.
    	boolean isDis = mSharedStore.getBoolean("game_folder_red_point", false);
        return isDis;	
    }
    
    /**
     * 设置抽屉游戏文件夹是否显示红点
     * @param context
     */
    public static void setGameFolderRedPoint(Context context,boolean visable) {
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
    	SharedPreferences.Editor mEditor = mSharedStore.edit();
        mEditor.putBoolean("game_folder_red_point", visable);
        mEditor.commit();	
    }


    /**
     * 是否第一次创建搜索窗口小部件
     * @param context
     * @return
     */
    public static boolean isFirstCreateSearchWidget(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        // Returns false until setFirstCreateSearchWidget stores true, so the stored value decides
        // the result rather than a first-call check.
        boolean isDisplay = preferences.getBoolean("is_first_create_search_widget", false);
        return isDisplay;
    }

    /**
     * 设置是否第一次创建搜索窗口小部件
     * @param context
     */
    public static void setFirstCreateSearchWidget(final Context context, boolean isFirstCreat) {
        SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_first_create_search_widget", isFirstCreat);
        editor.commit();

    }

    /**
     * Writes to the private file, the same store getDefaultScreenCount reads; no change
     * notification is sent.
     */
    public static void setDefaultScreenCount(Context context, int screenCount) {
        SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_screen_count", screenCount);
        editor.commit();
    }

    /**
     * @param context
     * @return the default screen count
     */
    public static int getDefaultScreenCount(Context context) {
    	
        SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        // Falls back to R.integer.screen_count when no count has been saved.
        int screenCount = preferences.getInt("default_screen_count",
                context.getResources().getInteger(R.integer.screen_count));
        return screenCount;
    }
    
    public static int getDefaultMaxScreenCount(Context context) {
    	
        // Reads from the default preferences, not the private file; no setter for this key appears
        // in this class, so the resource value is returned unless another writer sets the key.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int screen = preferences.getInt("default_max_screen_count",
                context.getResources().getInteger(R.integer.default_max_screen_count));
        return screen;
    }


    /**
     * 设置默认屏幕
     * @param context
     * @param  screen
     */
    public static void setDefaultScreen(Context context, int screen) {
        // The default screen index is kept in the private file, next to the screen count.
        SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_screen", screen);
        editor.commit();
    }

    /**
     * @param context
     * @return the default screen 
     */
    public static int getDefaultScreen(Context context) {
    	
        SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        // Falls back to R.integer.default_screen until setDefaultScreen has run.
        int screen = preferences.getInt("default_screen",
                context.getResources().getInteger(R.integer.default_screen));
        return screen;
    }

    public static void setDefaultCellCountX(Context context, int countX) {
        // Workspace cell counts are kept in the default preferences, not the private file used for
        // the screen settings.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_cell_count_x", countX);
        editor.commit();
    }


    public static int getDefaultCellCountX(Context context) {
    	
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to R.integer.default_cell_count_x until a width has been saved.
        int screen = preferences.getInt("default_cell_count_x",
                context.getResources().getInteger(R.integer.default_cell_count_x));
        return screen;
    }

    public static void setDefaultCellCountY(Context context, int countY) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_cell_count_y", countY);
        editor.commit();
    }

    public static int getDefaultCellCountY(Context context) {
    	
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to R.integer.default_cell_count_y until a height has been saved.
        int screen = preferences.getInt("default_cell_count_y",
                context.getResources().getInteger(R.integer.default_cell_count_y));
        return screen;
    }
    
    public static void setDefaultDrawerWidgetCellCountX(Context context, int countX) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Only a setter exists here for the drawer widget width; no getter in this class reads
        // "default_drawer_widget_cell_count_x".
        editor.putInt("default_drawer_widget_cell_count_x", countX);
        editor.commit();
            
    }
    public static void setDefaultDrawerCellCountX(Context context, int countY) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The parameter is named countY but is stored as the drawer's x count, the key
        // getDefaultDrawerCellCountX reads.
        editor.putInt("default_drawer_cell_count_x", countY);
        editor.commit();
    }

    public static int getDefaultDrawerCellCountX(Context context) {
    	
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to R.integer.default_drawer_cell_count_x when nothing has been saved.
        int screen = preferences.getInt("default_drawer_cell_count_x",
                context.getResources().getInteger(R.integer.default_drawer_cell_count_x));
        return screen;
    }
    
    public static void setDefaultDrawerCellCountY(Context context, int countY) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_drawer_cell_count_y", countY);
        editor.commit();
    }

    public static int getDefaultDrawerCellCountY(Context context) {
    	
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to R.integer.default_drawer_cell_count_y when nothing has been saved.
        int screen = preferences.getInt("default_drawer_cell_count_y",
                context.getResources().getInteger(R.integer.default_drawer_cell_count_y));
        return screen;
    }
    public static void setDefaultDrawerWidgetCellCountY(Context context, int countY) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Like its x counterpart, this key has no getter in this class.
        editor.putInt("default_drawer_widget_cell_count_y", countY);
        editor.commit();
            
    }

    public static void setScrollLoop(Context context, boolean loop) {    
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("scroll_loop", loop);
        editor.commit();
        // Notifies only after commit() returns, so a listener that calls isScrollLoop reads the
        // new value.
        SettingChangeNotifier.notifySettingChanged("scroll_loop");
    }    

    public static boolean isScrollLoop(Context context){
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to the R.bool.workspace_scroll_loop resource.
        return preferences.getBoolean("scroll_loop", 
                context.getResources().getBoolean(R.bool.workspace_scroll_loop));
    }

    /**
     * 壁纸滚动
     * @param context
     * @param scroll
     */
    public static void setWallpaperScroll(Context context, boolean scroll) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("wallpaper_scroll", scroll);
        editor.commit();
        // Notifies under the key name "wallpaper_scroll" after the write has been committed.
        SettingChangeNotifier.notifySettingChanged("wallpaper_scroll");
    }
    
    /**
     * 是否壁纸滚动
     * @param context
     * @return
     */
    public static boolean isWallpaperScroll(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Its fallback is the same R.bool.workspace_scroll_loop resource used by isScrollLoop, so
        // both settings start from one value.
        return preferences.getBoolean("wallpaper_scroll", 
                context.getResources().getBoolean(R.bool.workspace_scroll_loop));
    }
    
    public static int getCellLayoutMarginBottom(Context context){
    	 // getDimensionPixelSize rounds the dimension to whole pixels; the saved integer, when
    	 // present, replaces it.
    	 int defaultValue=context.getResources().getDimensionPixelSize(R.dimen.lf_celllayout_margin_bottom);
    	 return PreferenceManager.getDefaultSharedPreferences(context).
    			 getInt("celllayout_margin_bottom", defaultValue);
    }
    
    public static void setCellLayoutMarginBottom(Context context,int height){
    	int oldHeight=getCellLayoutMarginBottom(context);
    	// The stored margin only grows. For example, with 48 stored, a call with 40 is ignored and
    	// a call with 60 stores 60. A smaller value can never be written through this method.
    	if(height>oldHeight){
    		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("celllayout_margin_bottom", height);
            editor.commit();
    	}
    }
    
    public static int getCellLayoutMarginTop(Context context){
    	 // Here the dimension is cast to int, which truncates rather than rounds, so 12.7 becomes
    	 // 12.
    	 int defaultValue=(int) context.getResources().getDimension(R.dimen.lf_celllayout_margin_top);
    	 return PreferenceManager.getDefaultSharedPreferences(context).
    			 getInt("celllayout_margin_top", defaultValue);
    }

    public static int getDrawerCellLayoutMarginBottom(Context context){
   	 // Same pattern as the workspace margins, with drawer-specific resources and keys; no setter
   	 // for these keys appears in this class.
   	 int defaultValue=context.getResources().getDimensionPixelSize(R.dimen.lf_drawer_celllayout_margin_bottom);
   	 return PreferenceManager.getDefaultSharedPreferences(context).
   			 getInt("drawer_celllayout_margin_bottom", defaultValue);

    }
    public static int getDrawerCellLayoutMarginTop(Context context){
   	 int defaultValue=context.getResources().getDimensionPixelSize(R.dimen.lf_drawer_celllayout_margin_top);
   	 return PreferenceManager.getDefaultSharedPreferences(context).
   			 getInt("drawer_celllayout_margin_top", defaultValue);

    }

    public static int getEnterDrawerTransitionAnimation(Context context) {

        // 默认从配置文件中取
        ResourceConfig res = ResourceConfig.getInstance();
        // getIntByName signals a missing name with Integer.MIN_VALUE, which the next check tests
        // for before falling back to the R resource.
        int defValue = res.getIntByName("lq_enter_drawer_transition_animation");
        if (defValue == Integer.MIN_VALUE) {
            defValue = res.getInt(R.integer.enter_drawer_transition_animation);
        }

        SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
        // The saved value wins over both fallbacks. The order is stored value, then the named
        // config value, then R.integer.enter_drawer_transition_animation.
        int newD = mSharedStore.getInt("enter_drawer_transition_animation", defValue);
        return newD;
    }

    public static void setEnterDrawerTransitionAnimation(Context context, int value) {
        SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
        // Written to the private file, the store the getter reads; no notification is sent.
        mSharedStore.edit().putInt("enter_drawer_transition_animation", value).commit();

    }
    public static int getWorkspaceEffectsPosition(Context context,int defaultValue){
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
    	// The caller supplies the default, so a first run returns whatever the caller passes.
    	int newD = mSharedStore.getInt("workspace_effects_position", defaultValue);
    	return newD;
    }
    
    public static int getDrawerEffectsPosition(Context context,int defaultValue){
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
    	// Same as the workspace version, but under "drawer_effects_position".
    	int newD = mSharedStore.getInt("drawer_effects_position", defaultValue);
    	return newD;
    }
    
    public static void setWorkspaceEffectsPosition(Context context,int id){
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
    	mSharedStore.edit().putInt("workspace_effects_position", id).commit();
    	// Only the workspace effect change is broadcast; setDrawerEffectsPosition writes without
    	// notifying.
    	SettingChangeNotifier.notifySettingChanged("workspace_effects_position");
    	
    }
    public static void setDrawerEffectsPosition(Context context,int id){
    	SharedPreferences mSharedStore = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
    	// No SettingChangeNotifier call, so listeners are not told of drawer effect changes.
    	mSharedStore.edit().putInt("drawer_effects_position", id).commit();
    }

    /**
     * @return true the cached dir has be refreshed, false otherwise.
     */
    public static boolean refreshPackCacheIfExpired(Context context) {
        // Defaults to true, so the cache counts as needing a refresh until
        // setClearPackCache(false) is stored.
        boolean clear = PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("clear_pack_cache", true);
                
        if (clear) {
            // 第一次进入桌面没有缓存的情况下，不是过期，但是会清空缓存，而且是空的
            setPackCacheTime(context, System.currentTimeMillis());
        } else {
            long lastClearTime = getPackCacheTime(context);
            // The "pack_cache_time" manifest metadata is read in hours. Multiplying by 3600L makes
            // the arithmetic long, so 24 becomes 86,400,000 ms without int overflow.
            long maxTime = com.common.android.utils.manifest.ManifestUtils.getMetaDataInt(context, "pack_cache_time") * 3600L * 1000;
            long curTime = System.currentTimeMillis();
            // A saved time later than now, such as after the clock is set back, resets the
            // timestamp and reports a refresh.
            if (lastClearTime > curTime) {
                setPackCacheTime(context, System.currentTimeMillis());
                clear = true;
            } else if (curTime - lastClearTime > maxTime) {
                setPackCacheTime(context, System.currentTimeMillis());
                clear = true;
            }
        }
        // True means the caller should treat its pack cache as cleared; the new timestamp is
        // already saved.
        return clear;
    }
    
    public static void setClearPackCache(Context context, boolean clear) {
        SharedPreferences mSharedStore = 
                PreferenceManager.getDefaultSharedPreferences(context);
        mSharedStore.edit().putBoolean("clear_pack_cache", clear).commit();
    }
  
    public static long getPackCacheTime(Context context) {
        SharedPreferences mSharedStore = 
                PreferenceManager.getDefaultSharedPreferences(context);
        // When nothing is saved, the current time is returned, so the elapsed time is near zero
        // and the cache reads as fresh.
        return mSharedStore.getLong("pack_cache_time", System.currentTimeMillis());
    }
    
    public static void setPackCacheTime(Context context, long time) {
        SharedPreferences mSharedStore = 
                PreferenceManager.getDefaultSharedPreferences(context);
        mSharedStore.edit().putLong("pack_cache_time", time).commit();
    }
    
    public static int getResourcePackMaxPageCount(Context context) {
    	// Read straight from resources; there is no stored override.
    	return context.getResources().getInteger(R.integer.lf_resource_pack_max_page_count);
    }
    
    public static String getDynamicApp(Context context) {
        SharedPreferences mSharedStore = 
                PreferenceManager.getDefaultSharedPreferences(context);
        // Comma-joined package keys, or "" when none have been added.
        return mSharedStore.getString("dynamic_app", "");
    }       
    /**
     * 追加一个动态应用
     * @param context
     * @param packKey
     */
    public static void addDynamicApp(Context context, String packKey) {
        // Unlike the red-point list, nothing checks for duplicates, so adding the same key twice
        // stores it twice.
        String appKeys = getDynamicApp(context);
        if( appKeys == null || (appKeys.equals("")) ) {
            appKeys = packKey;
        } else {
            // For example, "a" plus "b" becomes "a,b".
            appKeys = appKeys + "," + packKey;
        }
        SharedPreferences mSharedStore = 
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = mSharedStore.edit();
        mEditor.putString("dynamic_app", appKeys);
        mEditor.commit();
    }   
    
    public static void clearDynamicApp(Context context) {
        SharedPreferences mSharedStore = 
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = mSharedStore.edit();
        // Clears the list by storing "" rather than removing the key; getDynamicApp gives "" in
        // both cases.
        mEditor.putString("dynamic_app", "");
        mEditor.commit();
    }

    /**
     * 抽屉应用小部件的显示类型
     */
    public static int getDrawerAppWidgetType(Context context) {
        SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to R.integer.drawer_app_widget_type; no setter for "drawer_app_widget"
        // appears in this class.
        int newD = mSharedStore.getInt("drawer_app_widget",
                context.getResources().getInteger(R.integer.drawer_app_widget_type));
        return newD;
    }
/**
 * 保存是否为高通平台
 * @param context
 * @param isQCOM
 */
    public static void setQcom(Context context, boolean isQCOM) {
        SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = mSharedStore.edit();
        mEditor.putBoolean("isqcom", isQCOM);
        mEditor.commit();
    }
    /**
     * 是否为高通平台，默认false
     * @param context
     */
   public static boolean isQcom(Context context) {
   		// Returns false until setQcom has stored a value.
   		boolean isQCOM=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isqcom", false);
   		return isQCOM;
   		}
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getWorkspaceIconClickEffectType(Context context){
       // Lookup order is the stored value, then the "live_..." config value, then the R resource.
       // Integer.MIN_VALUE from getIntByName marks a missing config value.
       int click_type = ResourceConfig.getInstance().getIntByName("live_workspace_icon_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.workspace_icon_click_effect_type);
       }
       // A saved value replaces both fallbacks; no setter for this key appears in this class.
       int newD = mSharedStore.getInt("workspace_icon_click_effect_type", click_type);
       return newD;
   }
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getFolderIconClickEffectType(Context context){
       // Same three-level lookup as the workspace version, using the folder resources and key.
       int click_type = ResourceConfig.getInstance().getIntByName("live_folder_icon_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.folder_icon_click_effect_type);
       }
       int newD = mSharedStore.getInt("folder_icon_click_effect_type", click_type);
       return newD;
   }
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getGameFolderIconClickEffectType(Context context){
       // Same lookup, using the game-folder resources and key.
       int click_type = ResourceConfig.getInstance().getIntByName("live_game_folder_icon_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.game_folder_icon_click_effect_type);
       }
       int newD = mSharedStore.getInt("game_folder_icon_click_effect_type", click_type);
       return newD;
   }
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getHotseatIconClickEffectType(Context context){
       // Same lookup, using the hotseat resources and key.
       int click_type = ResourceConfig.getInstance().getIntByName("live_hotseat_icon_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.hotseat_icon_click_effect_type);
       }
       int newD = mSharedStore.getInt("hotseat_icon_click_effect_type", click_type);
       return newD;
   }
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getDrawerIconClickEffectType(Context context){
       // Same lookup, using the drawer resources and key.
       int click_type = ResourceConfig.getInstance().getIntByName("live_drawer_icon_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.drawer_icon_click_effect_type);
       }
       int newD = mSharedStore.getInt("drawer_icon_click_effect_type", click_type);
       return newD;
   }
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getDrawerConfigCenterClickEffectType(Context context){
       // Same lookup, using the drawer config center resources and key.
       int click_type = ResourceConfig.getInstance().getIntByName("live_drawer_config_center_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.drawer_config_center_click_effect_type);
       }
       int newD = mSharedStore.getInt("drawer_config_center_click_effect_type", click_type);
       return newD;
   }
   /**
    * 获取动画效果id,实时动态桌面专用
    * @param context
    * @return
    */
   public static int getConfigCenterClickEffectType(Context context){
       int click_type = ResourceConfig.getInstance().getIntByName("live_config_center_click_effect_type");
       SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
       if(click_type == Integer.MIN_VALUE){
               click_type = context.getResources().getInteger(R.integer.config_center_click_effect_type);
       }
       // The stored key here is "center_click_effect_type", without the "config_" prefix used in
       // the config and resource names.
       int newD = mSharedStore.getInt("center_click_effect_type", click_type);
       return newD;
   }
    public static boolean isFirstRun(Context context) {
        // Defaults to true, so the launcher is treated as on its first run until
        // setFirstRun(context, false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("first_run", true);
    }
        
    public static void setFirstRun(Context context, boolean isFirstRun) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_run", isFirstRun);
        editor.commit();
    }
    public static boolean isFirstLoadXml(Context context) {
        // Defaults to true until setFirstLoadXml stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("first_load_xml", true);
    }
    public static void setFirstLoadXml(Context context, boolean isFirstRun) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_load_xml", isFirstRun);
        editor.commit();
    }
    public static void setRecentAppsClick(Context context,String values){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // The key string ends with a colon, so any other reader must use exactly
        // "recent_apps_click:".
        editor.putString("recent_apps_click:", values);
        editor.commit();
    }
    public static String getRecentAppsClick(Context context){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when nothing has been recorded.
        return sp.getString("recent_apps_click:", "");
    }
	/**
	 * 抽屉排序类型，拼音首字母、安装时间、使用频次、自定义排序
	 * @param type
	 */
	public static void setDrawerAppsOrderType(Context context,int type){
		SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mSharedStore.edit();
        // Stores only the type number; the meaning of each value is decided by the callers.
        mEditor.putInt("drawer_apps_order_type", type);
        mEditor.commit();
	}
	/**
	 * 默认显示自定义排序
	 * @param context
	 * @return
	 */
	public static int getDrawerAppsOrderType(Context context){
		SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to R.integer.drawer_apps_order_type.
		return mSharedStore.getInt("drawer_apps_order_type",context.getResources().getInteger(R.integer.drawer_apps_order_type));
	}
    public static String getSelfSortConfig(Context context) {
        // Kept in its own preferences file, "launcher.self.order.config", apart from the other two
        // stores.
        SharedPreferences mSharedStore = context.getSharedPreferences("launcher.self.order.config", Context.MODE_PRIVATE);
        return mSharedStore.getString("sort_self","");
    }

    public static void setSelfSortConfig(Context context, String values) {
        SharedPreferences mSharedStore = context.getSharedPreferences("launcher.self.order.config", Context.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mSharedStore.edit();
        mEditor.putString("sort_self", values);
        mEditor.commit();
    }
	/**
	 * 排序升序还是降序
	 */
	public static boolean isDrawerAppsOrderNameAsc(Context context){
		SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, meaning ascending until changed.
		return mSharedStore.getBoolean("drawer_apps_order_name_asc", true);
	}
	public static void setDrawerAppsOrderNameAsc(Context context,boolean isAsc){
		SharedPreferences mSharedStore = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mSharedStore.edit();
        mEditor.putBoolean("drawer_apps_order_name_asc", isAsc);
        mEditor.commit();
	}
    public static void setHiddenApps(Context context,String values){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // The key "HIDE:" holds the user's hidden-app string. It is separate from the
        // resource-based list that getHidePackages returns.
        editor.putString("HIDE:", values);
        editor.commit();
    }
    public static String getHiddenApps(Context context){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        
		return  sp.getString("HIDE:", "");
    }
	public static void clearNewInstalled(Context context, String key){
		SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);
		// remove() drops the per-key flag entirely, which isNewInstalled then reads as false.
		sp.edit().remove("NEW_INSTALLED:"+key).commit();
	}
    public static boolean isNewInstalled(Context context, String key) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Each key gets its own entry, for example "NEW_INSTALLED:" + key.
        return sp.getBoolean("NEW_INSTALLED:" + key, false);
    }

    public static void setNewInstalled(Context context, String key, boolean values) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Storing false and calling clearNewInstalled both make isNewInstalled return false; only
        // clearNewInstalled deletes the entry.
        sp.edit().putBoolean("NEW_INSTALLED:" + key, values).commit();
    }
    /**
     * 打点频次+1
     * @param context
     * @param key
     */
	public static void incrementFrequency(Context context, String key){
		// The current count is read first and then count + 1 is written in a separate step. On a
		// missing key, getFrequency returns 0, so the first call stores 1.
		int count = getFrequency(context,key);
		SharedPreferences sp =
				PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putInt("FREQUENCY:"+key, count+1).commit();
	}
	/**
	 * 获取打点次数
	 * @param context
	 * @param key
	 */
	public static int getFrequency(Context context, String key){
		SharedPreferences sp =
				PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 for a key that was never incremented or was cleared.
		return sp.getInt("FREQUENCY:"+key, 0);
	}
	public static void clearFrequency(Context context, String key){
		SharedPreferences sp =
				PreferenceManager.getDefaultSharedPreferences(context);
		// Removing the entry resets the count, since getFrequency then falls back to 0.
		sp.edit().remove("FREQUENCY:"+key).commit();
	}
	public static boolean hasLqWidget(Context context){
		// These three flags come only from ResourceConfig; nothing is stored in preferences for
		// them.
		return ResourceConfig.getInstance().getBooleanByName("have_lq_widget");
	}
	public static boolean isLqWidgetLoaded(Context context){
		return ResourceConfig.getInstance().getBooleanByName("is_load_lq_widget");
	}
	public static boolean hasNqLiveSdk(Context context){
		return ResourceConfig.getInstance().getBooleanByName("have_nq_live_sdk");
	}
	public static boolean isNotSupported(Context context){
		// Always returns false, whatever the context.
		return false;
	}
    public static boolean isResourceFlagUnset(Context context) {
        // True only when ResourceUtils reports a resource state of 0.
        return com.milarix.launcherframework.resources.utils.ResourceUtils.getResourceState() == 0;
    }
    /**
     * 设置显示图标文字阴影
     * @param context
     */
    public static void setShowIconShadow(Context context, boolean visible) {
    	
        SharedPreferences sp = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
        // The change is committed before the notifier runs, so isIconShadowVisible already returns
        // the new value to listeners.
        sp.edit().putBoolean("icon_shadow", visible).commit();

        SettingChangeNotifier.notifySettingChanged("icon_shadow");
    }
    /**
     * 是否显示图标文字阴影
     */
    public static boolean isIconShadowVisible(Context context) {
        // The default comes only from the named config boolean; there is no R resource fallback
        // here.
        boolean defValue = ResourceConfig.getInstance().getBooleanByName("lq_icon_shadow_visible");

        SharedPreferences sp = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
        return sp.getBoolean("icon_shadow", defValue);
    }
    /**
     * 获取自然效果
     * @param context
     * @return
     */
    public static boolean isNatureEffectEnabled(Context context) {
    	ResourceConfig res = ResourceConfig.getInstance();
        // A positive id means the named boolean exists in the config; otherwise the framework's
        // R.bool.workspace_nature_effect is used.
        int id = res.getBooleanIdByName("lq_workspace_nature_effect");
        boolean defValue;
        if (id > 0) {
            defValue = res.getBoolean(id);
        } else {
            defValue = res.getBoolean(R.bool.workspace_nature_effect);
        }

        SharedPreferences sp = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
        // A saved "nature_effect" value replaces the resource default; no setter for this key
        // appears in this class.
        return sp.getBoolean("nature_effect", defValue);
    }

    public static boolean isOwnIconShown(Context context) {
        // A null context returns false before any store or config lookup.
        if (context == null) return false;

        // Stored in the default preferences, unlike the other visual flags here, which use the
        // private file.
        boolean defValue = ResourceConfig.getInstance().getBooleanByName("lq_show_own_icon");

        return PreferenceManager
        .getDefaultSharedPreferences(context).
        getBoolean("show_own_icon", defValue);
    }

    public static void setNatureEffectId(Context context, int value) {
    	
        SharedPreferences sp = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("nature_effect_id", value);
        editor.commit();
        // Notifies after the commit, so listeners calling getNatureEffectId see the new id.
        SettingChangeNotifier.notifySettingChanged("nature_effect_id");
    }    

    public static int getNatureEffectId(Context context){
    	ResourceConfig res = ResourceConfig.getInstance();
        
        // Falls back to R.integer.workspace_nature_effect_id when getIntByName returns its
        // Integer.MIN_VALUE miss value.
        int defValue = res.getIntByName("lq_workspace_nature_effect_id");
        if (defValue == Integer.MIN_VALUE) {
            defValue = res.getInt(R.integer.workspace_nature_effect_id);
        }

        SharedPreferences sp = context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE);

        return sp.getInt("nature_effect_id", defValue);
    }
    
    
    /**
     * 获取启动器要过滤掉的pkg
     * @param context
     */
    public static List<String> getHidePackages(Context context) {
        // The resource array is read once per process; after the flag is set, later calls return
        // the list already built.
        if(!hideListLoaded) {
            String[] packageStrings = context.getResources().getStringArray(R.array.lf_config_hide_package);
            for(String s : packageStrings) {
                // Entries are appended in array order; duplicates in the array are kept.
                hidePackageList.add(s);
            }
            hideListLoaded = true;
        }
        
        // Returns the shared static list itself, so a caller that changes it also changes what
        // isHiddenPackage sees.
        return hidePackageList;
    }
    
    public static boolean isHiddenPackage(Context context, String packageName) {
        boolean result = false;
        // A null package name returns false without loading the list.
        if(packageName!=null){
            // Called only to make sure the cached list is loaded; the return value is not used.
            getHidePackages(context);
            // The size check only skips contains() on an empty list; the result is the same either
            // way.
            if(hidePackageList.size() != 0 && hidePackageList.contains(packageName)) {
                result = true;
            } 
        }
        return result;
    }
    
    /**
     * 是否弹出潜入窗口小部件view
     * @param context
     * @return
     */
    public static boolean isBindWidgetAllowDialog(final Context context) {
        // Read from resources only; there is no stored override.
        return context.getResources().getBoolean(R.bool.lf_bind_widget_allow_dialog);
    }

    public static void setAppSignBrowserIntent(Context context, Intent intent) {
           // The intent is turned into a URI string for storage; getAppSignBrowserIntent turns it
           // back with Intent.parseUri.
           String uri = intent.toURI();
           PreferenceManager.getDefaultSharedPreferences(context).edit().putString("app_sign_browser", uri).commit();
           // Listeners are sent the intent object after the commit, under
           // "icon_sign_change_notification".
           SignChangeNotifier.notifySignChanged("icon_sign_change_notification", intent);
    }

    public static Intent getAppSignBrowserIntent(Context context) {
           Intent browserIntent = null;
           try {
            // An empty or missing value leaves the result null without parsing.
            String uri = PreferenceManager.getDefaultSharedPreferences(context).getString("app_sign_browser", "");
            if(!uri.equals("")) {
                browserIntent = Intent.parseUri(uri, 0);
            }         
        } catch (URISyntaxException e) {
            // A URI that cannot be parsed is logged through printStackTrace, and null is returned
            // as if nothing were saved.
            e.printStackTrace();
        }
        return browserIntent;
    }
    
    public static void setInstallShortcutIntent(Context context,Intent i){
    	// Each call adds to the string already stored, so the stored value builds up until
    	// clearInstallShortcutIntent is called.
    	String str = getInstallShortcutIntent(context);
    	
    	String intent = i.toUri(0);
    	StringBuilder sb = new StringBuilder();
    	
    	sb.append(str);
    	// "@" separates entries and is added only when something is already stored. For example,
    	// "u1" plus "u2" gives "u1@u2".
    	if(!TextUtils.isEmpty(str)){
    		sb.append("@");
    	}
    	sb.append(intent);
    	// Logs the whole accumulated string under the "LauncherPrefs" tag.
    	Log.i("LauncherPrefs","setInstallShortcutIntent str="+sb.toString());
    	SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saved to the private file, the store getInstallShortcutIntent and
        // clearInstallShortcutIntent use.
        editor.putString("install_shortcut_intent",sb.toString());
        editor.commit();
    }
    
    public static String getInstallShortcutIntent(Context context){
    	SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        return preferences.getString("install_shortcut_intent","");
    }
    
    public static void clearInstallShortcutIntent(Context context){
    	SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing stores "", which setInstallShortcutIntent treats as empty, so the next entry
        // goes in without a leading "@".
        editor.putString("install_shortcut_intent","");
        editor.commit();
    }

	/**
	 * 设置是否显示聚星折页,默认显示
	 * @param context
	 * @param show
	 */
	public static void setShowSpringLottery(Context context,boolean show){
		SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("show_spring_lottery",show);
		editor.commit();
	}

	public static boolean isShowSpringLottery(Context context){
		SharedPreferences preferences = context.getSharedPreferences("launcher_config_preferences",Context.MODE_PRIVATE);
		// Defaults to true, so it is shown until setShowSpringLottery(context, false) is stored.
		return preferences.getBoolean("show_spring_lottery",true);
	}

}
