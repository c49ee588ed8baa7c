package it.zalrotia.andlib.util;

import it.zalrotia.andlib.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageUtils {

	/**
	 * @param url
	 *            indirizzo dell'immagine.
	 * @return nome del file: l'ultima parte dell'indirizzo.
	 */
	public static String getImageName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Scarica l'immagine in dir, nel file getImageName(url).
	 * 
	 * @param url
	 *            indirizzo dell'immagine.
	 * @param dir
	 *            cartella di destinazione.
	 */
	public static void fetchImageFromURL(String url, File dir) {
		File file = new File(dir, getImageName(url));
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new URL(url).openStream();
			os = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) > 0)
				os.write(buf, 0, len);
		} catch (Exception e) {
			SLog.e("Error fetching image " + url, e);
			// niente file a meta': verrebbe preso per gia' scaricato
			Streams.close(os);
			file.delete();
		} finally {
			Streams.close(is);
			Streams.close(os);
		}
	}

}
