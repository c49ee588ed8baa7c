/* Stand-in for Google Maps (needs Play services): a marker image, a drawable resource or a hue. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	/** Drawable resource id, or 0 for a default marker of the given hue. */
	final int resId;
	final float hue;

	BitmapDescriptor(int resId, float hue) {
		this.resId = resId;
		this.hue = hue;
	}
}
