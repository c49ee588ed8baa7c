/* Stand-in for Google Maps (needs Play services). */
package com.google.android.gms.maps.model;

/**
 * Needs no Maps initialisation, unlike the real factory.
 */
public final class BitmapDescriptorFactory {
	public static final float HUE_RED = 0f, HUE_GREEN = 120f;

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, 0f);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, hue);
	}
}
