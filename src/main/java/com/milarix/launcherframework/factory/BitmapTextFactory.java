package com.milarix.launcherframework.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Pools;
import com.milarix.launcher.sdk.SdkSettings;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.graphics.BitmapTextureData;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.utils.UIConfiguration;
import com.milarix.uiengine.utils.UIRuntimeException;
import com.milarix.uiengine.widgets.textfactory.TextFactory;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Bitmap使用的文本工厂，实现了外部接口定义的方法，同时添加了文本渲染的其他方法.
 */
public class BitmapTextFactory extends TextFactory{
    /**
     * Log使用的TAG.
     */
	private static final String TAG = TextFactory.class.getSimpleName();
    
	/** 
     * Typeface 的cache. 
     */
	private static final HashMap<String, Typeface>   typefaceCache   = new HashMap<String, Typeface>();
    
    /**
     * 渲染文本属性定义.
     *
     */
	public static class TextProperty{
		
        /**
         * 宽度.
         */
        public int  width;

        /** 
         * 高度. 
         */
        public int  height;

        /** 
         * 一行的高度. 
         */
        public int  lineHeight;

        /** 
         * 文本行. 
         */
        public String[] lines;
	}
	
	/**
     * 渲染文本块.
     *
     * @param string final text文本
     * @param fontSize    字体大小
     * @return Bitmap 文本块(bitmap对象)
     */
    public Bitmap renderText(String string, float fontSize) {
    	// Width and height 0 let the bitmap size follow the text. Alignment 3 means centered
    	// horizontally and top vertically. Tint 1,1,1 gives white.
    	Bitmap textBitmap = renderTextBitmap(string, "Helvetica", fontSize, 0, 0, 1, 1, 1, 3);
        return textBitmap;
    }

    /**
     * 创建文本bitmap.
     * @param string     文本描述
     * @param fontName   字体
     * @param fontSize   字体大小
     * @param width      文本块nodes宽度
     * @param height     文本块nodes高度
     * @param fontTintR  字体红色
     * @param fontTintG  字体绿色
     * @param fontTintB  字体蓝色
     * @param alignment  对齐方式
     * @return Bitmap 新建的bitmap文本块(bitmap对象)
     */
    public Bitmap renderTextBitmap(String string, String fontName, float fontSize, 
    		int width,
    		int height,
    		float fontTintR,
    		float fontTintG, 
    		float fontTintB,
    		int alignment) {
    	// Shadow and stroke are both off, so the shadow and stroke values below have no effect on
    	// the result.
    	boolean hasShadow = false;
    	float shadowOffsetX = 1, shadowOffsetY = -1;
    	float shadowOpacity = 0.4f;
    	float shadowBlur = 0.4f;
    	boolean stoke = false;
    	float strokeR = 1, strokeG = 1, strokeB = 1;
    	float strokeSize = 1.5f;
    	Bitmap textBitmap = generateBitmap(string, fontName, fontSize, 
    			fontTintR, fontTintG, fontTintB, 
    			alignment, width, height, 
    			hasShadow, 
    			shadowOffsetX, shadowOffsetY, shadowBlur, shadowOpacity, 
    			stoke, strokeR, strokeG, strokeB, strokeSize);
    	return textBitmap;
    }

    /**
     * 利用创建的bitmap来生成一个2d纹理.
     *
     * @param text        文本描述
     * @param fontName    字体名字
     * @param fontSize    字体大小
     * @param alignment   对齐方式
     * @param width       文本块宽度
     * @param height      文本块高度
     * @return Texture 生成的2d纹理
     */
    @Override
    public Texture generateTexture(String text, String fontName, float fontSize, int alignment, int width, int height){
        // Default look: white text with a shadow at offset (1, 1), blur 0.4, opacity 0.4, and no
        // stroke.
        return generateTexture(text, fontName, fontSize, 1, 1, 1, alignment, width, height, true, 1.0f, 1.0f, 0.4f, 0.4f, false, 1.0f, 1.0f, 1.0f, 1.5f);
    }

