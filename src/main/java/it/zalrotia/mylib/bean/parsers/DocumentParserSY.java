/*
 * Builds a Document from one JSON record, which comes in one of two shapes told apart by an
 * "elements" array. A flat record fills the fields straight from named keys, while an EDS record
 * (marked with setEdsDoc) is a list of group/value pairs, of which only title, author and date are
 * kept. On a parsing error the method logs it and returns null rather than a partial Document.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.BiblioMultiListe;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.interfaces.WSConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentParserSY implements DocumentParser, WSConstants {

	@Override
	public Document fromJSON(JSONObject json) {
		Document doc = new Document();
		JSONArray elements = json.optJSONArray("elements");
		if (elements == null) {
			try {

				// Source and title use getString, so a missing key throws and the method returns
				// null; the other fields use optString and default to empty.
				doc.setName(json.getString("source"));
				doc.setTitle(json.getString("title"));
				doc.setAuthor(json.optString("descrizione"));
				doc.setPublisher(json.optString("publisher"));
				doc.setGenere(json.optString("primoGenere"));
				doc.setDate(json.optString("date"));
				doc.setCoverURL(json.optString("cover"));
				doc.setClasses(json.optString("classes"));
				doc.setNote(json.optString("note"));
				JSONArray array = json.optJSONArray("locs");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						doc.addLoc(array.getString(i));
					}
				}
				array = json.optJSONArray("locsEB");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						doc.addLocEB(array.getString(i));
					}
				}
				
				// Lists are read only when the BIBLIOMULTIPLE module is active; each entry becomes
				// one BiblioMultiListe.
				if(Profile.isModActive(Profile.Module.BIBLIOMULTIPLE)) {
					array = json.optJSONArray("liste");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonLista = array.getJSONObject(i);
							BiblioMultiListe ml = new BiblioMultiListe();
							ml.setTit(jsonLista.optString("tit"));
							ml.setId(jsonLista.optInt("id"));
							ml.setColor(jsonLista.optString("color"));
							doc.addBiblioMultiListe(ml);
						}
					}
				}

				doc.setCdTipo(json.optString("tdoc"));
				doc.setDsTipo(json.optString("tdocds"));
				// The setter is skipped when the key is absent, so the Document keeps its own
				// default.
				if(json.has("returnDate"))
					doc.setReturnDate(json.optString("returnDate"));
				
			} catch (Exception e) {
				SLog.e("Error parsing document", e);
				return null;
			}
		} else {
			doc.setEdsDoc(true);
			// Here source and DB_ID are optional, unlike the flat branch.
			doc.setName(json.optString("source"));
			doc.setDbid(json.optString("DB_ID"));
			int elemSize = elements.length();
			try {
				for (int i = 0; i < elemSize; i++) {
					JSONObject element = elements.getJSONObject(i);
					// A missing group or value throws and aborts the whole document, not just this
					// element.
					String gruppo = element.getString("group");
					String contenuto = element.getString("value");
					if (!StringUtils.isEmpty(contenuto)) {
						if(gruppo.equalsIgnoreCase("Ti"))
							doc.setTitle(contenuto);
						else if(gruppo.equalsIgnoreCase("Au")) {
							if(element.getString("label").equalsIgnoreCase("Autore")) {
								
								// Author values may contain searchLink markup: keep only the linked names
								Pattern p = Pattern.compile("<searchLink.*</searchLink>");
						        Matcher m = p.matcher(contenuto);
								
								if(m.find()) {
								    String autoreEDS = "";
								    // For "<searchLink a>Rossi</searchLink>, <searchLink
								    // b>Bianchi</searchLink>" the pieces yield "Rossi; Bianchi; ".
								    String []autori = contenuto.split("<searchLink");
								    for (String autore : autori) {
								    	int inizio = autore.indexOf(">")+1;
								    	int fine = autore.indexOf("</searchLink>");
								    	// Pieces with no closing tag, such as the text before the
								    	// first link, are skipped.
								    	if (inizio >= 0 && fine >= 0) {
								    		autoreEDS += autore.substring(inizio, fine)+"; ";
										}
									}
								    contenuto = autoreEDS;
								}
								doc.setAuthor(contenuto);								
							}
						} else if(gruppo.equalsIgnoreCase("Date"))
							doc.setDate(contenuto);
					}
				}
			} catch (JSONException e) {
				SLog.e("Error parsing document", e);
				return null;
			}
		}
		return doc;
	}
}
