/*
 * Builds the search bar row: an underline, a magnifier search button, a close button that starts
 * hidden, a text field, and an invisible touch area over the box. Typed and deleted text is
 * forwarded to the parent node, which is cast to HotwordGroupView, so this view only works as that
 * class's child. init runs its steps in a dependent order: textures load before the underline, the
 * underline gives mSearchBoxWidth, and the search button is placed before the close button and
 * text field, which take their positions from it. Whether the close button is visible follows the
 * field's text and decides how a tap on the box is handled.
 */
package com.milarix.lqwidget.search;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.milarix.launcherframework.utils.StringUtils;
import com.milarix.launcherframework.views.LFImageButton;
import com.milarix.online.launcher.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.UIClickListener;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.nodes.UINinePatchSprite;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.widgets.textlabels.UITextField;

/**
 * 该类包含搜索输入框和界面显示。 输入的关键字由该类分发到HotwordGroupView处理。
 * （注意：该类并不是直接继承于EditText框)
 * <br>
 * <br>
 * 集成了对输入法的监控。
 *
 */
public class SearchEditTextGroupView extends UIView implements UIClickListener, UITextField.TextFieldListener {
	private static final String tag = "SearchEditTextGroupView";
	/**
	 * 默认放大镜的图片
	 */
	private TextureRegion mIconRegion;
	private TextureRegion mLineRegion;
	private MyUITextFieldTTF mSearchEditText = null;
	/**
	 * 左边间隙,用与计算起始点和宽度
	 */
	private float mMarginLeft = 1;
	/**
	 * 右边间隙,用与计算起始点
	 */
	private float mMarginRight = 1;
	/**
	 * 屏幕的宽度
	 */
	private float mScreenWidth = 1;
	/**
	 * 搜索框的长度
	 */
	private float mSearchBoxWidth = 1;
	/**
	 * 搜索按钮
	 */
	private LFImageButton mSearchButton;
	/**
	 * 搜索区域组件控件，方便绑定事件
	 */
	private UIView mSearchBoxView;
	/**
	 * 关闭按钮
	 */
	private LFImageButton mSearchCloseButton;

	/**
	 * 搜索文字框文字大小
	 */
	private float mTextSize;

	/** the hot word that the board was opened on */
	private String mDefaultHotword;

	public SearchEditTextGroupView(){
		enableTouch();

		init();
		ignoreAnchorPointForPosition(true);
		setPosition(0, 0);
	}

	private void init(){
		// 获取屏幕尺寸
		mScreenWidth = Gdx.graphics.getWidth();
		// Margins and text size are reference sizes passed through SearchUtil.getScaleWidth so the
		// layout follows the screen width.
		mMarginLeft = SearchUtil.getScaleWidth(32);
		mMarginRight = SearchUtil.getScaleWidth(56);
		mTextSize = SearchUtil.getScaleWidth(40);

		initRegion();

		UINinePatchSprite seachLine = createSearchLineView();
		// The text area is the underline width minus the magnifier texture width. For example, on
		// a 720 screen with margins 32 and 56 and a 50-wide icon, the line is 632 wide and the box
		// 582.
		mSearchBoxWidth = seachLine.getWidth() - mIconRegion.getRegionWidth();

		onCreateSearchBoxIcon();
		createSearchCloseButton();
		initEditTextView();
	}

	/**
	 * 创建搜索框的底线
	 */
	private UINinePatchSprite createSearchLineView() {
		int padding =  1;
		UINinePatchSprite seachLine = new UINinePatchSprite(mLineRegion, padding, padding, padding, padding);
		seachLine.setBlendFunction(770, 771);//OpenGL.GL_SRC_ALPHA, OpenGL.GL_ONE_MINUS_SRC_ALPHA
		// A 2-high line spanning the screen between the two margins, drawn at the very bottom of
		// this view.
		seachLine.setSize(mScreenWidth - mMarginLeft - mMarginRight, 2);
		seachLine.ignoreAnchorPointForPosition(true);
		float x = mMarginLeft;
		float y = 0;
		seachLine.setPosition(x, y);
		seachLine.setOpacity(0.8f);
		addChild(seachLine);
		return seachLine;
	}

	private void initRegion() {
		mIconRegion = SearchUtil.getTextureRegionFromAsset("search_icon.png");
		mLineRegion = SearchUtil.getTextureRegionFromAsset("search_pic_line.png");
	}

