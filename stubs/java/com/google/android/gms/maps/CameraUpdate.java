/* Stand-in for Google Maps (needs Play services): where the camera is asked to go. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	/** Centre and zoom (NaN when the zoom comes from fitting bounds). */
	final LatLng target;
	final float zoom;
	/** Bounds to fit in a width x height view with padding, or null. */
	final LatLngBounds bounds;
	final int width, height, padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}
}
