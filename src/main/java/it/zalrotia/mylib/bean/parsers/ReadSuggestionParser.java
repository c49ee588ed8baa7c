/*
 * Turns reader-suggestion JSON into a SuggGroup keyed by library code, where each LocGroup lists
 * Suggestion objects. getSuggestions walks the INFO_UTE entries, takes the code from the inherited
 * parseLoc, and builds each SUGG element with getSuggestion. parseLocs separately reduces a BIB
 * array to the library codes the profile holds, sorted.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.Suggestion;
import it.zalrotia.mylib.bean.readersituation.SuggGroup;
import it.zalrotia.mylib.control.Comparators;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadSuggestionParser  extends SitLetParser {
	
	private static final String TITOLO = "TIT";
	private static final String AUTORE = "AU";	
	private static final String EDITORE = "EDIT";
	private static final String STATO_CD = "STATO";

	private static final String DATA = "DT";
	private static final String STATO_DS = "STATO_DS";
	private static final String PREZZO = "PREZZO";
	private static final String ANNO = "ANNO";
	private static final String SUGG_TAG = "SUGG";
	private static final String ID = "ID";
	private static final String CANCELLABILE = "CANC";
	private static final String NOTA_BIB = "NTB";
	private static final String NOTA = "NT";
	private static final String INFOUTE_TAG = "INFO_UTE";
	
	public static SuggGroup getSuggestions(JSONObject jSugg) throws JSONException {

		SuggGroup suggs = new SuggGroup();

		// Input with fewer than two keys returns an empty group. Otherwise INFO_UTE must be
		// present, or JSONException reaches the caller.
		if (jSugg == null || jSugg.length() < 2)
			return suggs;

		JSONArray infoUteArr = jSugg.getJSONArray(INFOUTE_TAG);
		for (int i = 0; i < infoUteArr.length(); i++) {

			try {
				JSONObject infoUte = infoUteArr.getJSONObject(i);

				Localization loc = parseLoc(infoUte);
				String locCD = loc.getCd();

				// Entries that share a library code append to the same LocGroup.
				SuggGroup.LocGroup locg = suggs.get(locCD);
				if (locg == null) {
					locg = suggs.new LocGroup(locCD);
					suggs.set(locCD, locg);
				}

				JSONArray suggJsonArray = infoUte.getJSONArray(SUGG_TAG);
				for (int s = 0; s < suggJsonArray.length(); s++) {

					JSONObject suggJson = suggJsonArray.getJSONObject(s);

					Suggestion sugg = getSuggestion(suggJson);
					// getSuggestion returns null when TIT is missing, so that suggestion is
					// skipped and the rest of the array is still read.
					if (sugg == null)
						continue;
					locg.suggs.add(sugg);
				}
			} catch (Exception e) {
				SLog.e(e);
				return null;
			}
		}
		return suggs;
	}

	/**
	 * TIT is the only required key. Every other key defaults to an empty string, and CANC defaults
	 * to false.
	 */
	private static Suggestion getSuggestion(JSONObject suggJson) {

		Suggestion sugg = new Suggestion();

		try {
			sugg.setTitolo(suggJson.getString(TITOLO));
			sugg.setAutore(suggJson.optString(AUTORE));
			sugg.setEditore(suggJson.optString(EDITORE));
			sugg.setAnno(suggJson.optString(ANNO));
			sugg.setData(suggJson.optString(DATA));
			sugg.setPrezzo(suggJson.optString(PREZZO));
			sugg.setNotaUtente(suggJson.optString(NOTA));
			sugg.setNotaBibliotecario(suggJson.optString(NOTA_BIB));
			sugg.setCdStato(suggJson.optString(STATO_CD));
			sugg.setDsStato(suggJson.optString(STATO_DS));
			sugg.setId(suggJson.optString(ID));
			sugg.setCancellabile(suggJson.optBoolean(CANCELLABILE));
		} catch (Exception e) {
			SLog.e("Error parsing suggestion", e);
			return null;
		}
		return sugg;
	}
	
	/**
	 * Keeps only the CD of each BIB entry that Profile.hasLoc accepts, then sorts the codes with
	 * Comparators.Locs. A missing BIB array, or an entry without CD, returns null rather than a
	 * partial list.
	 */
	public static List<String> parseLocs(JSONObject jObj){
		
		List<String>locsList = new ArrayList<String>();
		
		try {
			JSONArray bibArray = jObj.getJSONArray(BIB);
			for (int i = 0; i < bibArray.length(); i++) {
				JSONObject bibJson = bibArray.getJSONObject(i);
				String bibCD = bibJson.getString("CD");
				if (Profile.hasLoc(bibCD)) {
					locsList.add(bibCD);
				}								
			}
			Collections.sort(locsList, new Comparators.Locs());
		} catch (Exception e) {
			SLog.e(e);
			return null;
		}
		return locsList;
	}

}
