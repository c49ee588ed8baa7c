/*
 * Base for MovementParser and ReadSuggestionParser. It holds the BIB_ID and BIB keys and builds a
 * Localization from them, with absent keys giving empty strings. parseLoc and parseLoc2 build
 * identical Localizations.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.mylib.bean.Localization;

import org.json.JSONObject;

public abstract class SitLetParser {
	
	
	
	protected static final String BIB_ID = "BIB_ID";
	protected static final String BIB = "BIB";

	protected static Localization parseLoc(JSONObject infoUte) throws Exception {
		Localization loc = new Localization(infoUte.optString(BIB_ID), infoUte.optString(BIB), null);
		return loc;
	}
	
	protected static Localization parseLoc2(JSONObject infoUte) throws Exception {
		Localization loc = new Localization(infoUte.optString(BIB_ID), infoUte.optString(BIB),  null);
		return loc;
	}	
}
