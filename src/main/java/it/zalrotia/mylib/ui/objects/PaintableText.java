/*
 * Draws a string centred on the origin, optionally inside a black filled box with a white outline.
 * set() stores the style and caches the padded box size from the current font metrics, so getWidth
 * and getHeight are valid right after construction. paint() reapplies color and size each time,
 * because the inherited paint state is changed by other setColor calls.
 */
package it.zalrotia.mylib.ui.objects;

import android.graphics.Canvas;
import android.graphics.Color;

public class PaintableText extends PaintableObject {
	
	private static final float WIDTH_PAD		= 4;
	private static final float HEIGHT_PAD		= 2;
	
	private String text	= null;
	private int color	= 0;
	private int size	= 0;
	private float width	= 0;
	private float height= 0;
	private boolean bg	= false;
	
	public PaintableText(String text, int color, int fontsize, boolean bg) {
		set(text, color, fontsize, bg);
	}
	
	public void set(String text, int color, int fontsize, boolean bg) {
		if(text == null)	throw new NullPointerException();
		this.text	= text;
		this.bg		= bg;
		this.color	= color;
		this.size	= fontsize;
		setFontSize(this.size);
		// Adds a 4-unit pad on each side, so text 50 wide gives a width of 58.
		width		= getTextWidth(text) + 2 * WIDTH_PAD;
		height		= getTextAsc() + getTextDesc() + 2 * HEIGHT_PAD;
	}

	@Override
	public void paint(Canvas canvas) {
		if(canvas == null || text == null)	throw new NullPointerException();
		setColor(this.color);
		setFontSize(this.size);
		if(bg) {
			setColor(Color.rgb(0, 0, 0));
			setFill(true);
			paintRect(canvas, -(width / 2), -(height / 2), (width), (height));	
			setColor(Color.rgb(255, 255, 255));
			setFill(false);
			paintRect(canvas, -(width / 2), -(height / 2), (width), (height));
		}
		setColor(this.color);
		// The left edge sits one pad inside the box. The baseline is the top pad plus the ascent,
		// so the glyphs fill the box that is centred at (0,0).
		paintText(canvas, (WIDTH_PAD - width / 2), (HEIGHT_PAD + getTextAsc() - height / 2), text);
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

}
