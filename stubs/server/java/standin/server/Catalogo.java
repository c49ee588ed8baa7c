/* Stand-in for the library server's catalogue calls: the showcases (pda.do format=top) for now, computed from
   the small catalogue in data/catalogo.json (documents with their copies per library and showcase tags). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Catalogo {

	static void registra(final LibraryServer s) {
		// format=top&n=SIZE[&b=libs][&cod=tag]: the newest documents (of a showcase tag, in the libraries given),
		// as titles (RESULT) and as images (schede)
		s.formato("top", r -> {
			int n = Integer.parseInt(r.get("n", "10"));
			String cod = r.get("cod");
			List<String> libs = r.get("b") == null ? null : Arrays.asList(r.get("b").split(","));
			List<JSONObject> docs = new ArrayList<>();
			for (JSONObject d : documenti(s))
				if ((cod == null || etichette(d).contains(cod)) && (libs == null || !java.util.Collections.disjoint(libs, biblioteche(d))))
					docs.add(d);
			docs.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
			JSONArray result = new JSONArray(), schede = new JSONArray();
			for (JSONObject d : docs.subList(0, Math.min(n, docs.size()))) {
				result.put(risultato(d));
				schede.put(new JSONObject().put("uid", schede.length() + 1).put("titolo", d.getString("title"))
						.put("url_img", LibraryServer.BASE + "/copertina/" + d.getString("source") + ".png")
						.put("url_thumb", LibraryServer.BASE + "/copertina/" + d.getString("source") + ".png"));
			}
			return new JSONObject().put("DS_RESULT", cod == null ? "Novità" : cod).put("html", "")
					.put("RESULT", result).put("schede", schede);
		});
	}

	static List<JSONObject> documenti(LibraryServer s) throws Exception {
		JSONArray a = s.oggetto("catalogo").getJSONArray("documenti");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	static List<String> etichette(JSONObject d) {
		List<String> out = new ArrayList<>();
		JSONArray a = d.optJSONArray("vetrine");
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optString(i));
		return out;
	}

	/** The libraries holding a copy of the document. */
	static List<String> biblioteche(JSONObject d) throws Exception {
		List<String> out = new ArrayList<>();
		JSONArray copie = d.getJSONArray("copie");
		for (int i = 0; i < copie.length(); i++)
			if (!out.contains(copie.getJSONObject(i).getString("bib")))
				out.add(copie.getJSONObject(i).getString("bib"));
		return out;
	}

	/** A document as the search and showcase replies give it. */
	static JSONObject risultato(JSONObject d) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"source", "title", "publisher", "primoGenere", "date", "classes", "tdoc", "tdocds"})
			o.put(k, d.optString(k));
		o.put("descrizione", d.optString("autore"));
		o.put("cover", "");
		o.put("locs", new JSONArray(biblioteche(d)));
		return o;
	}
}
