/*
 * Shows a search bar made of an underline, a search icon, two touch areas and a text field, and
 * animates hotwords into the field. The constructor builds the views first, then requests hotwords
 * from the launcher SDK. Each refresh picks a random hotword, shows its first character and starts
 * a two-step move of the field: a near-instant jump to the right, then a 0.7 s slide left. During
 * the slide the remaining characters are appended one per update while they fit. A click on the
 * box opens the hotword popup; a click on the icon searches the current text.
 */
package com.milarix.lqwidget.search;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.utils.StringUtils;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.UIMoveToAction;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.UIClickListener;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.widgets.textlabels.UITextField;

import java.util.Random;

public class SearchEditTextView extends UIView
		implements
			UIClickListener,
			UITextField.TextFieldListener {

	private float mWidthLine; //宽度 搜索栏的总宽度
	/**
	 * Starts at 1 and is replaced by the constructor argument; it is used as the x of the line and
	 * of the click box.
	 */
	private float mLeftMargin = 1f; //左边的间隔距离
	/**
	 * Computed in createSearchBox and also used as the x the field jumps to before each slide-in.
	 */
	private float mSearchBoxWidth = 1f; //搜索栏的宽度
	private TextureRegion mLineRegion;
	private UISprite mIconSprite;
	
	protected UIView mSearchClickBoxView;
	protected UIView mSearchIconView; //搜索图标
	private MyUITextFieldTTF mSearchEditText = null;

	private String[] mHotwords;

	private Random mRandom;//随机取数
	/**
	 * Characters of the current hotword not yet shown; updateText consumes it from the front.
	 */
	private String mRemainWord = ""; //保留的剩下的字
	/**
	 * Tells the shared actionListener which step of the animation is running.
	 */
	private boolean isLeftRedict = false;
	private int  mBefIndex =0;//上一次随机的index


	/**
	 * 初始化.
	 * @param leftMargin 左间隔
	 * @param widthLine 线的宽度
	 */
	public SearchEditTextView(float leftMargin,float widthLine) {
		super();
		Log.d("SearchEdit", "SearchEditTextView()构造");
		enableTouch();
		// The field is built before hotwords are requested, so refreshHotwords finds
		// mSearchEditText set.
		init(leftMargin,widthLine);
	}
	
	private void init(float leftMargin,float widthLine){
		initData(leftMargin,widthLine);
		createView();
		getHotwords();
	}
	
	private void initData(float leftMargin,float widthLine){
		mLeftMargin = leftMargin;
		mWidthLine = widthLine;
		mRandom = new Random();
	}
	
	
	private void getHotwords() {
		com.milarix.launcher.sdk.LauncherSdk.getHotwords(UIAndroidHelper.getActivityContext(),
				new com.melrelix.livesdk.modules.search.HotwordListener() {
					@Override
					public void onErr() {
					}

					@Override
					public void onGetHotwords(final String[] hotwords) {
						// The SDK callback may arrive off the render thread, and postRunnable runs
						// the update on the libGDX rendering thread.
						Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									mHotwords = hotwords;
									refreshHotwords();
								}
							});
					}
				});
	}
	
	public void refreshHotwords(){
		
		// Nothing to show until hotwords have arrived and the text field exists.
		if(mHotwords == null || mHotwords.length <= 0 || mSearchEditText == null){
			return;
		}
		int nextIndex = calcuHotwordsIndex();
		mRemainWord = mHotwords[nextIndex];
		// Only the first character is shown at once; the rest is kept in mRemainWord for the
		// slide.
		mSearchEditText.setString(mRemainWord.substring(0,1));
		mRemainWord = mRemainWord.substring(1);
		// Stops the previous animation so its listener does not keep appending characters of the
		// old word.
		mSearchEditText.stopAllActions();
		startAnim(false);
		
	}

	/**
	 * 随机取出与上一次不同的index.
	 */
	private  int calcuHotwordsIndex(){
		int nextIndex = mRandom.nextInt(mHotwords.length);
		// A repeat of the previous index is bumped by one and wrapped: with 3 words and a previous
		// index of 2, a draw of 2 becomes 3, then 0.
		if(nextIndex == mBefIndex){
			nextIndex ++;
		}
		if(nextIndex == mHotwords.length){
			nextIndex = 0;
		}
		mBefIndex = nextIndex;
		return nextIndex;
	}
	
	private void startAnim(boolean leftRedict){
		this.isLeftRedict = leftRedict;
		float duration = 0.7f;
		if(!leftRedict){
			duration = 0.01f;
		}
		// The slide-in ends 15 scaled units right of the left margin; the jump goes to x =
		// mSearchBoxWidth.
		UIMoveToAction toAction = UIMoveToAction.obtain(duration,leftRedict?mLeftMargin+SearchUtil.getScaleWidth(15):mSearchBoxWidth, mSearchEditText.getY());
		toAction.setActionListener(actionListener);
		mSearchEditText.runAction(toAction);
	}
	
	private Action.ActionListener actionListener = new Action.ActionListener() {
		
		@Override
		public void onActionUpdate(Action action, float offx) {
			if(isLeftRedict){
				updateText();
			}
			
		}
		
		@Override
		public void onActionStop(Action action) {
			// Only the end of the jump starts the slide; the end of the slide starts nothing, so
			// the sequence runs once per refresh.
			if(!isLeftRedict){ //暂停后，立即显示往左的动画
				startAnim(true);
			}
			
		}
		
		@Override
		public void onActionStart(Action action) {
		}
	};
	
	private void updateText(){
		String sub = "";
		if(mRemainWord.length() > 0){//如果还有剩下的字
			sub =  mRemainWord.substring(0,1);
		}
		StringBuffer sb = new StringBuffer(mSearchEditText.getString());
		sb.append(sub);
		float maxLen = mSearchIconView.getX();
		float txtLength = mSearchEditText.getTextLength(sb.toString());
		float totLen =  txtLength + mSearchEditText.getX();
		// The icon touch area's x is the right limit: a character is added only if the new text,
		// starting at the field's x, stays left of it. If it doesn't fit, mRemainWord stays
		// unchanged and the same character is tried on the next update.
		if(totLen <= maxLen){
			mSearchEditText.setString(sb.toString());
			mRemainWord = mRemainWord.length() > 0 ? mRemainWord.substring(1) :"";
		}
	}
	
	/**
	 * 更新热点词。
	 * @param hotwords 热点词
	 */
	public void setHotwords(String[] hotwords) {
		// Refreshes only when the new list differs in length or in any element, or when either
		// list is null or the new one is empty. A null or empty list is still stored, but
		// refreshHotwords then returns early and the current text stays.
		if(mHotwords != null && hotwords != null && hotwords.length > 0){
			if(hotwords.length == mHotwords.length){
				for(int i=0;i<hotwords.length;i++){
					if(! StringUtils.equals(mHotwords[i],hotwords[i])){
						resetHotwords(hotwords);
						return;
					}
				}
			}else{
				resetHotwords(hotwords);
			}
		}else{
			resetHotwords(hotwords);
		}
	}
	
	private void resetHotwords(String[] hotwords){
		mHotwords = hotwords;
		refreshHotwords();
	}
	
	private void createView() {
		createRegionOrSprite();
		createLineView();
		createIconSprite();
		createSearchBox();
		createSearchIconView();
		createEditTextView();
	}

	private void createSearchIconView() {
		mSearchIconView = new UIView();
		mSearchIconView.enableTouch();
		mSearchIconView.setSize(mIconSprite.getWidth()+SearchUtil.getScaleWidth(30),mIconSprite.getHeight() + SearchUtil.getScaleWidth(20));
	    // This x is read by updateText as the limit for the animated text.
	    mSearchIconView.setPosition(mWidthLine - mIconSprite.getWidth() -SearchUtil.getScaleWidth(15) ,0);
	    mSearchIconView.setOnClickListener(this);
	    addChild(mSearchIconView);
	}

	private void createIconSprite() {
		mIconSprite.ignoreAnchorPointForPosition(false);
		mIconSprite.setAnchorPoint(0.5f,0.5f);
		// Centres the icon at its half width in from the right end, raised 15 scaled units.
		mIconSprite.setPosition(mWidthLine - mIconSprite.getWidth()/2,mIconSprite.getHeight()/2 + SearchUtil.getScaleWidth(15));
		addChild(mIconSprite);
	}
	
	/**
	 * 创建搜索框的点击区域
	 */
	private void createSearchBox(){
		// Leaves room for the icon: with a line width of 600, a margin of 20 and an icon width of
		// 40, the box is 600 − 20 − 60 = 520 wide.
		mSearchBoxWidth = mWidthLine-mLeftMargin -mIconSprite.getWidth()*1.5f;
		mSearchClickBoxView = new UIView();
		mSearchClickBoxView.enableTouch();
		mSearchClickBoxView.setSize(mSearchBoxWidth, mIconSprite.getHeight()*2);
		mSearchClickBoxView.setPosition(mLeftMargin,0);
		mSearchClickBoxView.setOnClickListener(this);
		addChild(mSearchClickBoxView);
	}
	
	/**
	 * 输入框的view
	 */
	private void createEditTextView() {

		String hintWord = UIAndroidHelper.getContext().getResources().getString(R.string.search_widget_hint);
		final float textSize = SearchUtil.getScaleWidth(35);

		// 自定义输入框.
		MyUITextFieldTTF textField = new MyUITextFieldTTF(hintWord, "Helvetica", textSize);
		mSearchEditText = textField;
		textField.setAnchorPoint(0, 0.5f);
		textField.ignoreAnchorPointForPosition(false);
		textField.setHorizontalAlignment(1);
		textField.setPosition(mLeftMargin + SearchUtil.getScaleWidth(15), mIconSprite.getY() );

		textField.setListener(this);
		textField.setColor(Color.valueOf("dddddd"));
		textField.setColorSpaceHolder(Color.valueOf("dddddd"));

		addChild(textField);
	}


	private com.milarix.uiengine.nodes.UINinePatchSprite createLineView() {
		final int padding = 1;
		com.milarix.uiengine.nodes.UINinePatchSprite seachLine = new com.milarix.uiengine.nodes.UINinePatchSprite(mLineRegion,padding, padding, padding, padding);
		// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
		seachLine.setBlendFunction(770, 771);
		//搜索框线。
		seachLine.setSize(mWidthLine,1);
		seachLine.ignoreAnchorPointForPosition(true);
		seachLine.setPosition(mLeftMargin, 0);
		addChild(seachLine);
		return seachLine;
	}

	private void createRegionOrSprite() {
		mLineRegion = SearchUtil.getTextureRegionFromAsset("search_pic_line.png");
		mIconSprite = SearchUtil.getSpriteFromAsset("search_icon.png");
	}


