/* Stand-in for Google Maps (needs Play services). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, null, 0, 0, 0);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		// Only the centre is kept here and the zoom is left as NaN. Google Maps instead fits the
		// bounds in the given box at the greatest zoom.
		return new CameraUpdate(bounds.getCenter(), Float.NaN, bounds, width, height, padding);
	}
}
