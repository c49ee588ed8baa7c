/* Stand-in for the library server's favourites and reading lists: the reader's reading lists (ac=getBib2/setBib2,
   the bibliografie of SebinaYou), per reader in data/liste.json, their documents taken from data/catalogo.json; the
   single favourites list (ac=getBib/setBib) is the reader's list "Mobile", where the app also adds by setBib2 the
   documents whose code doesn't begin with the polo's (InteractorFav). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

class Liste {

	static void registra(final LibraryServer s) {
		// getBib: the favourites (the list "Mobile", where the app also puts the documents it can't send by setBib),
		// in the shape of the search results
		s.azione("getBib", r -> {
			JSONObject l = liste(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject mobile = perTitolo(l.getJSONArray("liste"), "Mobile");
			JSONArray result = new JSONArray(), pref = mobile == null ? new JSONArray() : mobile.getJSONArray("RESULT");
			for (int i = 0; i < pref.length(); i++)
				if (Catalogo.documento(s, pref.getJSONObject(i).getString("source")) != null)
					result.put(Catalogo.risultato(Catalogo.documento(s, pref.getJSONObject(i).getString("source"))));
			return LibraryServer.ok("OK").put("RESULT", result);
		});
		// setBib add=n1,n2 | rem=n1,n2: adds to / removes from the favourites
		s.azione("setBib", r -> {
			JSONObject l = liste(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONArray pref = preferiti(s, l).getJSONArray("RESULT");
			for (String n : r.get("add", "").split(","))
				if (!n.isEmpty()) {
					if (Catalogo.documento(s, n) == null)
						return LibraryServer.errore("ERROR", "Documento " + n + " non trovato");
					if (voce(pref, n) < 0)
						pref.put(new JSONObject().put("id", nuovoId(s)).put("source", n).put("note", "").put("stato", "leggere"));
				}
			for (String n : r.get("rem", "").split(","))
				if (voce(pref, n) >= 0)
					pref.remove(voce(pref, n));
			return LibraryServer.ok("OK");
		});
		// getBib2: the reading lists with their documents
		s.azione("getBib2", r -> {
			JSONObject l = liste(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			return new JSONObject().put("liste", risposta(s, l));
		});
		// setBib2 json={"add"|"del"|"mod"|"modList"|"delList":[...]}: changes the lists, replies with them
		s.azione("setBib2", r -> {
			JSONObject l = liste(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject json = new JSONObject(r.get("json", "{}"));
			JSONArray liste = l.getJSONArray("liste");
			String ora = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			for (Iterator<String> k = json.keys(); k.hasNext(); ) {
				String op = k.next();
				JSONArray voci = json.getJSONArray(op);
				for (int i = 0; i < voci.length(); i++) {
					JSONObject v = voci.getJSONObject(i);
					JSONObject lista;
					switch (op) {
						case "add":
							String titolo = v.optString("titList").trim();
							lista = v.has("idList") ? lista(liste, v.getInt("idList")) : perTitolo(liste, titolo);
							if (lista == null && (v.has("idList") || titolo.isEmpty()))
								return LibraryServer.errore("ERROR", v.has("idList") ? "Lista non trovata" : "Titolo della lista mancante");
							if (!v.optBoolean("edsDoc") && Catalogo.documento(s, v.optString("idDoc")) == null)
								return LibraryServer.errore("ERROR", "Documento " + v.optString("idDoc") + " non trovato");
							if (lista == null) {
								lista = nuovaLista(s, titolo, v.optString("dsList"), v.optString("ntList"), v.optString("pubList", "N"));
								liste.put(lista);
							}
							JSONArray docs = lista.getJSONArray("RESULT");
							if (voce(docs, v.optString("idDoc")) >= 0)
								return LibraryServer.errore("ERROR", "Documento già presente nella lista");
							lista.put("dt_var", ora);
							docs.put(new JSONObject().put("id", nuovoId(s)).put("source", v.optString("idDoc"))
									.put("dbId", v.optString("dbId")).put("edsDoc", v.optBoolean("edsDoc"))
									.put("note", "").put("stato", "leggere"));
							break;
						case "del":
						case "mod":
							JSONObject voce = null;
							for (int j = 0; voce == null && j < liste.length(); j++) {
								lista = liste.getJSONObject(j);
								JSONArray d = lista.getJSONArray("RESULT");
								for (int x = 0; x < d.length(); x++)
									if (d.getJSONObject(x).getInt("id") == v.getInt("id")) {
										voce = d.getJSONObject(x);
										if (op.equals("del"))
											d.remove(x);
										lista.put("dt_var", ora);
										break;
									}
							}
							if (voce == null)
								return LibraryServer.errore("ERROR", "Documento non presente nella lista");
							if (op.equals("mod"))
								voce.put("note", v.optString("note")).put("stato", v.optString("stato", voce.optString("stato")));
							break;
						case "modList":
						case "delList":
							lista = lista(liste, v.getInt("id"));
							if (lista == null)
								return LibraryServer.errore("ERROR", "Lista non trovata");
							if (op.equals("delList")) {
								liste.remove(indice(liste, lista));
								break;
							}
							if (v.optString("titolo").trim().isEmpty())
								return LibraryServer.errore("ERROR", "Titolo della lista mancante");
							for (String c : new String[] {"titolo", "ds", "note", "pubblica"})
								if (v.has(c))
									lista.put(c, v.getString(c));
							lista.put("dt_var", ora);
							break;
						default:
							return LibraryServer.errore("ERROR", "Operazione " + op + " sconosciuta");
					}
				}
			}
			return LibraryServer.ok("OK").put("liste", risposta(s, l));
		});
	}

	/** The favourites and lists of the reader of the request (made empty the first time), or null. */
	static JSONObject liste(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject lettore = Lettori.lettore(s, r);
		if (lettore == null)
			return null;
		JSONObject tutte = s.oggetto("liste");
		if (!tutte.has(lettore.getString("us")))
			tutte.put(lettore.getString("us"), new JSONObject().put("liste", new JSONArray()));
		return tutte.getJSONObject(lettore.getString("us"));
	}

	/** The reader's favourites: the list "Mobile", made the first time. */
	static JSONObject preferiti(LibraryServer s, JSONObject l) throws Exception {
		JSONObject p = perTitolo(l.getJSONArray("liste"), "Mobile");
		if (p == null) {
			p = nuovaLista(s, "Mobile", "", "", "N");
			l.getJSONArray("liste").put(p);
		}
		return p;
	}

	/** The position of a document in a list's entries, or -1. */
	static int voce(JSONArray docs, String source) throws Exception {
		for (int i = 0; i < docs.length(); i++)
			if (docs.getJSONObject(i).getString("source").equals(source))
				return i;
		return -1;
	}

	static JSONObject nuovaLista(LibraryServer s, String titolo, String ds, String note, String pubblica) throws Exception {
		String ora = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		return new JSONObject().put("id", nuovoId(s)).put("titolo", titolo).put("colore", "").put("ds", ds).put("note", note)
				.put("pubblica", pubblica).put("link", "").put("custom", "").put("dt_ins", ora).put("dt_var", ora)
				.put("RESULT", new JSONArray());
	}

	/** The reader's lists as getBib2 gives them: each document with its catalogue data. */
	static JSONArray risposta(LibraryServer s, JSONObject l) throws Exception {
		JSONArray out = new JSONArray(l.getJSONArray("liste").toString());
		for (int i = 0; i < out.length(); i++) {
			JSONArray docs = out.getJSONObject(i).getJSONArray("RESULT");
			for (int j = 0; j < docs.length(); j++) {
				JSONObject v = docs.getJSONObject(j), d = Catalogo.documento(s, v.getString("source"));
				if (d == null)
					continue;
				JSONObject c = Catalogo.risultato(d);
				for (Iterator<String> k = c.keys(); k.hasNext(); ) {
					String key = k.next();
					if (!v.has(key))
						v.put(key, c.get(key));
				}
			}
		}
		return out;
	}

	static JSONObject lista(JSONArray liste, int id) throws Exception {
		for (int i = 0; i < liste.length(); i++)
			if (liste.getJSONObject(i).getInt("id") == id)
				return liste.getJSONObject(i);
		return null;
	}

	static JSONObject perTitolo(JSONArray liste, String titolo) throws Exception {
		for (int i = 0; i < liste.length(); i++)
			if (liste.getJSONObject(i).getString("titolo").equalsIgnoreCase(titolo))
				return liste.getJSONObject(i);
		return null;
	}

	static int indice(JSONArray a, Object o) {
		for (int i = 0; i < a.length(); i++)
			if (a.opt(i).equals(o))
				return i;
		return -1;
	}

	/** A new id for a list or a list entry, above every id in use. */
	static int nuovoId(LibraryServer s) throws Exception {
		int max = 0;
		JSONObject tutte = s.oggetto("liste");
		for (Iterator<String> k = tutte.keys(); k.hasNext(); ) {
			JSONArray liste = tutte.getJSONObject(k.next()).getJSONArray("liste");
			for (int i = 0; i < liste.length(); i++) {
				max = Math.max(max, liste.getJSONObject(i).getInt("id"));
				JSONArray d = liste.getJSONObject(i).getJSONArray("RESULT");
				for (int j = 0; j < d.length(); j++)
					max = Math.max(max, d.getJSONObject(j).getInt("id"));
			}
		}
		return max + 1;
	}
}
