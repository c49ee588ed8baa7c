/*
 * Contract for turning one JSON object into a LoanPoint bean.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.mylib.bean.LoanPoint;

import org.json.JSONObject;

public interface LPParser {

	LoanPoint fromJSON(JSONObject json);
}
