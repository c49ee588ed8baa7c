package it.zalrotia.andlib.util;

import java.io.Closeable;
import java.io.IOException;

public class Streams {

	/**
	 * Chiude lo stream ignorando null ed errori di chiusura.
	 * 
	 * @param closeable
	 *            stream da chiudere, anche null.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// ignorato
		}
	}

}
