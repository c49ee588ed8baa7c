package it.zalrotia.mylib.data;

import android.location.Location;

import it.zalrotia.mylib.ui.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the augmented reality: user position, device rotation, radius and markers.
 */
public class ARData {
	
	private static final Map<String, Marker> markerList = new LinkedHashMap<String, Marker>();
	private static final float[] rotationMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
	
	private static final Comparator<Marker> byDistance = new Comparator<Marker>() {
		@Override
		public int compare(Marker m1, Marker m2) {
			return Double.compare(m1.getDistance(), m2.getDistance());
		}
	};
	
	// Position used until the first fix arrives
	private static volatile Location currentLocation = new Location("ARData");
	// Radius in km
	private static volatile float radius = 20;
	private static volatile float azimuth = 0;
	
	/**
	 * @return the user position (never <code>null</code>)
	 */
	public static Location getCurrentLocation() {
		return currentLocation;
	}
	
	/**
	 * Sets the user position and moves the markers relative to it.
	 */
	public static void setCurrentLocation(Location location) {
		currentLocation = location;
		synchronized (markerList) {
			for (Marker marker : markerList.values()) {
				marker.calcRelativePosition(location);
			}
		}
	}
	
	public static float getRadius() {
		return radius;
	}
	
	public static void setRadius(float radius) {
		ARData.radius = radius;
	}
	
	/**
	 * Adds the markers not yet present (by code); <code>null</code> adds nothing.
	 */
	public static void addMarkers(List<Marker> markers) {
		if (markers == null) return;
		synchronized (markerList) {
			for (Marker marker : markers) {
				if (markerList.containsKey(marker.getCd())) continue;
				marker.calcRelativePosition(currentLocation);
				markerList.put(marker.getCd(), marker);
			}
		}
	}
	
	public static void purgeMarkers() {
		synchronized (markerList) {
			markerList.clear();
		}
	}
	
	/**
	 * @return a copy of the markers, nearest first
	 */
	public static List<Marker> getMarkers() {
		List<Marker> markers;
		synchronized (markerList) {
			markers = new ArrayList<Marker>(markerList.values());
		}
		Collections.sort(markers, byDistance);
		return markers;
	}
	
	/**
	 * @return the rotation matrix (3x3, row-major) from screen to world coordinates (east, north, up)
	 */
	public static float[] getRotationMatrix() {
		return rotationMatrix;
	}
	
	public static void setRotationMatrix(float[] matrix) {
		synchronized (rotationMatrix) {
			System.arraycopy(matrix, 0, rotationMatrix, 0, 9);
		}
	}
	
	public static float getAzimuth() {
		return azimuth;
	}
	
	public static void setAzimuth(float azimuth) {
		ARData.azimuth = azimuth;
	}
}
