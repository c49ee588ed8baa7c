/* Stand-in for Google Maps (needs Play services): a marker added to a GoogleMap. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title, snippet;
	/** How the marker is drawn (the app tells libraries apart by it). */
	final BitmapDescriptor icon;

	/**
	 * Fixed once from the options; the Maps marker has setters to change it later, this stub has
	 * none.
	 */
	public Marker(MarkerOptions o) {
		position = o.getPosition();
		title = o.getTitle();
		snippet = o.getSnippet();
		icon = o.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