    /**
     * 利用创建的bitmap来生成一个2d纹理.
     *
     * @param text           文本描述
     * @param fontName       字体名字
     * @param fontSize       字体大小
     * @param fontTintR      字体红色
     * @param fontTintG      字体绿色
     * @param fontTintB      字体蓝色
     * @param alignment      对齐方式
     * @param width          文本块宽度
     * @param height         文本块高度
     * @param hasShadow      阴影边
     * @param shadowOffsetX  阴影在x轴的偏移
     * @param shadowOffsetY  阴影在y轴的偏移
     * @param shadowBlur     阴影的模糊度
     * @param shadowOpacity  阴影的透明度
     * @param stoke          描边
     * @param strokeR        描边红色
     * @param strokeG        描边绿色
     * @param strokeB        描边蓝色
     * @param strokeSize     描边大小
     * @return Texture 生成的2d纹理
     */
    @Override
    public Texture generateTexture(String text, String fontName, float fontSize,
    		float fontTintR, float fontTintG, float fontTintB, 
    		int alignment, int width, int height
    		, boolean hasShadow, float shadowOffsetX, float shadowOffsetY, float shadowBlur, float shadowOpacity
    		, boolean stoke, float strokeR, float strokeG, float strokeB, float strokeSize){
    	Bitmap bmp = generateBitmap(text, fontName, fontSize, fontTintR, fontTintG, fontTintB, alignment, 
    			width, height
    			, hasShadow, shadowOffsetX, shadowOffsetY, shadowBlur, shadowOpacity
    			, stoke, strokeR, strokeG, strokeB, strokeSize);
    	// A null bitmap only comes from null text. A texture cannot be built from it, so this
    	// throws instead of returning null.
    	if (bmp == null) {
			throw new UIRuntimeException("generateTexture2D failed");
		}
    	// For managed textures the bitmap stays with the texture data so it can be used again.
    	// Otherwise it is recycled here, right after the texture is built.
    	boolean cache = UIConfiguration.getInstance().isTextureManaged();
		UITexture texture = new UITexture(new BitmapTextureData(bmp, cache)) {
			// Disposal recycles the bitmap held by the texture data before the base disposal, and
			// only when both checks below pass.
			@Override
			public void dispose () {
				if (glHandle != 0) {
					if (getTextureData().isManaged()) {
						((BitmapTextureData)getTextureData()).getBitmap().recycle();
					}
					super.dispose();
				}
			}
		};
		if (!cache) {
			bmp.recycle();
		}
        return texture;
    }

    /**
     * 生成bitmap.
     * @param text       文本描述
     * @param fontName   字体名字
     * @param fontSize   字体大小
     * @param alignment  对齐方式
     * @param width      文本块宽度
     * @param height     文本块高度
     * @return bitmap对象
     */
    @Override
    public Bitmap generateBitmap(String text, String fontName, float fontSize, int alignment, int width, int height){
        // Plain white text with no shadow and no stroke.
        return generateBitmap(text, fontName, fontSize, 1, 1, 1, alignment, width, height, false, 0, 0, 0, 0, false, 1, 1, 1, 1);
    }

