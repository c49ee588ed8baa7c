/* Stand-in for the library server's purchase suggestions (listSugg, bibAbiSugg, sugg, cancSugg): the readers'
   suggestions per library with their state, and the libraries that take them, from data/suggerimenti.json. A
   suggestion can be cancelled while it is still only inserted (STATO I). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

class Suggerimenti {

	static void registra(final LibraryServer s) {
		// listSugg: the reader's suggestions grouped by library, {"INFO_UTE":[{BIB_ID, BIB, SUGG:[...]}], "TOT"}
		s.azione("listSugg", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject d = s.oggetto("suggerimenti");
			Map<String, JSONArray> perBib = new TreeMap<>();
			JSONArray a = d.getJSONArray("suggerimenti");
			for (int i = 0; i < a.length(); i++) {
				JSONObject x = a.getJSONObject(i);
				if (!x.getString("us").equals(l.getString("us")))
					continue;
				JSONObject sugg = new JSONObject(x.toString()).put("DT", Sale.giorno(x.getString("DT")))
						.put("STATO_DS", d.getJSONObject("stati").getString(x.getString("STATO"))).put("CANC", "I".equals(x.getString("STATO")));
				sugg.remove("us");
				sugg.remove("BIB");
				perBib.computeIfAbsent(x.getString("BIB"), k -> new JSONArray()).put(sugg);
			}
			JSONArray info = new JSONArray();
			for (Map.Entry<String, JSONArray> e : perBib.entrySet())
				info.put(new JSONObject().put("BIB_ID", e.getKey()).put("BIB", e.getKey()).put("SUGG", e.getValue()));
			int tot = 0;
			for (JSONArray x : perBib.values())
				tot += x.length();
			return new JSONObject().put("INFO_UTE", info).put("TOT", tot);
		});
		// bibAbiSugg: the libraries that take suggestions
		s.azione("bibAbiSugg", r -> {
			if (Lettori.lettore(s, r) == null)
				return Sale.nonAutenticato();
			JSONArray out = new JSONArray();
			JSONArray b = s.oggetto("suggerimenti").getJSONArray("biblioteche");
			for (int i = 0; i < b.length(); i++)
				out.put(new JSONObject().put("CD", b.getString(i)));
			return new JSONObject().put("BIB", out);
		});
		// sugg bb, tt, au, ed, an, pr, nt: a new suggestion for library bb
		s.azione("sugg", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject d = s.oggetto("suggerimenti");
			if (r.get("tt", "").trim().isEmpty())
				return LibraryServer.errore("sugg.titolo", "Il titolo è obbligatorio");
			if (!d.getJSONArray("biblioteche").toString().contains("\"" + r.get("bb") + "\""))
				return LibraryServer.errore("sugg.biblioteca", "La biblioteca non accetta suggerimenti");
			JSONArray a = d.getJSONArray("suggerimenti");
			int id = 0;
			for (int i = 0; i < a.length(); i++)
				id = Math.max(id, a.getJSONObject(i).getInt("ID"));
			a.put(new JSONObject().put("ID", id + 1).put("us", l.getString("us")).put("BIB", r.get("bb"))
					.put("TIT", r.get("tt").trim()).put("AU", r.get("au", "")).put("EDIT", r.get("ed", "")).put("ANNO", r.get("an", ""))
					.put("PREZZO", r.get("pr", "")).put("NT", r.get("nt", "")).put("NTB", "")
					.put("DT", new SimpleDateFormat(Sale.GIORNO).format(new Date())).put("STATO", "I"));
			return LibraryServer.ok("Suggerimento inserito");
		});
		// cancSugg is: cancels one of the reader's suggestions still only inserted
		s.azione("cancSugg", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONArray a = s.oggetto("suggerimenti").getJSONArray("suggerimenti");
			for (int i = 0; i < a.length(); i++) {
				JSONObject x = a.getJSONObject(i);
				if (String.valueOf(x.getInt("ID")).equals(r.get("is")) && x.getString("us").equals(l.getString("us"))) {
					if (!"I".equals(x.getString("STATO")))
						return LibraryServer.errore("sugg.stato", "Il suggerimento è già in lavorazione");
					a.remove(i);
					return LibraryServer.ok("Suggerimento cancellato");
				}
			}
			return LibraryServer.errore("sugg.notfound", "Suggerimento inesistente");
		});
	}
}
