package it.zalrotia.mylib.bean;

import it.zalrotia.andlib.SLog;

import org.json.JSONObject;

/**
 * Lista dei preferiti letta dal server (ac=getBib), nella forma dei risultati di ricerca.
 */
public class FavoriteList {
	private Document[] docs;

	private FavoriteList(Document[] docs) {
		this.docs = docs;
	}

	/**
	 * @return la lista, o null se la risposta non è leggibile
	 */
	public static FavoriteList get(JSONObject json) {
		if (json == null || !json.has("RESULT"))
			return null;
		try {
			Document[] docs = SearchResult.parseDocuments(json);
			return new FavoriteList(docs == null ? new Document[0] : docs);
		} catch (Exception e) {
			SLog.e("Error parsing favorites", e);
			return null;
		}
	}

	public Document[] getDocs() {
		return docs;
	}

}
