/*
 * Base for JSON-built types; a null JSONObject is rejected with an unchecked RuntimeException.
 */
package it.zalrotia.mylib.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONSource {

	public JSONSource(JSONObject json) throws JSONException {
		if (json == null) {
			throw new RuntimeException("JSON is null");
		}
	}
}
