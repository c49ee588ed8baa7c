/* Stand-in for the library server's calls on a reader's loans, reservations and requests (situ2, richPror,
   cancPres, cancPren, PB_DA_PREB), the loan history (storico, storicoMLOL), the MLOL download page (mlolRedirect)
   and the download of a digital loan (/prestiti/download). They work on the reader's "movimenti", "storico" and
   "storicoMLOL" in data/lettori.json (the document screens append to "movimenti" too). A date there may be
   written as +N / -N: N days from today. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class Prestiti {

	static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/** Loans, which can be overdue; those of them that can be renewed. */
	static final List<String> PRESTITI = Arrays.asList("PE", "PI", "PN", "PB"), PROROGABILI = Arrays.asList("PE", "PI");
	/** Requests (cancPres) and reservations (cancPren) the reader can cancel. */
	static final List<String> RICHIESTE = Arrays.asList("RPE", "RPI"),
			PRENOTAZIONI = Arrays.asList("PRE", "PREB", "ILL", "RPS", "RDL", "RDS", "RPL");
	/** The key the app signs the MLOL redirect with (util.Signature.SIGN_SOL). */
	static final String CHIAVE_MLOL = "SIGN_SALT_PLACEHOLDER";
	static final int GIORNI_PROROGA = 30, GIORNI_PRESTITO_DIGITALE = 14;

	static void registra(final LibraryServer s) {
		s.azione("situ2", r -> {
			JSONObject l = Lettori.lettore(s, r);
			return l == null ? Sale.nonAutenticato() : situazione(s, l);
		});
		s.azione("richPror", r -> proroga(s, r));
		s.azione("cancPres", r -> cancella(s, r, RICHIESTE, "Richiesta cancellata"));
		s.azione("cancPren", r -> cancella(s, r, PRENOTAZIONI, "Prenotazione cancellata"));
		s.azione("PB_DA_PREB", r -> daPrenotazione(s, r));
		s.azione("storico", r -> storico(s, r));
		s.azione("storicoMLOL", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONArray out = new JSONArray(), p = l.optJSONArray("storicoMLOL") == null ? new JSONArray() : l.getJSONArray("storicoMLOL");
			for (int i = 0; i < p.length(); i++)
				out.put(date(new JSONObject(p.getJSONObject(i).toString())));
			return new JSONObject().put("pregressi", out);
		});
		s.azione("mlolRedirect", r -> mlol(s, r));
		s.percorso("/prestiti/download", r -> scarica(s, r));
	}

	static LocalDate data(String d) {
		if (d.startsWith("+") || d.startsWith("-"))
			return LocalDate.now().plusDays(Integer.parseInt(d.replace("+", "")));
		return LocalDate.parse(d, DATA);
	}

	/** The record with its +N / -N dates written out. */
	static JSONObject date(JSONObject m) throws Exception {
		for (String k : new String[]{"DT_INI", "DT_FINE"})
			if (!m.optString(k).isEmpty())
				m.put(k, data(m.getString(k)).format(DATA));
		return m;
	}

	static JSONArray movimenti(JSONObject l) throws Exception {
		if (l.optJSONArray("movimenti") == null)
			l.put("movimenti", new JSONArray());
		return l.getJSONArray("movimenti");
	}

	static boolean scaduto(JSONObject m) {
		return PRESTITI.contains(m.optString("TP")) && !m.optString("DT_FINE").isEmpty() && data(m.optString("DT_FINE")).isBefore(LocalDate.now());
	}

	/** Why a loan can't be renewed, or null if it can. */
	static String nonProrogabile(JSONObject m) {
		if (!PROROGABILI.contains(m.optString("TP")))
			return "Questo movimento non si può prorogare";
		if (scaduto(m))
			return "Prestito scaduto: restituiscilo al più presto";
		if (m.optBoolean("prenotatoDaAltri"))
			return "Non prorogabile: prenotato da un altro lettore";
		if (m.optInt("proroghe") >= 1)
			return "Prestito già prorogato";
		return null;
	}

	static boolean cancellabile(JSONObject m) {
		return m.has("CANC") ? m.optBoolean("CANC") : RICHIESTE.contains(m.optString("TP")) || PRENOTAZIONI.contains(m.optString("TP"));
	}

	/** situ2: INFO_UTE, then the movements grouped by type ({"DS": title}) and library. */
	static JSONObject situazione(LibraryServer s, JSONObject l) throws Exception {
		JSONObject out = new JSONObject(), tipi = s.oggetto("lettori").getJSONObject("tipiMovimento");
		JSONArray mov = movimenti(l), info = new JSONArray(), bib = l.getJSONArray("biblio_PREST");
		for (int i = 0; i < bib.length(); i++) {
			int scaduti = 0;
			for (int j = 0; j < mov.length(); j++)
				if (mov.getJSONObject(j).optString("bib").equals(bib.getString(i)) && scaduto(mov.getJSONObject(j)))
					scaduti++;
			info.put(new JSONObject().put("BIB", bib.getString(i)).put("STATO_DS", scaduti == 0 ? "Attivo" : "Prestiti scaduti: " + scaduti));
		}
		if (info.length() > 0)
			out.put("INFO_UTE", info);
		for (int i = 0; i < mov.length(); i++) {
			JSONObject m = date(new JSONObject(mov.getJSONObject(i).toString()));
			String tp = m.getString("TP"), perche = nonProrogabile(mov.getJSONObject(i));
			m.put("SCADUTO", scaduto(mov.getJSONObject(i))).put("PROROGABILE", perche == null)
					.put("CANC", cancellabile(m)).put("TP_DS", m.optString("TP_DS", tipi.optString(tp, tp)));
			if (PRESTITI.contains(tp) && perche != null && !m.has("MSG"))
				m.put("MSG", perche);
			if (tp.equals("PB") && !m.getString("bib").equals("ML_") && m.optString("DOWNLOAD").isEmpty())
				m.put("DOWNLOAD", LibraryServer.BASE + "/prestiti/download?im=" + m.getString("ID"));
			if (!out.has(tp))
				out.put(tp, new JSONObject().put("DS", tipi.optString(tp, tp)));
			JSONObject gruppo = out.getJSONObject(tp);
			if (!gruppo.has(m.getString("bib")))
				gruppo.put(m.getString("bib"), new JSONObject().put("MOV", new JSONArray()));
			gruppo.getJSONObject(m.getString("bib")).getJSONArray("MOV").put(m);
		}
		return out;
	}

	/** The reader's movement named by im (in the library bb, when given), or null. */
	static JSONObject movimento(JSONObject l, LibraryServer.Richiesta r) throws Exception {
		JSONArray mov = movimenti(l);
		for (int i = 0; i < mov.length(); i++) {
			JSONObject m = mov.getJSONObject(i);
			if (m.optString("ID").equals(r.get("im")) && (r.get("bb") == null || m.optString("bib").equals(r.get("bb"))))
				return m;
		}
		return null;
	}

	/** richPror ib, bb, im: the loan's due date moves on by GIORNI_PROROGA days. */
	static Object proroga(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONObject m = movimento(l, r);
		if (m == null)
			return LibraryServer.errore("richPror.ko", "Prestito non trovato");
		String perche = nonProrogabile(m);
		if (perche != null)
			return LibraryServer.errore("richPror.ko", perche);
		String fine = data(m.getString("DT_FINE")).plusDays(GIORNI_PROROGA).format(DATA);
		m.put("DT_FINE", fine).put("proroghe", m.optInt("proroghe") + 1);
		return new JSONObject().put("OK", "Prestito prorogato fino al " + fine).put("DT_FINE", fine);
	}

	/** cancPres / cancPren im, bb: the request or reservation goes. */
	static Object cancella(LibraryServer s, LibraryServer.Richiesta r, List<String> tipi, String fatto) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONObject m = movimento(l, r);
		if (m == null || !tipi.contains(m.optString("TP")))
			return LibraryServer.errore("canc.ko", "Movimento non trovato");
		if (!cancellabile(m))
			return LibraryServer.errore("canc.ko", "Movimento non cancellabile");
		JSONArray mov = movimenti(l);
		for (int i = 0; i < mov.length(); i++)
			if (mov.get(i) == m)
				mov.remove(i);
		return LibraryServer.ok(fatto);
	}

	/** PB_DA_PREB im: a digital reservation whose copy is free becomes a digital loan. */
	static Object daPrenotazione(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONObject m = movimento(l, r);
		if (m == null || !m.optString("TP").equals("PREB"))
			return new JSONObject().put("ESITO", "KO").put("MSG", "Prenotazione non trovata");
		if (!m.optBoolean("disponibile"))
			return new JSONObject().put("ESITO", "KO").put("MSG", "Nessuna copia digitale libera: la prenotazione resta in coda");
		String fine = LocalDate.now().plusDays(GIORNI_PRESTITO_DIGITALE).format(DATA);
		m.put("TP", "PB").put("DT_INI", LocalDate.now().format(DATA)).put("DT_FINE", fine);
		for (String k : new String[]{"disponibile", "REGPB", "CANC", "STATO_MOV", "STATO_MOV_DS", "TP_DS"})
			m.remove(k);
		return new JSONObject().put("ESITO", "OK").put("MSG", "Prestito digitale registrato fino al " + fine);
	}

	/** storico [filtra, dtDa, dtA (dd-MM-yyyy), q] sort=data|titolo|tipo: the past loans. */
	static Object storico(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONArray st = l.optJSONArray("storico") == null ? new JSONArray() : l.getJSONArray("storico");
		DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
		String q = r.get("q", "").toLowerCase();
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < st.length(); i++) {
			JSONObject m = st.getJSONObject(i);
			LocalDate ini = data(m.getString("DT_INI"));
			if (r.get("filtra") != null && (ini.isBefore(LocalDate.parse(r.get("dtDa"), f)) || ini.isAfter(LocalDate.parse(r.get("dtA"), f))
					|| !(m.optString("TIT") + " " + m.optString("AUTORE")).toLowerCase().contains(q)))
				continue;
			out.add(date(new JSONObject(m.toString())));
		}
		Comparator<JSONObject> perData = Comparator.comparing(m -> data(m.optString("DT_INI")));
		if ("titolo".equals(r.get("sort")))
			out.sort(Comparator.comparing(m -> m.optString("TIT")));
		else if ("tipo".equals(r.get("sort")))
			out.sort(Comparator.comparing((JSONObject m) -> m.optString("TIPO")).thenComparing(perData.reversed()));
		else
			out.sort(perData.reversed());
		return new JSONObject().put("STORICO", new JSONArray(out));
	}

	/** mlolRedirect idOpac, s (browser): the MLOL page of a reader's MLOL loan. */
	static Object mlol(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		String id = r.get("idOpac", "");
		byte[] h = MessageDigest.getInstance("MD5").digest((id + "+" + CHIAVE_MLOL + "+"
				+ LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))).getBytes(StandardCharsets.UTF_8));
		StringBuilder firma = new StringBuilder();
		for (byte b : h)
			firma.append(String.format("%02x", b));
		JSONObject m = null;
		for (int i = 0; l != null && firma.toString().equals(r.get("s")) && i < movimenti(l).length(); i++)
			if (movimenti(l).getJSONObject(i).optString("nomeDocumento").split("T")[0].equals(id))
				m = movimenti(l).getJSONObject(i);
		if (m == null)
			return new LibraryServer.Risposta(403, "text/html; charset=utf-8", "<html><body>Prestito MLOL non trovato</body></html>".getBytes(StandardCharsets.UTF_8));
		return new LibraryServer.Risposta(200, "text/html; charset=utf-8", ("<html><body><h3>MLOL</h3><p>" + m.getString("titolo")
				+ "</p><a href=\"https://mlol.example/download/" + id + "\">Scarica</a></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** /prestiti/download?im=: the file of a digital loan that hasn't expired. */
	static Object scarica(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONArray a = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < a.length(); i++)
			for (int j = 0; j < movimenti(a.getJSONObject(i)).length(); j++) {
				JSONObject m = movimenti(a.getJSONObject(i)).getJSONObject(j);
				if (m.optString("ID").equals(r.get("im")) && m.optString("TP").equals("PB") && !scaduto(m))
					return new LibraryServer.Risposta(200, "application/epub+zip", ("EPUB " + m.getString("titolo")).getBytes(StandardCharsets.UTF_8));
			}
		return new LibraryServer.Risposta(404, "text/plain", "Prestito digitale non valido".getBytes(StandardCharsets.UTF_8));
	}
}