//输入事件
	@Override
	public boolean onInterceptDraw(UITextField textField) {
		return false;
	}


	@Override
	public boolean onTextFieldAttachToIME(UITextField textField) {
		return false;
	}

	@Override
	public boolean onTextFieldDeleteBackward(UITextField textField,
			String text) {
		return false;
	}

	@Override
	public boolean onTextFieldDetachFromIME(UITextField textField) {
		return false;
	}

//判断是否可以输入
	@Override
	public boolean onTextFieldInsertText(UITextField textField, String text) {
		String textF = textField.getString();
		float tfw = textField.getWidth();

		// Returns true only when the field already has text and is wider than the box width minus
		// the left margin.
		boolean isInsert = !StringUtils.isEmpty(textF) && tfw > mSearchBoxWidth - mLeftMargin;
		return isInsert;
	}

//当文本改变的时候
	@Override
	public void onTextFieldTextChanged(UITextField textField) {
		String text = textField.getString();
		// Above 14 characters, SearchUtil.substring is given the width limit mSearchBoxWidth −
		// mLeftMargin.
		if(text.length() > 14){//如果大于14的话，就截取。
			SearchUtil.substring(mSearchEditText, text, mSearchBoxWidth - mLeftMargin);
		}
	}

	@Override
	public void onClick(UIView view, UIEvent event) {
		Log.d("SearchEdit", "不太灵的 OnClick");
		// The box tap notifies the SDK and opens the popup with the currently shown text as its
		// default word.
		if(view == mSearchClickBoxView){
			Log.d("SearchEdit", "onClick mSearchClickBoxView");
			//弹出显示，热词界面
			com.milarix.launcher.sdk.LauncherSdk.onSearchBoxClick(UIAndroidHelper.getContext());
			SearchHotwordManager.getInstance().showSearchHotwordBroad(this, mSearchEditText.getString());
		}else if(view == mSearchIconView){
			String word = mSearchEditText.getString();
			Log.d("SearchEdit", "onClick mSearchIconView:" + word);
			// Nothing happens for an empty field; otherwise the search is started and the field
			// leaves the input method.
			if(!StringUtils.isEmpty(word)){
				com.milarix.launcher.sdk.LauncherSdk.search(UIAndroidHelper.getContext(),word,false);
				mSearchEditText.detachFromIME();
			}
		}
	}

}