    /**
     * 生成bitmap.
     *
     * @param text           文本描述
     * @param fontName       字体名字
     * @param fontSize       字体大小
     * @param fontTintR      字体红色
     * @param fontTintG      字体绿色
     * @param fontTintB      字体蓝色
     * @param alignment      对齐方式
     * @param width          文本块宽度
     * @param height         文本块高度
     * @param hasShadow      阴影
     * @param shadowOffsetX  阴影在x轴上的偏移
     * @param shadowOffsetY  阴影在y轴上的偏移
     * @param shadowBlur     阴影的模糊度
     * @param shadowOpacity  阴影透明度
     * @param stoke          描边
     * @param strokeR        描边红色
     * @param strokeG        描边绿色
     * @param strokeB        描边蓝色
     * @param strokeSize     描边大小
     * @return bitmap 对象
     */
    @Override
    public Bitmap generateBitmap(String text, String fontName, float fontSize, 
    		float fontTintR, 
    		float fontTintG, 
    		float fontTintB, 
    		int alignment, 
    		int width, 
    		int height, 
    		
    		boolean hasShadow, float shadowOffsetX, float shadowOffsetY, float shadowBlur, float shadowOpacity
			, boolean stoke, float strokeR, float strokeG, float strokeB, float strokeSize){
    	
		if (text == null)
			return null;

		String pifyStr = prepareText(text);
		// Alignment packs two nibbles: bits 0-3 are horizontal and bits 4-7 are vertical. For
		// example, 0x31 gives horizontal 1 and vertical 3. In both nibbles 2 means right or
		// bottom, 3 means center, and anything else means left or top.
		int horizontalAlignment = alignment & 0x0F;
		int verticalAlignment = (alignment >> 4) & 0x0F;
		Bitmap bitmap = null;
		Paint paint = createPaint(fontName, fontSize, horizontalAlignment);
		// Tints run from 0 to 1 and are truncated to 0-255. For example, 1 gives 255 and 0.5 gives
		// 127.
		paint.setARGB(255, (int) (255.0 * fontTintR), (int) (255.0 * fontTintG), (int) (255.0 * fontTintB));
		TextProperty textProperty = measureText(pifyStr, width, height, paint);

		
		// An empty text still gets a bitmap 1 px wide.
		int curWidth = Math.max(textProperty.width, 1);
		// Height 0 means fit to the measured text height; any other value fixes the bitmap height.
		int curHeight = height == 0 ? textProperty.height : height;
	
		float extraWidth = 0.0f;
		float extraHeight = 0.0f;
		float renderTextDeltaX = 0.0f;
		float renderTextDeltaY = 0.0f;
	
		if (hasShadow) {
			// Opacity is scaled to an alpha byte and masked to its low 8 bits. The shadow colour
			// is black with that alpha; for example, 0.4 gives alpha 102.
			int alpha = (int) (255.0f * shadowOpacity) & 0xFF;
			int shadowStrokeColor = alpha << 24;
			paint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, shadowStrokeColor);
					
			// The bitmap grows by the absolute offset so the shadow is not clipped. For a negative
			// offset the text itself shifts by that amount. For example, offset (1, -1) makes the
			// bitmap 1 px wider and taller and draws the text 1 px lower.
			extraWidth = Math.abs(shadowOffsetX);
			extraHeight = Math.abs(shadowOffsetY);
			
			if (shadowOffsetX < 0)
				renderTextDeltaX = extraWidth;
			if (shadowOffsetY < 0)
				renderTextDeltaY = extraHeight;
		}
		bitmap = Bitmap.createBitmap(curWidth + (int) extraWidth, curHeight + (int) extraHeight, Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(bitmap);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// This value is a baseline y, not a top edge.
		int startH = verticalOffset(fm, height, textProperty.height, verticalAlignment);
		// Only the first line is drawn. When more lines exist, its last character, if any, is
		// replaced by "..".
		String text4Draw = textProperty.lines[0];
		if (textProperty.lines.length > 1) {
			text4Draw = text4Draw.substring(0, Math.max(text4Draw.length() - 1, 0)) + "..";
		} 
		// The x anchor must match the Paint.Align set in createPaint, or the text shifts off the
		// bitmap.
		int startW = horizontalOffset(text4Draw, textProperty.width, horizontalAlignment);

		textCanvas.drawText(text4Draw, startW + renderTextDeltaX, startH + renderTextDeltaY, paint);

		if(stoke){
			// A new paint from createPaint has no shadow layer, so the outline casts no shadow. It
			// is drawn over the fill.
			Paint pStroke = createPaint(fontName, fontSize, horizontalAlignment);
			pStroke.setStyle(Paint.Style.STROKE);
			// Paint stroke width is half of strokeSize. For example, 1.5 gives 0.75.
			pStroke.setStrokeWidth(strokeSize * 0.5f);
			pStroke.setARGB(255, (int)(255.0f * strokeR), (int) (255.0f * strokeG), (int)(255.0f * strokeB));
			startH = verticalOffset(fm, height, textProperty.height, verticalAlignment);
			text4Draw = textProperty.lines[0];
			if(textProperty.lines.length > 1){
				text4Draw = text4Draw.substring(0, Math.max(text4Draw.length() - 1, 0)) + "..";
			}
			startW = horizontalOffset(text4Draw, textProperty.width, horizontalAlignment);
			textCanvas.drawText(text4Draw, startW + renderTextDeltaX, startH + renderTextDeltaY, pStroke);
		}
		// The TextProperty goes back to the pool and must not be used after this. The bitmap
		// belongs to the caller.
		Pools.free(textProperty);
    	return bitmap;
    }
    
