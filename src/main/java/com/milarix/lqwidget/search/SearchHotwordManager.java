/*
 * Keeps one lazily created manager that opens and closes the hotword popup for a
 * SearchEditTextView. Showing stores the edit view and hands it to the popup view. Dismissing
 * removes the popup and restarts the edit view's hotword animation. Key events delivered through
 * onReceive close the popup while it is shown.
 */
package com.milarix.lqwidget.search;

import android.util.Log;

import com.milarix.launcherframework.keyevent.KeyEventManager;
import com.milarix.launcherframework.views.window.PopupWindowManager;
import com.milarix.uiengine.utils.MessageReceiver;

/**
 * 热点词管理类。
 */
public class SearchHotwordManager implements MessageReceiver{

	private SearchEditTextView mEditView;
	private HotwordGroupView mHotWordGroupView;
	private static SearchHotwordManager sInstance;

	private SearchHotwordManager(){
		// Registers the instance as a receiver with KeyEventManager, so onReceive is called for
		// key events.
		KeyEventManager.register(this, this,null);
	}
	
	public static SearchHotwordManager getInstance() {
		if(sInstance == null){
			sInstance = new SearchHotwordManager();
		}
		return sInstance;
	}
	
	/** 弹出显示热词界面
	 * @param searchEditView 搜索输入框
	 * @param defaultHotword 默认热词
	 */
	public void showSearchHotwordBroad(SearchEditTextView searchEditView,String defaultHotword){
		this.mEditView = searchEditView;
		if(mHotWordGroupView == null){
			mHotWordGroupView= new HotwordGroupView();
		}
		mHotWordGroupView.setDefaultHotword(defaultHotword);
		mHotWordGroupView.setSearchPluginEdit(searchEditView);
		PopupWindowManager.show(mHotWordGroupView);
	}
	
	
	public void dismissSearchHotwordBroad(){
		// Must follow showSearchHotwordBroad, since mHotWordGroupView is used without a null
		// check.
		mHotWordGroupView.removeFromParent();
		mHotWordGroupView = null;
		PopupWindowManager.dismiss();
		if(mEditView != null){
			// Restarts the typing animation that the popup interrupted.
			mEditView.refreshHotwords();
		}
		this.mEditView = null;
	}

	public boolean isSearchHotwordShow(){
		
		// The popup view is nulled on dismiss, so a non-null value means it is shown.
		return mHotWordGroupView != null;
	}

	@Override
	public void onReceive(Object userObject) {
		if(mHotWordGroupView == null){
			Log.d("SearchEdit", "onReceive:  userObject=" + userObject);
			return;
		}
		Log.d("SearchEdit", "onReceive "+mHotWordGroupView.isVisible()+" userObject:" + userObject);
		// Dismisses only while the popup is visible and still attached to a parent.
		if(mHotWordGroupView.isVisible() && mHotWordGroupView.getParentNode() != null && mHotWordGroupView.isVisible()){
			this.dismissSearchHotwordBroad();
		}
		
	}
	
}
