/* Stand-in for the library server's discovery calls, the front of EBSCO Discovery Service (EDS) and Full Text
   Finder (FTF): pda.do format=edsroster (or ac=searchEDS with the reader's credentials) searches the articles of
   data/discovery.json, with its limiters, expanders, search modes and field codes, and puts the journals whose title
   or ISSN is the query in RESULT_EMP (the first page only); format=ftfroster (ac=searchFTF) searches its journals.
   Both filter by the facets given (f=GROUP:value;...; values of one group OR-ed, groups AND-ed), count the facets of
   what they found and give page cp (from 0) of `pagina` results; a search without hits answers {}, a blank query
   an error. format=edsdet / ftfdet (an, dbid) give one record's fields and its link. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Discovery {

	/** The facet groups of the articles and of the journals: NAME, DS, the field they count. */
	static final String[][] FACCETTE_EDS = {{"SourceType", "Tipo di fonte", "PUBTYPE"}, {"SubjectEDS", "Soggetto", "soggetti"}, {"Language", "Lingua", "lingua"}};
	static final String[][] FACCETTE_FTF = {{"TypePublication", "Tipo", "PUBTYPE"}, {"SubjectPub", "Soggetto", "soggetti"}, {"Publisher", "Editore", "publisher"}};

	static void registra(final LibraryServer s) {
		s.formato("edsroster", r -> eds(s, r));
		s.azione("searchEDS", r -> Lettori.lettore(s, r) == null ? Sale.nonAutenticato() : eds(s, r));
		s.formato("ftfroster", r -> ftf(s, r));
		s.azione("searchFTF", r -> Lettori.lettore(s, r) == null ? Sale.nonAutenticato() : ftf(s, r));
		s.formato("edsdet", r -> dettaglio(s, r, "articoli"));
		s.formato("ftfdet", r -> dettaglio(s, r, "riviste"));
	}

	static Object eds(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String q = r.get("q", "").trim();
		if (q.isEmpty())
			return LibraryServer.errore("eds.query", "Indicare i termini da cercare");
		JSONObject d = s.oggetto("discovery");
		String expand = r.get("expand", "");
		List<String> campi = new ArrayList<>(Arrays.asList(r.get("fieldCode", "TI,AU,SU,AB,SO").split(",")));
		if (expand.equals("fulltext"))
			campi.add("TX");
		List<JSONObject> trovati = new ArrayList<>();
		Map<JSONObject, Integer> punti = new LinkedHashMap<>();
		for (JSONObject a : lista(d, "articoli")) {
			int p = punti(d, a, q, r.get("searchMode", "All"), campi, expand);
			if (p > 0 && limiti(a, r)) {
				trovati.add(a);
				punti.put(a, p);
			}
		}
		trovati.sort((a, b) -> punti.get(b) - punti.get(a));
		trovati = filtra(trovati, r.get("f"), FACCETTE_EDS);
		int cp = Integer.parseInt(r.get("cp", "0"));
		List<JSONObject> riviste = new ArrayList<>();
		for (JSONObject j : lista(d, "riviste"))
			if (r.get("pubID") == null && (j.getString("title").equalsIgnoreCase(q) || q.equals(j.optString("issn"))))
				riviste.add(j);
		if (trovati.isEmpty() && riviste.isEmpty())
			return new JSONObject();
		JSONArray result = new JSONArray(), emp = new JSONArray();
		for (JSONObject a : pagina(d, trovati, cp))
			result.put(articolo(a));
		for (JSONObject j : cp == 0 ? riviste : new ArrayList<JSONObject>())
			emp.put(rivista(j));
		return new JSONObject().put("HITS", trovati.size() + riviste.size()).put("RESULT", result).put("RESULT_EMP", emp)
				.put("FACCETTE", faccette(trovati, FACCETTE_EDS));
	}

	static Object ftf(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String q = r.get("q", "").trim();
		if (q.isEmpty())
			return LibraryServer.errore("ftf.query", "Indicare i termini da cercare");
		JSONObject d = s.oggetto("discovery");
		List<JSONObject> trovati = new ArrayList<>();
		for (JSONObject j : lista(d, "riviste")) {
			String testo = (j.getString("title") + " " + j.getString("publisher") + " " + j.optString("issn") + " " + j.optString("isbn") + " " + unisci(j, "soggetti")).toLowerCase();
			boolean ok = fonte(j, r);
			for (String t : q.toLowerCase().split("\\s+"))
				ok &= testo.contains(t);
			if (ok)
				trovati.add(j);
		}
		trovati.sort((a, b) -> a.optString("title").compareTo(b.optString("title")));
		trovati = filtra(trovati, r.get("f"), FACCETTE_FTF);
		if (trovati.isEmpty())
			return new JSONObject();
		JSONArray emp = new JSONArray();
		for (JSONObject j : pagina(d, trovati, Integer.parseInt(r.get("cp", "0"))))
			emp.put(rivista(j));
		return new JSONObject().put("HITS", trovati.size()).put("RESULT_EMP", emp).put("FACCETTE", faccette(trovati, FACCETTE_FTF));
	}

	/** edsdet / ftfdet: the record an (source) of database dbid, as label/value elements, with its link. */
	static Object dettaglio(LibraryServer s, LibraryServer.Richiesta r, String tipo) throws Exception {
		for (JSONObject x : lista(s.oggetto("discovery"), tipo)) {
			if (!x.getString("source").equals(r.get("an")) || !dbid(x).equals(r.get("dbid")))
				continue;
			JSONArray el = new JSONArray();
			elemento(el, "Title", x.getString("title"));
			if (tipo.equals("articoli")) {
				elemento(el, "Autore", String.join("; ", stringhe(x.getJSONArray("autori"))));
				elemento(el, "Fonte", x.getString("fonte"));
				elemento(el, "Data", x.getString("data"));
				elemento(el, "Lingua", x.getString("lingua"));
				elemento(el, "Abstract", x.getString("abstract"));
				elemento(el, "Peer reviewed", x.getBoolean("peerReviewed") ? "Sì" : "No");
			} else {
				elemento(el, "Editore", x.getString("publisher"));
				for (JSONObject f : oggetti(x.getJSONArray("fonti")))
					elemento(el, f.getString("nome"), copertura(f) + (f.getBoolean("testoCompleto") ? ", testo completo" : ""));
			}
			elemento(el, "Soggetti", unisci(x, "soggetti"));
			elemento(el, "ISSN", x.optString("issn"));
			elemento(el, "ISBN", x.optString("isbn"));
			boolean testo = x.optBoolean("fullText");
			for (int i = 0; x.has("fonti") && i < x.getJSONArray("fonti").length(); i++)
				testo |= x.getJSONArray("fonti").getJSONObject(i).getBoolean("testoCompleto");
			return new JSONObject().put("LINK", x.getString("url")).put("LINK_LBL", testo ? "Testo completo" : "Scheda dell'editore").put("elements", el);
		}
		return LibraryServer.errore("eds.notfound", "Documento non trovato");
	}

	/**
	 * How well the article answers the query (0 = not at all): the number of its terms found, in the fields named
	 * (field codes), by mode All (every term), Any / Smart (some), Bool (AND, OR, NOT).
	 */
	static int punti(JSONObject d, JSONObject a, String q, String modo, List<String> campi, String expand) throws Exception {
		List<String> termini = new ArrayList<>(Arrays.asList(q.split("\\s+")));
		if (modo.equals("Bool")) {
			int p = 0;
			for (String clausola : q.split("\\s+OR\\s+")) {
				int c = 0;
				boolean no = false, ok = true;
				for (String t : clausola.split("\\s+")) {
					if (t.equals("NOT") || t.equals("AND")) {
						no = t.equals("NOT");
						continue;
					}
					boolean trovato = trova(d, a, t, campi, expand);
					ok &= trovato != no;
					c += trovato && !no ? 1 : 0;
					no = false;
				}
				if (ok)
					p = Math.max(p, Math.max(c, 1));
			}
			return p;
		}
		int p = 0;
		for (String t : termini)
			if (trova(d, a, t, campi, expand))
				p++;
		return modo.equals("All") && p < termini.size() ? 0 : p;
	}

	/** Whether a term is in one of the fields, or (expanders) one of its synonyms, or a subject related to it. */
	static boolean trova(JSONObject d, JSONObject a, String t, List<String> campi, String expand) throws Exception {
		t = t.toLowerCase();
		List<String> varianti = new ArrayList<>(List.of(t));
		if (expand.equals("thesaurus") && d.getJSONObject("tesauro").has(t))
			varianti.addAll(stringhe(d.getJSONObject("tesauro").getJSONArray(t)));
		if (expand.equals("relatedsubjects") && d.getJSONObject("soggettiCorrelati").has(t))
			for (String sg : stringhe(d.getJSONObject("soggettiCorrelati").getJSONArray(t)))
				if (stringhe(a.getJSONArray("soggetti")).contains(sg))
					return true;
		StringBuilder testo = new StringBuilder();
		for (String c : campi)
			testo.append(' ').append(campo(a, c));
		for (String v : varianti)
			if (testo.toString().toLowerCase().contains(v))
				return true;
		return false;
	}

	/** The text of an article's field, by EDS field code. */
	static String campo(JSONObject a, String codice) throws Exception {
		switch (codice) {
			case "AU": return String.join("; ", stringhe(a.getJSONArray("autori")));
			case "TI": return a.getString("title");
			case "SU": return unisci(a, "soggetti");
			case "SO": return a.getString("fonte");
			case "AB": return a.getString("abstract");
			case "IS": return a.optString("issn");
			case "IB": return a.optString("isbn");
			case "TX": return campo(a, "TI") + " " + campo(a, "AU") + " " + campo(a, "SU") + " " + campo(a, "SO") + " " + campo(a, "AB") + " " + a.getString("testo");
			default: return "";
		}
	}

	/** The limiters of the advanced search. */
	static boolean limiti(JSONObject a, LibraryServer.Richiesta r) throws Exception {
		String data = a.getString("data");
		return !("true".equals(r.get("fullText")) && !a.getBoolean("fullText"))
				&& !("true".equals(r.get("peerreviewed")) && !a.getBoolean("peerReviewed"))
				&& !("true".equals(r.get("ft1")) && !a.getBoolean("catalogo"))
				&& (r.get("dtFrom") == null || data.compareTo(r.get("dtFrom")) >= 0)
				&& (r.get("dtTo") == null || data.compareTo(r.get("dtTo")) <= 0)
				&& (r.get("la99") == null || Arrays.asList(r.get("la99").split(",")).contains(a.getString("lingua")))
				&& (r.get("au") == null || campo(a, "AU").toLowerCase().contains(r.get("au").toLowerCase()))
				&& (r.get("so") == null || campo(a, "SO").toLowerCase().contains(r.get("so").toLowerCase()))
				&& (r.get("ti") == null || campo(a, "TI").toLowerCase().contains(r.get("ti").toLowerCase()))
				&& (r.get("pubID") == null || r.get("pubID").equals(a.optString("rivista")));
	}

	/** FTF's limiters: one of the journal's holdings covers the dates asked (and is full text, if asked). */
	static boolean fonte(JSONObject j, LibraryServer.Richiesta r) throws Exception {
		for (JSONObject f : oggetti(j.getJSONArray("fonti")))
			if ((!"true".equals(r.get("fullText")) || f.getBoolean("testoCompleto"))
					&& (r.get("dtTo") == null || f.getString("dal").compareTo(r.get("dtTo")) <= 0)
					&& (r.get("dtFrom") == null || f.getString("al").isEmpty() || f.getString("al").compareTo(r.get("dtFrom")) >= 0))
				return true;
		return false;
	}

	/** The records with the facets f (GROUP:value;...): values of one group OR-ed, groups AND-ed. */
	static List<JSONObject> filtra(List<JSONObject> x, String f, String[][] gruppi) throws Exception {
		if (f == null || f.isEmpty())
			return x;
		Map<String, List<String>> scelti = new LinkedHashMap<>();
		for (String cd : f.split(";"))
			scelti.computeIfAbsent(cd.substring(0, cd.indexOf(':')), k -> new ArrayList<>()).add(cd.substring(cd.indexOf(':') + 1));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : x) {
			boolean ok = true;
			for (String[] g : gruppi)
				if (scelti.containsKey(g[0]))
					ok &= !java.util.Collections.disjoint(scelti.get(g[0]), valori(o, g[2]));
			if (ok)
				out.add(o);
		}
		return out;
	}

	/** FACCETTE: per group, its values among the records with their counts, the most frequent first. */
	static JSONArray faccette(List<JSONObject> x, String[][] gruppi) throws Exception {
		JSONArray out = new JSONArray();
		for (String[] g : gruppi) {
			Map<String, Integer> conta = new LinkedHashMap<>();
			for (JSONObject o : x)
				for (String v : valori(o, g[2]))
					conta.merge(v, 1, Integer::sum);
			List<String> nomi = new ArrayList<>(conta.keySet());
			nomi.sort((a, b) -> conta.get(b) - conta.get(a));
			JSONArray val = new JSONArray();
			for (String v : nomi)
				val.put(new JSONObject().put("NOME", v).put("CD", g[0] + ":" + v).put("COUNT", conta.get(v)).put("IDTERM", val.length() + 1));
			out.put(new JSONObject().put("NAME", g[0]).put("DS", g[1]).put("VAL", val));
		}
		return out;
	}

	static List<String> valori(JSONObject o, String campo) throws Exception {
		return o.optJSONArray(campo) != null ? stringhe(o.getJSONArray(campo)) : List.of(o.getString(campo));
	}

	static <T> List<T> pagina(JSONObject d, List<T> x, int cp) throws Exception {
		int n = d.getInt("pagina");
		return x.subList(Math.min(cp * n, x.size()), Math.min((cp + 1) * n, x.size()));
	}

	/** An article as the result list gives it; the authors as EDS marks them (searchLink). */
	static JSONObject articolo(JSONObject a) throws Exception {
		StringBuilder autori = new StringBuilder();
		for (String au : stringhe(a.getJSONArray("autori")))
			autori.append(autori.length() > 0 ? "<br />" : "").append("<searchLink fieldCode=\"AR\" term=\"").append(au).append("\">").append(au).append("</searchLink>");
		return new JSONObject().put("id", a.getInt("id")).put("source", a.getString("source")).put("DB_ID", a.getString("DB_ID"))
				.put("title", a.getString("title")).put("descrizione", autori.toString()).put("publisher", a.optString("publisher"))
				.put("PUBTYPE", a.getString("PUBTYPE")).put("SUBJECTS", unisci(a, "soggetti")).put("nstd", nstd(a))
				.put("isInBib0", false).put("LINK", a.getString("url"));
	}

	/** A journal as the result lists give it, with its holdings (FTH). */
	static JSONObject rivista(JSONObject j) throws Exception {
		JSONArray fth = new JSONArray();
		for (JSONObject f : oggetti(j.getJSONArray("fonti")))
			fth.put(new JSONObject().put("dsUrl", f.getString("nome")).put("dsExt", copertura(f)).put("url", f.getString("url")));
		return new JSONObject().put("id", j.getInt("id")).put("source", j.getString("source")).put("DB_ID", dbid(j))
				.put("title", j.getString("title")).put("publisher", j.getString("publisher")).put("PUBTYPE", j.getString("PUBTYPE"))
				.put("SUBJECTS", unisci(j, "soggetti")).put("nstd", nstd(j)).put("FTH", fth).put("LINK", j.getString("url"))
				.put("isSearchable", j.getBoolean("isSearchable")).put("isInBib0", false);
	}

	static String copertura(JSONObject f) throws Exception {
		return "dal " + f.getString("dal") + (f.getString("al").isEmpty() ? " a oggi" : " al " + f.getString("al"));
	}

	static String dbid(JSONObject x) {
		return x.optString("DB_ID", "edspub");
	}

	static JSONArray nstd(JSONObject x) {
		JSONArray n = new JSONArray();
		for (String k : new String[] {"issn", "isbn"})
			if (x.has(k))
				n.put(x.optString(k));
		return n;
	}

	static void elemento(JSONArray el, String label, String value) throws Exception {
		if (!value.isEmpty())
			el.put(new JSONObject().put("label", label).put("value", value));
	}

	static String unisci(JSONObject x, String k) throws Exception {
		return String.join("; ", stringhe(x.getJSONArray(k)));
	}

	static List<JSONObject> lista(JSONObject d, String k) throws Exception {
		return oggetti(d.getJSONArray(k));
	}

	static List<JSONObject> oggetti(JSONArray a) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	static List<String> stringhe(JSONArray a) throws Exception {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getString(i));
		return out;
	}
}
