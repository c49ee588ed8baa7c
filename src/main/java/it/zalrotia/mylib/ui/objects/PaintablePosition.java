/*
 * Wraps another PaintableObject and paints it moved to (x, y), rotated and scaled, then restores
 * the canvas. set lets Marker reuse one instance on each draw.
 */
package it.zalrotia.mylib.ui.objects;

import android.graphics.Canvas;

/**
 * Paints an object moved to (x, y), rotated (degrees) and scaled.
 */
public class PaintablePosition extends PaintableObject {
	
	private PaintableObject obj = null;
	private float x = 0;
	private float y = 0;
	private float rotation = 0;
	private float scale = 1;
	
	public PaintablePosition(PaintableObject obj, float x, float y, float rotation, float scale) {
		set(obj, x, y, rotation, scale);
	}
	
	public void set(PaintableObject obj, float x, float y, float rotation, float scale) {
		this.obj = obj;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.scale = scale;
	}
	
	@Override
	public void paint(Canvas canvas) {
		// The canvas applies these in reverse, so the object is scaled about the origin, then
		// rotated, then moved to (x, y).
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
		obj.paint(canvas);
		canvas.restore();
	}
	
	/**
	 * Rotation is ignored: a PaintablePoint of SIZE 2 at scale 5 reports 10 whatever the angle.
	 */
	@Override
	public float getWidth() {
		return obj.getWidth() * scale;
	}
	
	@Override
	public float getHeight() {
		return obj.getHeight() * scale;
	}
}
