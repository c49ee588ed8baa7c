/* Stand-in for Google Maps' GoogleMap (Google's renderer, needs Play services): keeps the map type,
   the markers added, the camera last asked for and the listeners; draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	final List<Marker> markers = new ArrayList<>();
	CameraUpdate camera;
	int mapType = MAP_TYPE_NORMAL;
	boolean traffic, myLocation;
	OnMarkerClickListener markerClick;
	OnInfoWindowClickListener infoWindowClick;

	GoogleMap() {
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
	}

	/**
	 * Only stores the flag, whereas Google Maps throws SecurityException when location permission
	 * is missing.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocation = enabled;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClick = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClick = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options);
		markers.add(m);
		return m;
	}

	/**
	 * Stores the update at once, whereas Google Maps moves the camera over an animation.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}
}
