package it.zalrotia.mylib.ui;

import android.graphics.Canvas;
import android.location.Location;

import it.zalrotia.mylib.common.Vector;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.ui.objects.PaintablePoint;
import it.zalrotia.mylib.ui.objects.PaintablePosition;

/**
 * A point of interest: its place relative to the user and on the camera view.
 */
public class Marker {
	
	// Horizontal angle seen by the camera
	private static final double VIEW_ANGLE = Math.toRadians(45);
	private static final float SYMBOL_SCALE = 5;
	
	private final String name;
	private final String cd;
	private final int color;
	private final Location physicalLocation = new Location("Marker");
	private final Vector location = new Vector();
	private final float[] locationArray = new float[3];
	private final float[] distanceArray = new float[1];
	private double distance = 0;
	private boolean inView = false;
	private PaintablePoint symbol = null;
	private PaintablePosition symbolContainer = null;
	
	// Position on the camera view
	protected float screenX = 0;
	protected float screenY = 0;
	
	public Marker(String name, String cd, double latitude, double longitude, double altitude, int color) {
		this.name = name;
		this.cd = cd;
		this.color = color;
		physicalLocation.setLatitude(latitude);
		physicalLocation.setLongitude(longitude);
		physicalLocation.setAltitude(altitude);
	}
	
	public String getName() {
		return name;
	}
	
	public String getCd() {
		return cd;
	}
	
	/**
	 * @return the position relative to the user, in metres (x east, y up, z south)
	 */
	public Vector getLocation() {
		return location;
	}
	
	/**
	 * @return the distance from the user, in metres
	 */
	public synchronized double getDistance() {
		return distance;
	}
	
	/**
	 * @return whether the marker is within the radius
	 */
	public boolean isOnRadar() {
		return getDistance() <= ARData.getRadius() * 1000;
	}
	
	/**
	 * Computes position and distance relative to the user.
	 */
	public synchronized void calcRelativePosition(Location user) {
		// altitude 0 is an unknown altitude: the marker is put at the user's height
		double altitude = physicalLocation.getAltitude() == 0 ? user.getAltitude() : physicalLocation.getAltitude();
		Location.distanceBetween(user.getLatitude(), user.getLongitude(), physicalLocation.getLatitude(), user.getLongitude(), distanceArray);
		float z = user.getLatitude() < physicalLocation.getLatitude() ? -distanceArray[0] : distanceArray[0];
		Location.distanceBetween(user.getLatitude(), user.getLongitude(), user.getLatitude(), physicalLocation.getLongitude(), distanceArray);
		float x = user.getLongitude() > physicalLocation.getLongitude() ? -distanceArray[0] : distanceArray[0];
		location.set(x, (float) (altitude - user.getAltitude()), z);
		distance = user.distanceTo(physicalLocation);
	}
	
	/**
	 * Projects the marker on a camera view of the given size.
	 * 
	 * @param rotation the rotation matrix from screen to world coordinates (see ARData)
	 */
	public synchronized void update(float[] rotation, int width, int height) {
		location.get(locationArray);
		float east = locationArray[0];
		float north = -locationArray[2];
		float up = locationArray[1];
		// the transposed rotation takes world coordinates to screen ones
		float x = rotation[0] * east + rotation[3] * north + rotation[6] * up;
		float y = rotation[1] * east + rotation[4] * north + rotation[7] * up;
		float z = rotation[2] * east + rotation[5] * north + rotation[8] * up;
		// the camera looks along -z: what is behind it is not in view
		inView = z < -1;
		if (!inView) return;
		float focal = (float) (width / 2f / Math.tan(VIEW_ANGLE / 2));
		screenX = width / 2f + focal * x / -z;
		screenY = height / 2f - focal * y / -z;
	}
	
	public synchronized void draw(Canvas canvas) {
		if (!inView || !isOnRadar()) return;
		drawIcon(canvas);
	}
	
	/**
	 * Paints the marker centered on (screenX, screenY).
	 */
	protected void drawIcon(Canvas canvas) {
		if (symbol == null) symbol = new PaintablePoint(color, true);
		if (symbolContainer == null)
			symbolContainer = new PaintablePosition(symbol, screenX, screenY, 0, SYMBOL_SCALE);
		else
			symbolContainer.set(symbol, screenX, screenY, 0, SYMBOL_SCALE);
		symbolContainer.paint(canvas);
	}
	
	protected float getWidth() {
		return 2 * SYMBOL_SCALE;
	}
	
	protected float getHeight() {
		return 2 * SYMBOL_SCALE;
	}
	
	/**
	 * @return whether the point (x, y) of the camera view falls on the painted marker
	 */
	public synchronized boolean handleClick(float x, float y) {
		if (!inView || !isOnRadar()) return false;
		return Math.abs(x - screenX) <= getWidth() / 2 && Math.abs(y - screenY) <= getHeight() / 2;
	}
}
