/*
 * Contract for turning one JSON object into a Document bean.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.mylib.bean.Document;

import org.json.JSONObject;

public interface DocumentParser {

	Document fromJSON(JSONObject json);
}