	private void onCreateSearchBoxIcon(){
		//跳转进搜索界面
		mSearchButton = new LFImageButton();
		// This local shadows the field: the field holds the normal icon and this holds the pressed
		// one.
		TextureRegion mIconRegion = SearchUtil.getTextureRegionFromAsset("search_icon_pressed.png");
		UISprite searchIconSpritePressed = SearchUtil.getSprite(mIconRegion);
		mSearchButton.setPressedSprite(searchIconSpritePressed);

		UISprite searchIconSprite = SearchUtil.getSprite(this.mIconRegion);
		mSearchButton.setNormalSprite(searchIconSprite);
		// With a centered anchor, the position is the icon's center, so its right edge sits at the
		// right margin and its bottom sits at the scaled 12 offset.
		mSearchButton.ignoreAnchorPointForPosition(false);
		mSearchButton.setAnchorPoint(0.5f, 0.5f);
		mSearchButton.setSize(searchIconSprite.getWidth(), searchIconSprite.getHeight());
		//按钮的布局定位
		mSearchButton.setPosition(mScreenWidth - mMarginRight - searchIconSprite.getWidth() / 2,
		        searchIconSprite.getHeight() / 2 + SearchUtil.getScaleWidth(12));
		addChild(mSearchButton);
		mSearchButton.setOnClickCaptureListener(new com.milarix.uiengine.events.UIClickCaptureListener() {
			@Override
			public boolean touchDown(UIView object, UIEvent event) {
				mSearchButton.setOpacity(0.5f);
				return super.touchDown(object, event);
			}
			@Override
			public void touchUp(UIView object, UIEvent event) {
		        mSearchButton.setOpacity(1f);
				super.touchUp(object, event);
			}

			@Override
			public void onClick(UIView object, UIEvent event) {
				Log.d(tag, "onClick view = mSearchButton");
				//执行跳转操作
				String word = StringUtils.isEmpty(mSearchEditText.getString()) ? mDefaultHotword
						: mSearchEditText.getString();
				if(!StringUtils.isEmpty(word)){
					((HotwordGroupView)SearchEditTextGroupView.this.getParentNode()).gotoSearchViewDetail(word);
					mSearchEditText.detachFromIME();
				}
			}
		});
	}

	private void createSearchCloseButton(){
		mSearchCloseButton = new LFImageButton();
		UISprite searchCloseSprite = SearchUtil.getSprite(SearchUtil.getTextureRegionFromAsset("search_close.png"));
		mSearchCloseButton.setNormalSprite(searchCloseSprite);
		mSearchCloseButton.ignoreAnchorPointForPosition(true);
		mSearchCloseButton.setSize(searchCloseSprite.getWidth(), searchCloseSprite.getHeight());
		// Placed about 0.1333 of the screen width left of the search button's center x, which is
		// about 96 pixels on a 720-wide screen.
		mSearchCloseButton.setPosition(mSearchButton.getX() - Gdx.graphics.getWidth() * 0.13333f,
		        SearchUtil.getScaleWidth(12));
		mSearchCloseButton.setVisible(false);
		addChild(mSearchCloseButton);
	}

	private void initEditTextView(){
		String hintWord = UIAndroidHelper.getContext().getResources().getString(R.string.search_widget_hint);
		MyUITextFieldTTF textField = new MyUITextFieldTTF(hintWord, "Helvetica", mTextSize);
		mSearchEditText = textField;
		textField.setAnchorPoint(0,  0.5f);
		textField.ignoreAnchorPointForPosition(false);
		textField.setHorizontalAlignment(1);
		float x = mMarginLeft + SearchUtil.getScaleWidth(15);
		// The field's anchor is at its vertical middle, so this lines its text up with the search
		// button's center plus a small offset.
		float y = mSearchButton.getY() + SearchUtil.getScaleWidth(4);

		textField.setPosition(x, y);

		textField.setListener(this);
		textField.setColor(com.badlogic.gdx.graphics.Color.valueOf("ffffff"));

		textField.setColorSpaceHolder(com.badlogic.gdx.graphics.Color.valueOf("dddddd"));
		addChild(textField);

		mSearchBoxView = new UIView();
		mSearchBoxView.enableTouch();
		float w = mSearchBoxWidth;
		// The touch area runs from the left margin across the whole box at 1.5 times the button
		// height, so it also covers the close button's area; onClick separates the two.
		float h = mSearchButton.getHeight() * 1.5f;
		mSearchBoxView.setSize(w, h);
		mSearchBoxView.setPosition(mMarginLeft, 0);
		addChild(mSearchBoxView);
		mSearchBoxView.setOnClickListener(this);
	}

