package it.zalrotia.mylib.ar;

import it.zalrotia.mylib.ui.Marker;

import java.util.List;

/**
 * Source of markers read from the network.
 */
public abstract class NetworkDataSource {
	
	/**
	 * @return the URL of the markers around the position, within the radius (km)
	 */
	public abstract String createRequestURL(double lat, double lon, double alt, float radius);
	
	/**
	 * @return the markers read from the URL
	 */
	public abstract List<Marker> parse(String url);
}
