package it.zalrotia.mylib.util;

import android.os.Environment;

import java.io.File;

public class Storage {

	/**
	 * @return true se la memoria esterna e' montata in scrittura.
	 */
	public static boolean isExtWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return la cartella pubblica dei download (da creare se manca).
	 */
	public static File download() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

}