	@Override
	public void onClick(UIView object, UIEvent event) {
		Log.d(tag, "onClick");
		//点击搜索框时连接软键盘，点击关闭按钮区域时清空输入
		if(object == mSearchBoxView){
			Log.d(tag, "onClick view = mSearchBoxView");
			// With the close button hidden, every tap on the box attaches the keyboard and reports
			// the click to LauncherSdk.
			if(!mSearchCloseButton.isVisible()){
				mSearchEditText.attachToIME();
				com.milarix.launcher.sdk.LauncherSdk.onSearchBoxClick(UIAndroidHelper.getContext());
			}else{
				Rectangle rect = mSearchCloseButton.getBoundingBoxRelativeToParent();
				// The close button's hit area keeps its x range but stretches to the full height
				// of the touch area, so taps above or below the icon still count.
				Rectangle rectbounds = new Rectangle(rect.x, 0,
						rect.width, mSearchBoxView.getHeight());
				boolean isCloseBtnEvent = rectbounds.contains(event.getX(), event.getY());
				Log.d(tag, "closeButtonBounds = " + rectbounds + ", point=("
						+ event.getX() + ", " + event.getY()
						+ "), isCloseBtnEvent? " + isCloseBtnEvent);
				if (isCloseBtnEvent) {
					Log.d(tag, "onClick view = mSearchCloseButton");
					// Clears the field, hides the close button, lets the parent reset, and then
					// keeps the keyboard attached.
					mSearchEditText.setString("");
					mSearchCloseButton.setVisible(false);
					((HotwordGroupView)getParentNode()).performButtonClose();
					mSearchEditText.attachToIME();
				} else {
					mSearchEditText.attachToIME();
					com.milarix.launcher.sdk.LauncherSdk.onSearchBoxClick(UIAndroidHelper.getContext());
				}
			}

		}
	}

	@Override
	public boolean onInterceptDraw(UITextField textField) {
		return false;
	}

	@Override
	public boolean onTextFieldAttachToIME(UITextField textField) {
		return false;
	}

	@Override
	public boolean onTextFieldDeleteBackward(UITextField textField, String text) {
		// The text argument is not used; this works out what the field will hold after one
		// character is removed, and an empty field stays empty.
		String txt = textField.getString();
		//去掉最后一个字符
		if(txt.length() > 0){
			txt = txt.substring(0, txt.length() - 1);
		}
		Log.d(tag, "onTextFieldDeleteBackward: text=" + txt);
		//交给HotwordGroupView来处理关键字搜索
		((HotwordGroupView)getParentNode()).onTextFieldDeleteBackward(txt);
		return false;
	}

	@Override
	public boolean onTextFieldDetachFromIME(UITextField textField) {
		Log.d(tag, "onTextFieldDetachFromIME");
		return false;
	}

	@Override
	public boolean onTextFieldInsertText(UITextField textField, String text) {
		// The text as it would be after this insertion, which is what the parent searches for.
		String txt = textField.getString() + text;
		Log.d(tag, "insertText onTextField: text=" + txt);
		float tfw = textField.getWidth();
		// Refused only when the field already has text and its rendered width exceeds the box
		// width minus the left margin, so the first character is always accepted. Refused text is
		// not forwarded.
		boolean refused = !StringUtils.isEmpty(textField.getString()) && tfw > mSearchBoxWidth - mMarginLeft;
		//交给HotwordGroupView来处理关键字搜索
		if (!refused) {
			((HotwordGroupView)getParentNode()).onTextFieldInsertText(txt);
		}
		return refused;
	}

	@Override
	public void onTextFieldTextChanged(UITextField textField) {
		String text = textField.getString();
		// The close button shows only while the text has a non-whitespace character.
		mSearchCloseButton.setVisible(text.trim().length() > 0);
		doSubstring(text);
	}

	/**
	 * 输入框中的字符串超过长度时，只显示部分字符串。
	 * @param text
	 */
	private void doSubstring(String text) {
		// Only text longer than 14 characters goes to SearchUtil.substring, with the box width
		// minus the left margin as the space available.
		if(text.length() > 14) {
			SearchUtil.substring(mSearchEditText, text, mSearchBoxWidth - mMarginLeft);
		}
	}

	/** 获取当前搜索框的输入框*/
	public MyUITextFieldTTF getSearchEditText() {
		return mSearchEditText;
	}

	/** The hot word that the search button searches while the field is empty. */
	public void setDefaultHotword(String defaultHotword) {
		Log.d(tag, "setDefaultHotword: " + defaultHotword);
		// A null or empty value means the search button does nothing while the field is empty.
		mDefaultHotword = defaultHotword;
	}


}
