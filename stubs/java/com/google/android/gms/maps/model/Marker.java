/* Stand-in for Google Maps (needs Play services): a marker added to a GoogleMap. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title, snippet;

	public Marker(MarkerOptions o) {
		position = o.getPosition();
		title = o.getTitle();
		snippet = o.getSnippet();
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
