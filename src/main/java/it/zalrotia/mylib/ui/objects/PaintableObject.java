/*
 * Base for shapes drawn around the canvas origin. Each one keeps a single anti-aliased Paint: the
 * setters change its colour, style and text size, and the helpers draw or measure with it. A
 * subclass therefore sets the paint it needs before each draw.
 */
package it.zalrotia.mylib.ui.objects;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something painted on a canvas, centered on the canvas origin.
 */
public abstract class PaintableObject {
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public abstract void paint(Canvas canvas);
	
	public abstract float getWidth();
	
	public abstract float getHeight();
	
	public void setColor(int color) {
		paint.setColor(color);
	}
	
	public void setFill(boolean fill) {
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}
	
	public void setFontSize(int size) {
		paint.setTextSize(size);
	}
	
	public float getTextWidth(String text) {
		return paint.measureText(text);
	}
	
	public float getTextAsc() {
		// ascent() is negative above the baseline, so the sign flip gives a positive height.
		return -paint.ascent();
	}
	
	public float getTextDesc() {
		return paint.descent();
	}
	
	/**
	 * x and y are the top-left corner, not the centre.
	 */
	public void paintRect(Canvas canvas, float x, float y, float width, float height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}
	
	public void paintText(Canvas canvas, float x, float y, String text) {
		canvas.drawText(text, x, y, paint);
	}
}
