/*
 * Contract for turning one JSON object into an ImageVetrina bean.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.mylib.bean.ImageVetrina;

import org.json.JSONObject;

public interface ImageParser {

	ImageVetrina fromJSON(JSONObject json);
}
