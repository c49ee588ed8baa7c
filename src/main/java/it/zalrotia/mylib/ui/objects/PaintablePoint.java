/*
 * A square of side SIZE centred on the origin, in one colour, filled or outlined.
 */
package it.zalrotia.mylib.ui.objects;

import android.graphics.Canvas;

public class PaintablePoint extends PaintableObject {
	
	private static final float SIZE = 2;
	
	private int color = 0;
	private boolean fill = false;
	
	public PaintablePoint(int color, boolean fill) {
		set(color, fill);
	}
	
	public void set(int color, boolean fill) {
		this.color = color;
		this.fill = fill;
	}
	
	@Override
	public void paint(Canvas canvas) {
		// Reapplied on each paint, because set only stores the values in fields and never updates
		// the Paint.
		setFill(fill);
		setColor(color);
		paintRect(canvas, -SIZE / 2, -SIZE / 2, SIZE, SIZE);
	}
	
	@Override
	public float getWidth() {
		return SIZE;
	}
	
	@Override
	public float getHeight() {
		return SIZE;
	}
}