    /**
     * 按宽度折行.
     *
     * @param string 文本描述
     * @param maxWidth 宽度
     * @param paint 画笔
     * @return 行文本集合linkedList对象
     */
    protected static LinkedList<String> wrapText(String string, int maxWidth, Paint paint) {
        // Greedy wrap: the candidate line [start, i) grows one character at a time. When its width
        // reaches maxWidth, the line is emitted.
        int start = 0;
        int charLength = string.length();
        LinkedList<String> strList = new LinkedList<String>();
        int lineWidth;
        int i = 1;

        while (i <= charLength) {
            lineWidth = (int) Math.ceil(paint.measureText(string, start, i));
            if (lineWidth < maxWidth) {
                
            } else {
                // On overflow, the last character moves to the next line, unless it is the line's
                // only one. On an exact fit it stays on this line.
                if (lineWidth > maxWidth && i - 1 > start) {
                    strList.add(string.substring(start, i - 1));
                    i--;
                } else {
                    strList.add(string.substring(start, i));
                }
                // 跳过新行开头的空格
                for (; i < charLength; i++) {
                    if (string.charAt(i) != ' ')
                        break;
                }
                start = i;
            }
            i++;
        }

        // The remainder, which is narrower than maxWidth, becomes the last line. An empty string
        // gives an empty list.
        if (start < charLength) {
            strList.add(string.substring(start));
        }

        return strList;
    }
    
    /**
     * 获取文本占用大小（行数， 每行文本大小）.
     *
     * @param string 文本描述
     * @param maxWidth 宽度
     * @param maxHeight 高度
     * @param paint 画笔
     * @return 字符串数组
     */
    public static String[] layoutLines(String string, int maxWidth, int maxHeight, Paint paint) {//按行划分出每一行要显示字符串的大小
        // String.split drops trailing empty pieces, so "a\n" gives one line. An empty string gives
        // one empty line.
        String[] lines = string.split("\\n");
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        String[] ret = lines;
        // The ascent is negative, so this sum is the full line height.
        int heightPerLine = (int) Math.ceil(fm.descent - fm.ascent);
        // With maxHeight 0, maxLines is 0, which means no line limit when wrapping.
        int maxLines = maxHeight / heightPerLine;
        
        if (maxWidth != 0) {
            int lineWidth;
            LinkedList<String> strList = new LinkedList<String>();
            for (String line : lines) {
                lineWidth = (int) Math.ceil(paint.measureText(line));
                if (lineWidth > maxWidth) {
                    strList.addAll(wrapText(line, maxWidth, paint));
                } else {
                    strList.add(line);
                }
                // The limit is checked only after a whole source line is added. A line that wraps
                // into several pieces can therefore push the count past maxLines.
                if (maxLines > 0) {
                    if (strList.size() >= maxLines)
                        break;
                }
            }
            ret = new String[strList.size()];
            strList.toArray(ret);
        } else if (maxHeight != 0) {
            if (lines.length > maxLines) {
                LinkedList<String> strList = new LinkedList<String>();
                for (int i = 0; i < maxLines; i++) {
                    strList.add(lines[i]);
                }
                ret = new String[strList.size()];
                strList.toArray(ret);
            } 
        } 
        return ret;
    }

