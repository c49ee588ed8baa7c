/*
 * Html.ImageGetter that opens each img source as a URL and decodes the stream into a Drawable
 * sized to its own dimensions. It gives null on any exception or an undecodable stream.
 */
package it.zalrotia.mylib.services;

import android.graphics.drawable.Drawable;
import android.text.Html;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.stream.FlushedInputStream;
import it.zalrotia.andlib.util.Streams;

import java.io.InputStream;
import java.net.URL;

/**
 * Scarica le immagini dei tag img per Html.fromHtml: va usato fuori dal thread UI
 * (vedi ImageGetterAsyncTask).
 */
public class ImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		InputStream is = null;
		try {
			is = new FlushedInputStream(new URL(source).openStream());
			Drawable d = Drawable.createFromStream(is, source);
			// A Drawable starts with empty bounds, so without setBounds the image would take no
			// space in the text.
			if (d != null)
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		} catch (Exception e) {
			SLog.e("Error loading image " + source, e);
			return null;
		} finally {
			// Runs on both paths, and is is still null when opening the URL threw.
			Streams.close(is);
		}
	}

}
