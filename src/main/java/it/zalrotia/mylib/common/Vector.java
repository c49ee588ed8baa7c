package it.zalrotia.mylib.common;

/**
 * Position of a point relative to the user, in metres: x east, y up, z south.
 */
public class Vector {
	
	private final float[] xyz = new float[3];
	
	public synchronized void set(float x, float y, float z) {
		xyz[0] = x;
		xyz[1] = y;
		xyz[2] = z;
	}
	
	/**
	 * Copies x, y and z into the first three cells of the array.
	 */
	public synchronized void get(float[] array) {
		System.arraycopy(xyz, 0, array, 0, 3);
	}
}