    /**
     * 测量文本.
     * @param string 文本描述
     * @param maxWidth   最大宽度
     * @param maxHeight  最大高度
     * @param paint 画笔
     * @return TextProperty TextProperty 管理对象
     */
    private static TextProperty measureText(String string, int maxWidth, int maxHeight, Paint paint) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int w;
            int h;
            // The height counts one line only, using bottom minus top, whatever the line count.
            // This matches generateBitmap drawing only the first line.
            h = (int) Math.ceil(fm.bottom - fm.top);
            w = 0;
            String[] lines = layoutLines(string, maxWidth, maxHeight, paint);
            // A given maxWidth fixes the width; otherwise the width is that of the first line.
            if (maxWidth != 0) {
                w = maxWidth;
            } else {
                String line = lines[0];
                int temp = (int) Math.ceil(paint.measureText(line, 0, line.length()));
                if (temp > w) {
                    w = temp;
                }
            }

            // The object is pooled, so the caller must free it, as generateBitmap does.
            TextProperty textProperty = Pools.obtain(TextProperty.class);
            textProperty.width = w;
            textProperty.lineHeight = h;
            textProperty.height = h;
            textProperty.lines = lines;

            return textProperty;
    }

    /** 
     * 获取x的偏移量.
     *
     * @param text     文本描述
     * @param maxWidth 最大宽度
     * @param horizontalAlignment 水平对齐方式
     * @return x偏移量
     */
    protected static int horizontalOffset(String text, int maxWidth, int horizontalAlignment) {
        int startW = 0;
        // For center, 0x3, the anchor is half the width; for example, 101 gives 50. For right,
        // 0x2, it is the full width. Anything else gives 0.
        if (horizontalAlignment == 0x3) {//HTextAlignmentCenter
            startW = maxWidth >> 1;
        } 
        else if (horizontalAlignment == 0x2) {
            startW = maxWidth;
        }
        return startW;
    }
    
    /**
     * 获取y的偏移量.
     *
     * @param fm             Paint.FontMetricsInt
     * @param constrainHeight 容器高度
     * @param totalHeight 文本高度
     * @param verticalAlignment   垂直对齐方式
     * @return y偏移量
     */
    protected static int verticalOffset(Paint.FontMetricsInt fm, int constrainHeight, int totalHeight, int verticalAlignment) {
            // A baseline at -top puts the top of the glyph box at y = 0. Extra offset applies only
            // when the container is taller than the text. For example, container 60 and text 40
            // move the baseline 10 px down when centered, or 20 px when bottom-aligned.
            int y = -fm.top;
            if (constrainHeight > totalHeight) {
                if (verticalAlignment == 0x3) {//VTextAlignmentCenter
                    y = -fm.top + (constrainHeight - totalHeight)/2;
                } else if (verticalAlignment == 0x2) {
                    y = -fm.top + (constrainHeight - totalHeight);
                } 
            }
            return y;
    }

    /**
     * 生成画笔.
     *
     * @param fontName        字体名字
     * @param fontSize        字体大小
     * @param horizontalAlignment 水平对齐方式
     * @return Paint 画笔
     */
    public static Paint createPaint(String fontName, float fontSize, int horizontalAlignment) {
        Paint paint = new Paint();
    
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.clearShadowLayer();
        
        Typeface typeface = null;
        
        // The first lookup of a name fixes its cache entry. An existing configured font file is
        // used for every name, and later path changes do not reach names already cached.
        if (!typefaceCache.containsKey(fontName)) {
            Context context = UIAndroidHelper.getContext();
            String fontPath = SdkSettings.getFontPath(context);
            if (fontPath != null && !"".equals(fontPath) && new File(fontPath).exists()) {
                typeface = Typeface.createFromFile(fontPath);
            } else {
                typeface = Typeface.create(fontName, Typeface.NORMAL);
            }
            typefaceCache.put(fontName, typeface);
        }
        typeface = typefaceCache.get(fontName);
        paint.setTypeface(typeface);
        switch (horizontalAlignment) {
            case 0x2:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 0x3:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case 0x0:
            default:
                paint.setTextAlign(Paint.Align.LEFT);
        }
        return paint;
    }
}
