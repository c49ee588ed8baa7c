/* Stand-in for the library server's digital lending: the digital copies of a document in the availability reply
   (COPIA_DG / COPIA_DG_NO_AUT, from "copieDigitali" of the documents in data/catalogo.json), the loan (ac=PB) and the
   reservation (ac=PREB) of an eBook or audiobook copy, kept in the reader's "movimenti" (data/lettori.json), and the
   files it serves: a free eBook (/ebook/libero) and the chapters of an audiobook (/ebook/audio). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

class Ebook {

	/** Digital loans a reader may hold at once. */
	static final int MAX_PRESTITI = 3;

	static void registra(final LibraryServer s) {
		// PB bb, cd (copy), tp (format): the loan of a copy; an audiobook answers with its chapters
		s.azione("PB", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject[] dc = copia(s, r.get("cd"), r.get("bb"));
			if (dc == null)
				return esito("KO", "Copia digitale non trovata");
			if (movimento(l, dc[1], "PB") != null)
				return esito("KO", "Hai già in prestito questo titolo");
			if (conta(l, "PB") >= MAX_PRESTITI)
				return esito("KO", "Hai raggiunto il numero massimo di prestiti digitali (" + MAX_PRESTITI + ")");
			if (libere(s, dc[1]) <= 0)
				return esito("KO", "Nessuna licenza libera: puoi prenotare il titolo");
			String fine = Catalogo.data(Prestiti.GIORNI_PRESTITO_DIGITALE);
			JSONObject m = registra(l, dc, "PB", fine).put("formato", r.get("tp", "EPUB"));
			if (!m.has("CAPITOLI"))
				m.put("DOWNLOAD", LibraryServer.BASE + "/ebook/file?im=" + m.getString("ID"));
			JSONObject out = esito("OK", "Prestito digitale registrato fino al " + fine);
			if (m.has("CAPITOLI"))
				return out.put("CAPITOLI", m.getJSONArray("CAPITOLI"));
			return out.put("URL", m.getString("DOWNLOAD"));
		});
		// PREB bb, cd, tp: the reservation of a copy whose licences are all on loan
		s.azione("PREB", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject[] dc = copia(s, r.get("cd"), r.get("bb"));
			if (dc == null)
				return esito("KO", "Copia digitale non trovata");
			if (movimento(l, dc[1], "PREB") != null || movimento(l, dc[1], "PB") != null)
				return esito("KO", "Hai già prenotato o in prestito questo titolo");
			if (libere(s, dc[1]) > 0)
				return esito("KO", "C'è una licenza libera: prendi il titolo in prestito");
			registra(l, dc, "PREB", "").put("disponibile", false);
			return esito("OK", "Prenotazione registrata");
		});
		// the file of a digital loan that hasn't expired: /ebook/file?im=<loan>, named <document>.<format>
		s.percorso("/ebook/file", r -> {
			JSONArray a = s.oggetto("lettori").getJSONArray("lettori");
			for (int i = 0; i < a.length(); i++)
				for (int j = 0; j < Prestiti.movimenti(a.getJSONObject(i)).length(); j++) {
					JSONObject m = Prestiti.movimenti(a.getJSONObject(i)).getJSONObject(j);
					if (m.optString("ID").equals(r.get("im")) && m.optString("TP").equals("PB") && !Prestiti.scaduto(m)) {
						String ext = m.optString("formato", "EPUB").toLowerCase();
						LibraryServer.Risposta f = new LibraryServer.Risposta(200, ext.equals("pdf") ? "application/pdf" : "application/epub+zip",
								(m.optString("formato", "EPUB") + " " + m.getString("titolo")).getBytes(StandardCharsets.UTF_8));
						f.intestazioni.put("Content-Disposition", "attachment; filename=" + m.getString("nomeDocumento") + "." + ext);
						return f;
					}
				}
			return new LibraryServer.Risposta(404, "text/plain", "Prestito digitale non valido".getBytes(StandardCharsets.UTF_8));
		});
		// the file of a free eBook: /ebook/libero?cd=<copy>
		s.percorso("/ebook/libero", r -> {
			JSONObject[] dc = copia(s, r.get("cd"), null);
			if (dc == null || !dc[1].optBoolean("noAut"))
				return new LibraryServer.Risposta(404, "text/plain", "eBook non trovato".getBytes(StandardCharsets.UTF_8));
			return new LibraryServer.Risposta(200, "application/epub+zip", ("EPUB " + dc[0].getString("title")).getBytes(StandardCharsets.UTF_8));
		});
		// a chapter of an audiobook: /ebook/audio?cd=<copy>&n=<chapter, from 1>
		s.percorso("/ebook/audio", r -> {
			JSONObject[] dc = copia(s, r.get("cd"), null);
			JSONArray cap = dc == null ? null : dc[1].optJSONArray("capitoli");
			int n = Integer.parseInt(r.get("n", "0"));
			if (cap == null || n < 1 || n > cap.length())
				return new LibraryServer.Risposta(404, "text/plain", "Capitolo non trovato".getBytes(StandardCharsets.UTF_8));
			return new LibraryServer.Risposta(200, "audio/mpeg", ("ID3 " + dc[0].getString("title") + " - " + cap.getString(n - 1)).getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The availability reply of a document's digital copies in a library (all of them for an empty bib). */
	static JSONObject dispo(LibraryServer s, JSONObject d, String bib) throws Exception {
		JSONArray dg = new JSONArray(), noAut = new JSONArray(), copie = d.getJSONArray("copieDigitali");
		for (int i = 0; i < copie.length(); i++) {
			JSONObject c = copie.getJSONObject(i);
			if (!bib.isEmpty() && !c.getString("BIB").equals(bib))
				continue;
			JSONObject o = new JSONObject().put("ID", c.getLong("ID")).put("BIB", c.getString("BIB"));
			JSONArray formati = new JSONArray(c.getJSONArray("formati").toString());
			if (c.optBoolean("noAut")) {
				for (int k = 0; k < formati.length(); k++)
					formati.getJSONObject(k).put("URL", LibraryServer.BASE + formati.getJSONObject(k).getString("URL"));
				noAut.put(o.put("FORMATI", formati));
				continue;
			}
			int libere = libere(s, c);
			o.put("MSG", "Licenze libere: " + libere + " di " + c.getInt("licenze"));
			for (int k = 0; libere <= 0 && k < formati.length(); k++)
				formati.getJSONObject(k).put("AZIONE", "PREB").put("AZIONE_DS", "Prenotazione ebook");
			dg.put(o.put("FORMATI", formati));
		}
		JSONObject out = new JSONObject().put("HELP_TITOLO", "Prestito digitale");
		return dg.length() > 0 ? out.put("COPIA_DG", dg) : out.put("COPIA_DG_NO_AUT", noAut);
	}

	static JSONObject esito(String esito, String msg) throws Exception {
		return new JSONObject().put("ESITO", esito).put("MSG", msg);
	}

	/** The document and the digital copy of that id (in that library, when given), or null. */
	static JSONObject[] copia(LibraryServer s, String id, String bib) throws Exception {
		for (JSONObject d : Catalogo.documenti(s)) {
			JSONArray c = d.optJSONArray("copieDigitali");
			for (int i = 0; c != null && i < c.length(); i++)
				if (String.valueOf(c.getJSONObject(i).getLong("ID")).equals(id) && (bib == null || c.getJSONObject(i).getString("BIB").equals(bib)))
					return new JSONObject[] {d, c.getJSONObject(i)};
		}
		return null;
	}

	/** Licences of a copy not on loan to any reader. */
	static int libere(LibraryServer s, JSONObject c) throws Exception {
		int n = c.getInt("licenze");
		JSONArray lettori = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < lettori.length(); i++)
			if (movimento(lettori.getJSONObject(i), c, "PB") != null)
				n--;
		return n;
	}

	/** The reader's movement of type tp on that copy, or null. */
	static JSONObject movimento(JSONObject l, JSONObject c, String tp) throws Exception {
		JSONArray m = Prestiti.movimenti(l);
		for (int i = 0; i < m.length(); i++)
			if (m.getJSONObject(i).optString("TP").equals(tp) && m.getJSONObject(i).optLong("copia", -1) == c.getLong("ID"))
				return m.getJSONObject(i);
		return null;
	}

	static int conta(JSONObject l, String tp) throws Exception {
		int n = 0;
		JSONArray m = Prestiti.movimenti(l);
		for (int i = 0; i < m.length(); i++)
			if (m.getJSONObject(i).optString("TP").equals(tp))
				n++;
		return n;
	}

	/** Appends the loan or reservation of a copy to the reader's movimenti. */
	static JSONObject registra(JSONObject l, JSONObject[] dc, String tp, String fine) throws Exception {
		JSONArray mov = Prestiti.movimenti(l);
		JSONObject m = new JSONObject().put("TP", tp).put("ID", "EB" + l.getString("us") + (mov.length() + 1)).put("copia", dc[1].getLong("ID"))
				.put("titolo", dc[0].getString("title")).put("autore", dc[0].optString("autore")).put("nomeDocumento", dc[0].getString("source"))
				.put("INV", "").put("DT_INI", Catalogo.data(0)).put("DT_FINE", fine).put("bib", dc[1].getString("BIB"));
		JSONArray cap = dc[1].optJSONArray("capitoli"), capitoli = new JSONArray();
		for (int i = 0; cap != null && tp.equals("PB") && i < cap.length(); i++)
			capitoli.put(new JSONObject().put("TITOLO", cap.getString(i))
					.put("URL", LibraryServer.BASE + "/ebook/audio?cd=" + dc[1].getLong("ID") + "&n=" + (i + 1)));
		if (capitoli.length() > 0)
			m.put("CAPITOLI", capitoli);
		mov.put(m);
		return m;
	}
}
