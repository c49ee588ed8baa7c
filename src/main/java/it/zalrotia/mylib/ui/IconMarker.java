/*
 * Marker whose icon is a PoIAnnotationDrawable. The drawable's bounds give the size that Marker
 * uses for hit tests, and drawIcon paints it centred on the projected screen point.
 */
package it.zalrotia.mylib.ui;

import android.graphics.Canvas;

import it.zalrotia.mylib.drawables.PoIAnnotationDrawable;

/**
 * Marker painted as a balloon with the picture of the place.
 */
public class IconMarker extends Marker {
	
	private final PoIAnnotationDrawable drawable;
	
	public IconMarker(String name, String cd, double latitude, double longitude, double altitude, int color, PoIAnnotationDrawable drawable) {
		super(name, cd, latitude, longitude, altitude, color);
		this.drawable = drawable;
	}
	
	public void setSelected(boolean selected) {
		drawable.setSelected(selected);
	}
	
	@Override
	protected void drawIcon(Canvas canvas) {
		// Save and restore keep the translation from moving markers drawn later on the same
		// canvas.
		canvas.save();
		// Shifts by half the size. For bounds of 40x60 starting at (0,0) and a point at (200,
		// 300), the top-left goes to (180, 270).
		canvas.translate(screenX - getWidth() / 2, screenY - getHeight() / 2);
		drawable.draw(canvas);
		canvas.restore();
	}
	
	@Override
	protected float getWidth() {
		return drawable.getBounds().width();
	}
	
	@Override
	protected float getHeight() {
		return drawable.getBounds().height();
	}
}
