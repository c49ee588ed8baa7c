/*
 * Audiobook chapter built from one JSON object of the CAPITOLI array; capitoliList maps each array
 * element, in order, to a Capitoli.
 */
package it.zalrotia.mylib.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capitolo di un audiolibro (risposta "CAPITOLI" del prestito digitale).
 */
public class Capitoli implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String TITOLO = "TITOLO";
	private static final String URL = "URL";

	private String tit;
	private String url;

	public Capitoli(JSONObject jObj) throws JSONException {
		tit = jObj.optString(TITOLO);
		// The title is optional and becomes an empty string when absent, while a missing URL
		// throws JSONException and aborts the whole capitoliList call.
		url = jObj.getString(URL);
	}

	public static ArrayList<Capitoli> capitoliList(JSONArray jArray) throws JSONException {
		ArrayList<Capitoli> list = new ArrayList<Capitoli>();
		for (int i = 0; i < jArray.length(); i++) {
			list.add(new Capitoli(jArray.getJSONObject(i)));
		}
		return list;
	}

	public String getTit() {
		return tit;
	}

	public String getUrl() {
		return url;
	}

}
