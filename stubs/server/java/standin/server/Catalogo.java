/* Stand-in for the library server's catalogue calls, computed from the small catalogue in data/catalogo.json
   (documents with their copies per library, showcase tags, reviews, links, comments; the loan points; the reading
   suggestion lists): showcases (format=top), search (ac=search, and the GET fallback format=list), document detail
   (ac=det, format=det/detcat), availability (format=dispo), borrow and reserve requests (richPres, richPresInt,
   richPren, and at a loan point richPresPP / richPrenPP, ac=puntiPrestito), comments (commenta, remCommento),
   reading suggestions (format=bib0pub, rosterBib0). Requests are kept in the reader's "movimenti" (data/lettori.json). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class Catalogo {

	/** Facet groups: code, description, name, the document key they count. */
	static final String[][] FACCETTE = {
			{"TDOC", "Tipo di documento", "tdoc", "tdocds"},
			{"BIB", "Biblioteca", "bib", null},
			{"AUT", "Autore", "autore", "autore"},
			{"GEN", "Genere", "genere", "primoGenere"}};

	static void registra(final LibraryServer s) {
		// format=top&n=SIZE[&b=libs][&cod=tag]: the newest documents (of a showcase tag, in the libraries given),
		// as titles (RESULT) and as images (schede)
		s.formato("top", r -> {
			int n = Integer.parseInt(r.get("n", "10"));
			String cod = r.get("cod");
			List<String> libs = r.get("b", "").isEmpty() ? null : Arrays.asList(r.get("b").split(","));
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
		// search: q (the query the app builds), mr, o, qfacet, namedSearch, b; format=list is the GET fallback
		s.azione("search", r -> cerca(s, r));
		s.formato("list", r -> cerca(s, r));
		// detail: ac=det (logged in) or format=det / detcat, nomedoc
		s.azione("det", r -> dettaglio(s, r));
		s.formato("det", r -> dettaglio(s, r));
		s.formato("detcat", r -> dettaglio(s, r));
		// the detail's related reading (suggestion) for a reader not logged in: the "SUG-" showcase (LShowCase)
		s.formato("detext2", r -> dettaglio(s, r));
		// availability: nomedoc, b=loc1,loc2
		s.formato("dispo", r -> {
			JSONObject d = documento(s, r.get("nomedoc"));
			if (d == null)
				return new LibraryServer.Risposta(404, "text/plain", "Documento sconosciuto".getBytes(StandardCharsets.UTF_8));
			if (d.has("copieDigitali"))
				return Ebook.dispo(s, d, r.get("b", ""));
			String[] libs = r.get("b", "").split(",");
			if (libs.length == 1)
				return dispoBiblioteca(s, d, libs[0]);
			JSONObject out = new JSONObject();
			for (String lib : libs)
				out.put(lib, dispoBiblioteca(s, d, lib));
			return out;
		});
		// borrow / reserve a copy (bb, sr, in, ap): a request (RPE, RPI) or a reservation (PRE) in the reader's movimenti
		s.azione("richPres", r -> richiestaCopia(s, r, "RPE"));
		s.azione("richPresInt", r -> richiestaCopia(s, r, "RPI"));
		s.azione("richPren", r -> richiestaCopia(s, r, "PRE"));
		// loan points of a document (nomedoc), and a request at one of them (bb=CDBIB, do=document)
		s.azione("puntiPrestito", r -> puntiPrestito(s, r));
		s.azione("richPresPP", r -> richiestaPunto(s, r, "RPE"));
		s.azione("richPrenPP", r -> richiestaPunto(s, r, "PRE"));
		// comments: add (source, rating, cd, ds), remove one of the reader's own (id)
		s.azione("commenta", r -> {
			JSONObject l = Lettori.lettore(s, r);
			JSONObject d = documento(s, r.get("source"));
			if (l == null || d == null || r.get("ds", "").trim().isEmpty())
				return new LibraryServer.Risposta(400, "text/plain", "Commento non valido".getBytes(StandardCharsets.UTF_8));
			if (!d.has("commenti"))
				d.put("commenti", new JSONArray());
			d.getJSONArray("commenti").put(new JSONObject().put("id", prossimoCommento(s)).put("us", l.getString("us"))
					.put("cd", r.get("cd", "")).put("ds", r.get("ds")).put("rating", Integer.parseInt(r.get("rating", "0"))));
			return LibraryServer.ok("Commento inserito");
		});
		s.azione("remCommento", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			for (JSONObject d : documenti(s)) {
				JSONArray c = d.optJSONArray("commenti");
				for (int i = 0; c != null && i < c.length(); i++)
					if (String.valueOf(c.getJSONObject(i).getLong("id")).equals(r.get("id"))) {
						if (!c.getJSONObject(i).getString("us").equals(l.getString("us")))
							return LibraryServer.errore("NOT_OWNER", "Puoi eliminare solo i tuoi commenti");
						c.remove(i);
						return LibraryServer.ok("Commento eliminato");
					}
			}
			return LibraryServer.errore("NOT_FOUND", "Commento non trovato");
		});
		// reading suggestion lists [id=author entity], and the titles of one (idBib0) in the search shape
		s.formato("bib0pub", r -> {
			JSONArray out = new JSONArray();
			JSONArray liste = s.oggetto("catalogo").getJSONArray("consigli");
			for (int i = 0; i < liste.length(); i++) {
				JSONObject l = liste.getJSONObject(i);
				if (r.get("id") != null && !r.get("id").equals(l.getString("ID_ENTITA")))
					continue;
				JSONArray cover = new JSONArray();
				for (JSONObject d : titoliLista(s, l))
					if (!d.optString("cover").isEmpty())
						cover.put(d.getString("cover"));
				JSONObject o = new JSONObject();
				for (String k : new String[] {"ID", "ID_ENTITA", "TITOLO", "DS", "FIRMA"})
					o.put(k, l.getString(k));
				out.put(o.put("COVER", cover));
			}
			return new JSONObject().put("BIB0", out);
		});
		s.formato("rosterBib0", r -> {
			JSONArray liste = s.oggetto("catalogo").getJSONArray("consigli");
			JSONArray result = new JSONArray();
			for (int i = 0; i < liste.length(); i++)
				if (liste.getJSONObject(i).getString("ID").equals(r.get("idBib0")))
					for (JSONObject d : titoliLista(s, liste.getJSONObject(i)))
						result.put(risultato(d));
			return new JSONObject().put("RESULT", result);
		});
	}

	// -- search ----------------------------------------------------------------------------------------------------

	static JSONObject cerca(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String q = r.get("q", "");
		String named = r.get("namedSearch");
		List<String> libs = r.get("b") == null ? null : Arrays.asList(r.get("b").split(","));
		List<JSONObject> trovati = new ArrayList<>();
		for (JSONObject d : documenti(s))
			if (corrisponde(d, q) && (named == null || etichette(d).contains(named.toLowerCase()))
					&& (libs == null || !Collections.disjoint(libs, biblioteche(d))))
				trovati.add(d);
		// facets asked for (G:ID,...) narrow the hits; those no hit has are given back as koFacet
		JSONArray ko = new JSONArray();
		for (String f : r.get("qfacet", "").split(",")) {
			if (f.isEmpty())
				continue;
			String[] gi = f.split(":");
			List<JSONObject> restano = new ArrayList<>();
			for (JSONObject d : trovati)
				if (valori(d, gi[0]).contains(valoreFaccetta(s, gi[0], Integer.parseInt(gi[1]))))
					restano.add(d);
			if (restano.isEmpty())
				ko.put(f);
			else
				trovati = restano;
		}
		final List<String> parole = parole(q);
		String o = r.get("o", "Ranking");
		Comparator<JSONObject> ordine;
		if (o.equals("Titolo"))
			ordine = Comparator.comparing(d -> normale(d.optString("title")));
		else if (o.equals("Autore"))
			ordine = Comparator.comparing(d -> normale(d.optString("autore")));
		else if (o.equals("Anno"))
			ordine = Comparator.comparing((JSONObject d) -> d.optString("date")).reversed();
		else
			ordine = Comparator.comparing((JSONObject d) -> -punteggio(d, parole)).thenComparing(d -> normale(d.optString("title")));
		trovati.sort(ordine);
		int mr = Integer.parseInt(r.get("mr", "60"));
		List<JSONObject> pagina = trovati.subList(0, Math.min(Math.max(mr, 0), trovati.size()));
		JSONArray result = new JSONArray();
		for (JSONObject d : pagina)
			result.put(risultato(d));
		JSONObject out = new JSONObject().put("RESULT", result).put("koFacet", ko);
		if (!"N".equals(r.get("af")))
			out.put("FACCETTE", faccette(s, trovati));
		return out;
	}

	/**
	 * Whether the document matches the query the app builds: parts joined by " AND ", each a "(a OR b)" choice,
	 * a FIELD:value (LIBERA, ISBN, TDOC, BIB, NOME, IDOPAC) or free words, all of which must be in the document.
	 */
	static boolean corrisponde(JSONObject d, String q) throws Exception {
		for (String parte : q.split(" AND ")) {
			parte = parte.trim();
			if (parte.startsWith("(") && parte.endsWith(")"))
				parte = parte.substring(1, parte.length() - 1);
			boolean una = false;
			for (String alt : parte.split(" OR "))
				una |= termine(d, alt.trim());
			if (!una)
				return false;
		}
		return true;
	}

	static boolean termine(JSONObject d, String t) throws Exception {
		int i = t.indexOf(':');
		String campo = i < 0 ? "" : t.substring(0, i).toUpperCase(), v = i < 0 ? t : t.substring(i + 1).trim();
		switch (campo) {
			case "LIBERA":
				return termine(d, v);
			case "ISBN":
				return d.optString("isbn").equals(v.replace("-", ""));
			case "TDOC":
				return d.optString("tdocds").equalsIgnoreCase(v) || d.optString("tdoc").equalsIgnoreCase(v);
			case "BIB":
				return biblioteche(d).contains(v);
			case "NOME":
				// the deep link's code (a permalink's last segment) with a T after it: the document's name or idOpac
				return Arrays.asList(d.getString("source") + "T", d.optString("idOpac") + "T").contains(v);
			case "IDOPAC":
				return d.optString("idOpac").equalsIgnoreCase(v);
			default:
				String testo = normale(String.join(" ", d.optString("title"), d.optString("autore"), d.optString("publisher"),
						d.optString("primoGenere"), d.optString("classes"), d.optString("abstract"), d.optString("isbn"), d.optString("date")));
				for (String p : parole(t))
					if (!testo.contains(p))
						return false;
				return true;
		}
	}

	/** The free words of a query (without the FIELD: parts, AND/OR and brackets), normalised. */
	static List<String> parole(String q) {
		List<String> out = new ArrayList<>();
		for (String p : normale(q.replaceAll("[()]", " ")).split("\\s+"))
			if (!p.isEmpty() && !p.equals("and") && !p.equals("or") && (!p.contains(":") || p.startsWith("libera:")))
				out.add(p.replace("libera:", ""));
		out.remove("");
		return out;
	}

	/** Ranking: a word in the title counts 3, in the author 2, elsewhere 1. */
	static int punteggio(JSONObject d, List<String> parole) {
		int n = 0;
		for (String p : parole)
			n += normale(d.optString("title")).contains(p) ? 3 : normale(d.optString("autore")).contains(p) ? 2 : 1;
		return n;
	}

	static String normale(String s) {
		return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** The values a document has in a facet group. */
	static List<String> valori(JSONObject d, String gruppo) throws Exception {
		for (String[] g : FACCETTE)
			if (g[0].equals(gruppo))
				return g[3] == null ? biblioteche(d) : Collections.singletonList(d.optString(g[3]));
		return Collections.emptyList();
	}

	/** The values of a group across the whole catalogue, sorted: a value's IDTERM is its place there, from 1. */
	static List<String> termini(LibraryServer s, String gruppo) throws Exception {
		TreeSet<String> t = new TreeSet<>();
		for (JSONObject d : documenti(s))
			t.addAll(valori(d, gruppo));
		return new ArrayList<>(t);
	}

	static String valoreFaccetta(LibraryServer s, String gruppo, int id) throws Exception {
		List<String> t = termini(s, gruppo);
		return id >= 1 && id <= t.size() ? t.get(id - 1) : null;
	}

	/** The facet groups counted over the hits. */
	static JSONArray faccette(LibraryServer s, List<JSONObject> docs) throws Exception {
		JSONArray out = new JSONArray();
		for (String[] g : FACCETTE) {
			Map<String, Integer> conta = new LinkedHashMap<>();
			for (JSONObject d : docs)
				for (String v : valori(d, g[0]))
					conta.merge(v, 1, Integer::sum);
			List<String> termini = termini(s, g[0]);
			JSONArray val = new JSONArray();
			for (Map.Entry<String, Integer> e : conta.entrySet())
				val.put(new JSONObject().put("NOME", e.getKey()).put("CD", e.getKey()).put("COUNT", e.getValue())
						.put("IDTERM", termini.indexOf(e.getKey()) + 1));
			if (val.length() > 0)
				out.put(new JSONObject().put("GROUP", g[0]).put("DS", g[1]).put("NAME", g[2]).put("VAL", val));
		}
		return out;
	}

	// -- detail and availability -----------------------------------------------------------------------------------

	static Object dettaglio(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject d = documento(s, r.get("nomedoc"));
		if (d == null)
			return r.get("ac") != null ? LibraryServer.errore("DOC_NOT_FOUND", "Documento non trovato")
					: new LibraryServer.Risposta(404, "text/plain", "Documento sconosciuto".getBytes(StandardCharsets.UTF_8));
		JSONObject lettore = Lettori.lettore(s, r);
		JSONObject o = risultato(d);
		o.put("localization", new JSONArray(biblioteche(d)));
		if (d.has("locsEB"))
			o.put("localizationEB", d.getJSONArray("locsEB"));
		o.put("abstract", d.optString("abstract"));
		o.put("review", d.optJSONArray("recensioni") == null ? new JSONArray() : d.getJSONArray("recensioni"));
		o.put("linkdigobj", d.optJSONArray("link") == null ? new JSONArray() : d.getJSONArray("link"));
		o.put("permalink", LibraryServer.BASE + "/resource/" + d.optString("idOpac"));
		o.put("polo", s.oggetto("catalogo").optString("polo", "BRIB"));
		o.put("idOpac", d.optString("idOpac"));
		o.put("anteprima", d.optString("anteprima"));
		o.put("PIM", d.optBoolean("pim"));
		// comments, the reader's own can be deleted; the rating is their average
		JSONArray commenti = new JSONArray();
		JSONArray c = d.optJSONArray("commenti");
		int somma = 0;
		for (int i = 0; c != null && i < c.length(); i++) {
			JSONObject x = c.getJSONObject(i);
			somma += x.getInt("rating");
			commenti.put(new JSONObject().put("id", x.getLong("id")).put("cd", x.getString("cd")).put("ds", x.getString("ds"))
					.put("rating", x.getInt("rating")).put("modificabile", lettore != null && lettore.getString("us").equals(x.getString("us"))));
		}
		o.put("comment", commenti);
		if (commenti.length() > 0)
			o.put("rating", String.valueOf((float) somma / commenti.length()));
		// parent work and contained works
		JSONObject padre = documento(s, d.optString("partedi"));
		if (padre != null)
			o.put("partedi", risultato(padre).put("DS", padre.getString("title") + " / " + padre.optString("autore")));
		JSONArray contiene = new JSONArray(), suggerimenti = new JSONArray();
		List<JSONObject> simili = new ArrayList<>();
		for (JSONObject x : documenti(s)) {
			if (x.getString("source").equals(d.optString("partedi")) || x == d)
				continue;
			if (x.optString("partedi").equals(d.getString("source")))
				contiene.put(risultato(x));
			else if (affinita(d, x) > 0)
				simili.add(x);
		}
		// related reading: same author first, then same genre
		simili.sort(Comparator.comparing((JSONObject x) -> -affinita(d, x)).thenComparing(x -> x.optString("title")));
		for (JSONObject x : simili.subList(0, Math.min(5, simili.size())))
			suggerimenti.put(risultato(x).put("peso", affinita(d, x) * 100).put("abstract", x.optString("abstract")));
		o.put("contiene", contiene).put("suggestion", suggerimenti);
		o.put("TipoMonografia", padre != null ? "Parte di monografia" : contiene.length() > 0 ? "Monografia in più parti" : "");
		// catalogue card, from the record
		JSONArray scheda = new JSONArray();
		String[][] voci = {{"Titolo", "title"}, {"Autore", "autore"}, {"Editore", "publisher"}, {"Anno", "date"},
				{"ISBN", "isbn"}, {"Genere", "primoGenere"}, {"Classe", "classes"}, {"Tipo", "tdocds"}};
		for (String[] v : voci)
			if (!d.optString(v[1]).isEmpty())
				scheda.put(new JSONObject().put("tit", v[0]).put("ds", d.getString(v[1])));
		o.put("scheda", scheda);
		o.put("dispo_polo", dispoPolo(s, d));
		return o;
	}

	/** 2 for the same author, 1 for the same genre. */
	static int affinita(JSONObject a, JSONObject b) {
		return a.optString("autore").equals(b.optString("autore")) ? 2 : a.optString("primoGenere").equals(b.optString("primoGenere")) ? 1 : 0;
	}

	/** Network availability; the loan-point action (AZIONE) only for documents lent through the loan points. */
	static JSONObject dispoPolo(LibraryServer s, JSONObject d) throws Exception {
		int copie = 0, dispo = 0, cons = 0, giorni = Integer.MAX_VALUE;
		JSONArray cc = d.getJSONArray("copie");
		for (int i = 0; i < cc.length(); i++) {
			JSONObject c = cc.getJSONObject(i);
			if (c.optBoolean("consultazione"))
				cons++;
			else {
				copie++;
				if (libera(s, c))
					dispo++;
				else
					giorni = Math.min(giorni, giorni(s, c));
			}
		}
		String rientro = giorni == Integer.MAX_VALUE ? "" : data(giorni);
		JSONObject o = new JSONObject().put("NR_COPIE_PRE", copie).put("NR_DISPO_PRE", dispo).put("NR_COPIE_CONS", cons)
				.put("NR_DISPO_CONS", cons).put("FL_PREST", copie > 0).put("FL_CONSULT", cons > 0)
				.put("CD_DISPO", dispo > 0 ? "1" : "0").put("NR_PREN", richieste(s, d.getString("source"), null, null, "PRE"))
				.put("NR_RICH", richieste(s, d.getString("source"), null, null, "RPE"))
				.put("DT_FINE", dispo > 0 ? "" : rientro).put("MSG_NR_COPIE_PRESTITO", "Copie per il prestito: " + copie)
				.put("MSG_NR_COPIE_DISP_PRESTITO", "Copie disponibili: " + dispo)
				.put("MSG_NR_COPIE_PRENOTATE", "Prenotazioni: " + richieste(s, d.getString("source"), null, null, "PRE"));
		if (d.optBoolean("puntiPrestito") && copie > 0)
			o.put("AZIONE", dispo > 0 ? "PREST" : "PRENO").put("AZIONE_DS", dispo > 0 ? "Richiedi in un punto prestito" : "Prenota in un punto prestito")
					.put("AZIONE_MSG", dispo > 0 ? "Scegli dove ritirarlo" : "Il primo rientro è previsto il " + rientro);
		else
			o.put("AZIONE", "NONE").put("AZIONE_DS", "").put("AZIONE_MSG", "");
		return o;
	}

	/** The copies of a document in one library: {"INV":[...], "SEGN", "SINT"}. */
	static JSONObject dispoBiblioteca(LibraryServer s, JSONObject d, String bib) throws Exception {
		JSONArray inv = new JSONArray();
		int dispo = 0;
		String segn = "";
		JSONArray cc = d.getJSONArray("copie");
		for (int i = 0; i < cc.length(); i++) {
			JSONObject c = cc.getJSONObject(i);
			if (!c.getString("bib").equals(bib))
				continue;
			boolean libera = libera(s, c), cons = c.optBoolean("consultazione");
			String fine = libera ? "" : data(giorni(s, c));
			String azione = cons ? "PREST:NO-CIRC" : libera ? "PREST" : "PRENO";
			int pren = richieste(s, d.getString("source"), bib, inventario(c), "PRE");
			dispo += libera ? 1 : 0;
			segn = c.optString("coll");
			inv.put(new JSONObject().put("SERIE", c.getString("serie")).put("NR", c.getString("nr")).put("APP", c.optString("app"))
					.put("DISP", libera ? "1" : "0").put("DISP_DS", cons ? "Consultazione in sede" : libera ? "Disponibile" : "In prestito fino al")
					.put("DT_FINE", fine).put("NOTE", c.optString("note")).put("PREN_NUM", String.valueOf(pren))
					.put("PREN_NUM_DS", pren == 0 ? "" : "Prenotazioni:")
					.put("RICH_NUM", String.valueOf(richieste(s, d.getString("source"), bib, inventario(c), "RPE")))
					.put("AZIONE", azione).put("AZIONE_DS", azione.equals("PRENO") ? "Prenota" : "Richiedi")
					.put("AZIONE_URL", "").put("COLL", c.optString("coll")).put("NOTA_SEZIONE", "").put("SEZTRANS", ""));
		}
		return new JSONObject().put("INV", inv).put("SEGN", segn).put("SINT", inv.length() + " copie, " + dispo + " disponibili");
	}

	// -- requests --------------------------------------------------------------------------------------------------

	/** richPres (RPE), richPresInt (RPI), richPren (PRE) of a copy: bb, sr, in, ap. */
	static JSONObject richiestaCopia(LibraryServer s, LibraryServer.Richiesta r, String tp) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		String bib = r.get("bb", "");
		for (JSONObject d : documenti(s)) {
			JSONArray cc = d.getJSONArray("copie");
			for (int i = 0; i < cc.length(); i++) {
				JSONObject c = cc.getJSONObject(i);
				if (!c.getString("bib").equals(bib) || !c.getString("serie").equals(r.get("sr")) || !c.getString("nr").equals(r.get("in")))
					continue;
				boolean libera = libera(s, c), cons = c.optBoolean("consultazione");
				if (!contiene(l.optJSONArray("biblio_PREST"), bib))
					return LibraryServer.errore("NO_PREST", "Non sei iscritto al prestito in questa biblioteca");
				if (tp.equals("RPE") && (!libera || cons) || tp.equals("RPI") && !cons)
					return LibraryServer.errore("NON_DISP", "La copia non si può richiedere in prestito");
				if (tp.equals("PRE") && (libera || cons))
					return LibraryServer.errore("DISP", "La copia è disponibile: richiedila in prestito");
				if (richiesta(l, d.getString("source")) != null)
					return LibraryServer.errore("GIA_RICHIESTO", "Hai già questo documento in prestito o in richiesta");
				movimento(l, d, tp, bib, inventario(c), libera ? "" : data(giorni(s, c)));
				return new JSONObject().put("OK", (tp.equals("PRE") ? "Prenotazione registrata: " : "Richiesta registrata: ") + d.getString("title"))
						.put("prenosale", false).put("URL", "");
			}
		}
		return LibraryServer.errore("NO_COPIA", "Copia non trovata");
	}

	/** The pickup points of a document (nomedoc), each with the document's availability there. */
	static JSONObject puntiPrestito(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject d = documento(s, r.get("nomedoc"));
		if (d == null)
			return LibraryServer.errore("DOC_NOT_FOUND", "Documento non trovato");
		String polo = s.oggetto("catalogo").optString("polo", "BRIB");
		JSONArray punti = s.oggetto("catalogo").getJSONArray("puntiPrestito"), out = new JSONArray();
		int rete = dispoPolo(s, d).getInt("NR_DISPO_PRE");
		for (int i = 0; i < punti.length(); i++) {
			JSONObject p = new JSONObject(punti.getJSONObject(i).toString());
			int qui = 0;
			JSONArray cc = d.getJSONArray("copie");
			for (int k = 0; k < cc.length(); k++)
				if (cc.getJSONObject(k).getString("bib").equals(polo + p.getString("CDBIB")) && libera(s, cc.getJSONObject(k)))
					qui++;
			int giorni = qui > 0 ? 0 : rete > 0 ? 2 : -1;
			out.put(p.put("TIPOPUNTO", "B").put("NR_DISPO_PRE", qui).put("GGDISPOMEDIA", giorni)
					.put("DSDISPOMEDIA", giorni == 0 ? "Disponibile subito" : giorni > 0 ? "Disponibile in " + giorni + " giorni" : "Non disponibile: da prenotare"));
		}
		return new JSONObject().put("PUNTOPRESTITO", out);
	}

	/** richPresPP (RPE) / richPrenPP (PRE): bb=CDBIB of the pickup point, do=document. */
	static JSONObject richiestaPunto(LibraryServer s, LibraryServer.Richiesta r, String tp) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONObject d = documento(s, r.get("do"));
		if (d == null)
			return LibraryServer.errore("DOC_NOT_FOUND", "Documento non trovato");
		int dispo = dispoPolo(s, d).getInt("NR_DISPO_PRE");
		if (tp.equals("RPE") && dispo == 0)
			return LibraryServer.errore("NON_DISP", "Nessuna copia disponibile: prenota il documento");
		if (tp.equals("PRE") && dispo > 0)
			return LibraryServer.errore("DISP", "Il documento è disponibile: richiedilo in prestito");
		if (richiesta(l, d.getString("source")) != null)
			return LibraryServer.errore("GIA_RICHIESTO", "Hai già questo documento in prestito o in richiesta");
		movimento(l, d, tp, s.oggetto("catalogo").optString("polo", "BRIB") + r.get("bb", ""), "", dispo > 0 ? "" : dispoPolo(s, d).getString("DT_FINE"));
		return LibraryServer.ok("Richiesta registrata");
	}

	/** Appends a request to the reader's movimenti. */
	static void movimento(JSONObject l, JSONObject d, String tp, String bib, String inv, String fine) throws Exception {
		if (!l.has("movimenti"))
			l.put("movimenti", new JSONArray());
		JSONArray m = l.getJSONArray("movimenti");
		String ds = tp.equals("PRE") ? "Prenotazione" : tp.equals("RPI") ? "Richiesta di consultazione" : "Richiesta di prestito";
		int n = m.length() + 1;
		while (m.toString().contains("\"" + l.getString("us") + "-" + n + "\""))
			n++;
		m.put(new JSONObject().put("TP", tp).put("ID", l.getString("us") + "-" + n).put("titolo", d.getString("title"))
				.put("autore", d.optString("autore")).put("nomeDocumento", d.getString("source")).put("idDoc", d.getString("source")).put("INV", inv)
				.put("DT_INI", data(0)).put("DT_FINE", fine).put("SCADUTO", false).put("PROROGABILE", false).put("CANC", true)
				.put("DOWNLOAD", "").put("STATO_MOV", "A").put("STATO_MOV_DS", "In attesa").put("MSG", "").put("TP_DS", ds).put("bib", bib));
	}

	/** The reader's loan, request or reservation (PE, PI, RPE, RPI, PRE) of a document, or null. */
	static JSONObject richiesta(JSONObject l, String source) throws Exception {
		JSONArray m = l.optJSONArray("movimenti");
		for (int i = 0; m != null && i < m.length(); i++)
			if (documento(m.getJSONObject(i)).equals(source) && Arrays.asList("PE", "PI", "RPE", "RPI", "PRE").contains(m.getJSONObject(i).optString("TP")))
				return m.getJSONObject(i);
		return null;
	}

	/** The document of a movement (nomeDocumento, or idDoc as the loans' data has it). */
	static String documento(JSONObject m) {
		return m.optString("nomeDocumento", m.optString("idDoc"));
	}

	/** How many readers' movimenti of type tp there are for a document (in a library, of a copy). */
	static int richieste(LibraryServer s, String source, String bib, String inv, String tp) throws Exception {
		int n = 0;
		JSONArray lettori = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < lettori.length(); i++) {
			JSONArray m = lettori.getJSONObject(i).optJSONArray("movimenti");
			for (int k = 0; m != null && k < m.length(); k++) {
				JSONObject x = m.getJSONObject(k);
				if (documento(x).equals(source) && x.optString("TP").equals(tp)
						&& (bib == null || x.optString("bib").equals(bib)) && (inv == null || x.optString("INV").equals(inv)))
					n++;
			}
		}
		return n;
	}

	/** The loan (PE, PI, PN) of a copy in a reader's movimenti, or null. */
	static JSONObject prestito(LibraryServer s, JSONObject c) throws Exception {
		JSONArray lettori = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < lettori.length(); i++) {
			JSONArray m = lettori.getJSONObject(i).optJSONArray("movimenti");
			for (int k = 0; m != null && k < m.length(); k++)
				if (Arrays.asList("PE", "PI", "PN").contains(m.getJSONObject(k).optString("TP")) && m.getJSONObject(k).optString("INV").equals(inventario(c)))
					return m.getJSONObject(k);
		}
		return null;
	}

	/** A copy is free unless the catalogue has it out (disp 0) or a reader has it on loan. */
	static boolean libera(LibraryServer s, JSONObject c) throws Exception {
		return "1".equals(c.optString("disp")) && prestito(s, c) == null;
	}

	/** In how many days a copy on loan is due back: the loan's DT_FINE (+N / -N or dd/MM/yyyy), or the catalogue's. */
	static int giorni(LibraryServer s, JSONObject c) throws Exception {
		JSONObject m = prestito(s, c);
		if (m == null)
			return c.optInt("rientro");
		String fine = m.optString("DT_FINE");
		if (fine.startsWith("+") || fine.startsWith("-"))
			return Integer.parseInt(fine.replace("+", ""));
		return (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
				java.time.LocalDate.parse(fine, Prestiti.DATA));
	}

	/** A copy's inventory as the movements give it: library, series, number. */
	static String inventario(JSONObject c) throws Exception {
		return c.getString("bib") + " " + c.getString("serie") + " " + c.getString("nr");
	}

	static boolean contiene(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (v.equals(a.optString(i)))
				return true;
		return false;
	}

	static long prossimoCommento(LibraryServer s) throws Exception {
		long max = 0;
		for (JSONObject d : documenti(s)) {
			JSONArray c = d.optJSONArray("commenti");
			for (int i = 0; c != null && i < c.length(); i++)
				max = Math.max(max, c.getJSONObject(i).getLong("id"));
		}
		return max + 1;
	}

	/** Today plus some days, dd/MM/yyyy. */
	static String data(int giorni) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, giorni);
		return new SimpleDateFormat(Sale.GIORNO).format(c.getTime());
	}

	// -- the catalogue ---------------------------------------------------------------------------------------------

	static List<JSONObject> documenti(LibraryServer s) throws Exception {
		JSONArray a = s.oggetto("catalogo").getJSONArray("documenti");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	static JSONObject documento(LibraryServer s, String source) throws Exception {
		for (JSONObject d : documenti(s))
			if (d.getString("source").equals(source))
				return d;
		return null;
	}

	static List<JSONObject> titoliLista(LibraryServer s, JSONObject lista) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = lista.getJSONArray("documenti");
		for (int i = 0; i < a.length(); i++)
			if (documento(s, a.getString(i)) != null)
				out.add(documento(s, a.getString(i)));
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
		for (String k : new String[] {"source", "title", "publisher", "primoGenere", "date", "classes", "tdoc", "tdocds", "cover"})
			o.put(k, d.optString(k));
		o.put("descrizione", d.optString("autore"));
		o.put("locs", new JSONArray(biblioteche(d)));
		if (d.has("locsEB"))
			o.put("locsEB", d.getJSONArray("locsEB"));
		return o;
	}
}
