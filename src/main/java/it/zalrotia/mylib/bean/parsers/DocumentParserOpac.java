/*
 * Builds a Document from one JSON object. The source and title keys are required, so if either is
 * missing the error is logged and null is returned. Every other field falls back to the empty
 * string that optString gives for an absent key.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.interfaces.WSConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentParserOpac implements DocumentParser, WSConstants {

	@Override
	public Document fromJSON(JSONObject json) {
		Document doc = new Document();
		try {
			doc.setName(json.getString("source"));
			doc.setTitle(json.getString("title"));
			doc.setAuthor(json.optString("descrizione"));
			doc.setPublisher(json.optString("publisher"));
			doc.setGenere(json.optString("primoGenere"));
			doc.setDate(json.optString("date"));
			doc.setCoverURL(json.optString("cover"));
			JSONArray array = json.optJSONArray("locs");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					doc.addLoc(array.getString(i));
				}
			}
			doc.setCdTipo(json.optString("tdoc"));
			doc.setDsTipo(json.optString("tdocds"));
			// The return date is set only when the key exists, so a document without it keeps
			// Document's own default instead of an empty string.
			if(json.has("returnDate"))
				doc.setReturnDate(json.optString("returnDate"));
			
		} catch (Exception e) {
			SLog.e(e);
			return null;
		}
		return doc;
	}
}
