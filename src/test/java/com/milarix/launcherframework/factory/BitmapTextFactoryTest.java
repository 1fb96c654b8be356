/*
 * Tests BitmapTextFactory under Robolectric with the engine started at 720x1280. Expected sizes
 * come from a Paint made with the same font and size. The tests check bitmap size with and without
 * a box and with shadow offsets, that disposing a texture recycles its bitmap, and TextLabel
 * widths. They also check line wrapping by width and by height limit.
 */
package com.milarix.launcherframework.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.badlogic.gdx.graphics.Texture;
import com.milarix.uiengine.graphics.BitmapTextureData;
import com.milarix.uiengine.widgets.textfactory.TextFactory;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Engine;

@RunWith(RobolectricTestRunner.class)
public class BitmapTextFactoryTest {

	private final BitmapTextFactory factory = new BitmapTextFactory();
	private Paint paint;
	private int lineHeight;

	@Before
	public void setUp() {
		Engine.start(720, 1280);
		paint = BitmapTextFactory.createPaint("Droid Sans", 20, 1);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The height of one line, from top to bottom of the font metrics, is the expected height
		// of a single-line bitmap.
		lineHeight = fm.bottom - fm.top;
	}

	@Test
	public void bitmapFollowsTheTextAndItsBoxAndALabelTakesItsTexture() {
		// With a 0x0 box, the bitmap is as wide as the measured text, rounded up, and one line
		// high.
		Bitmap free = factory.generateBitmap("Hello", "Droid Sans", 20, TextFactory.makeAlignment(3, 3), 0, 0);
		assertEquals((int) Math.ceil(paint.measureText("Hello")), free.getWidth());
		assertEquals(lineHeight, free.getHeight());
		assertTrue(free.getWidth() > 30);

		// A non-zero box sets the bitmap size whatever the text needs.
		Bitmap boxed = factory.generateBitmap("Hello", "Droid Sans", 20, TextFactory.makeAlignment(2, 2), 200, 80);
		assertEquals(200, boxed.getWidth());
		assertEquals(80, boxed.getHeight());

		// Shadow offsets of 2 and -3 grow the bitmap by their absolute values: 2 wider and 3
		// taller.
		Bitmap shadowed = factory.generateBitmap("Hello", "Droid Sans", 20, 1, 1, 1, 0x33, 0, 0, true, 2, -3, 1, 0.5f,
				false, 1, 1, 1, 1);
		assertEquals(free.getWidth() + 2, shadowed.getWidth());
		assertEquals(lineHeight + 3, shadowed.getHeight());

		// the short form draws a shadow offset by (1, -1)
		Texture texture = factory.generateTexture("Hello", "Droid Sans", 20, 0x33, 0, 0);
		assertEquals(free.getWidth() + 1, texture.getWidth());
		Bitmap kept = ((BitmapTextureData) texture.getTextureData()).getBitmap();
		texture.dispose();
		// Disposing the texture recycles the bitmap it wrapped, so the bitmap must not be used
		// afterwards.
		assertTrue(kept.isRecycled());

		TextLabel label = new TextLabel("Hello", "Droid Sans", 20);
		assertEquals(free.getWidth(), label.getWidth(), 0);
		// setString re-measures, and the label widens to the new text rounded up.
		label.setString("Hello, world");
		assertEquals(Math.ceil(paint.measureText("Hello, world")), label.getWidth(), 0);
	}

	@Test
	public void longTextWrapsAtTheWidthAndDrawsItsFirstLineCut() {
		String text = "one two three four";
		// The width fits "one two" exactly, so "three" has to start a new line.
		int width = (int) Math.ceil(paint.measureText("one two"));
		String[] lines = BitmapTextFactory.layoutLines(text, width, 0, paint);
		assertEquals("one two", lines[0]);
		for (String line : lines) {
			assertTrue(line, paint.measureText(line) <= width);
		}
		// the space that starts a new line is dropped
		assertEquals("one twothree four", String.join("", lines));
		// with room for one line, the wrapping stops after the whole source line that fills it
		assertEquals(lines.length, BitmapTextFactory.layoutLines(text + "\nfive", width, lineHeight, paint).length);
		// A width of 0 means no wrapping. A height of two lines keeps "a" and "b" and drops "c".
		assertArrayEquals(new String[] { "a", "b" }, BitmapTextFactory.layoutLines("a\nb\nc", 0, lineHeight * 2, paint));

		// A zero height with a set width gives a bitmap one line high, holding only the first
		// wrapped line.
		Bitmap cut = factory.generateBitmap(text, "Droid Sans", 20, TextFactory.makeAlignment(1, 1), width, 0);
		assertEquals(width, cut.getWidth());
		assertEquals(lineHeight, cut.getHeight());

		// a character wider than the box gets a line of its own; an empty first line, or no text
		assertArrayEquals(new String[] { "W", "W" }, BitmapTextFactory.layoutLines("WW", 5, 0, paint));
		assertEquals(width, factory.generateBitmap("\nmore", "Droid Sans", 20, 0x11, width, 0).getWidth());
		// Empty text still yields a bitmap 1 pixel wide.
		assertEquals(1, factory.renderText("", 20).getWidth());
	}
}
