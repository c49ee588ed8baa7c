package it.zalrotia.mylib.common;

/**
 * Direction the camera looks at, from the device rotation.
 */
public class Calculator {
	
	private static volatile float azimuth = 0;
	
	/**
	 * Computes the bearing of the camera from a rotation matrix (3x3, row-major) taking
	 * screen coordinates to world coordinates (east, north, up).
	 * 
	 * @param rotationM the rotation matrix, as ARData keeps it
	 */
	public static void calcPitchBearing(float[] rotationM) {
		// the camera looks along -z of the screen: in the world that is minus the third column
		float east = -rotationM[2];
		float north = -rotationM[5];
		azimuth = ((float) Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
	}
	
	/**
	 * @return the bearing computed last, in degrees clockwise from north
	 */
	public static float getAzimuth() {
		return azimuth;
	}
}
