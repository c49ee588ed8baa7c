/* Stand-in for the library server's "ask a librarian" service: the form's choices and a new question (chiedi), the
   reader's questions open and resolved (listChiedi), the reader's answer to a librarian's clarification request
   (chiarimento), and the attachments uploaded before a question is sent (POST .../upload, multipart). Questions,
   choices and the uploaded files are kept in data/chiedi.json. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

class Chiedi {

	static void registra(final LibraryServer s) {
		// chiedi: with populate, the form's choices and the reader's contacts; with ds, a new question
		s.azione("chiedi", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject d = s.oggetto("chiedi");
			if (r.get("ds") == null)
				return new JSONObject().put("tipiRichiesta", d.getJSONArray("tipiRichiesta"))
						.put("motiviRichiesta", d.getJSONArray("motiviRichiesta")).put("tipiUtente", d.getJSONArray("tipiUtente"))
						.put("email", l.optString("email")).put("telefono", l.optString("telefono"));
			if (r.get("ds").trim().isEmpty() || r.get("email", "").trim().isEmpty())
				return LibraryServer.errore("chiedi.dati", "Domanda ed e-mail sono obbligatorie");
			JSONArray allegati = new JSONArray();
			for (int i = 1; r.get("allegato" + i) != null; i++) {
				if (!d.getJSONObject("file").has(r.get("allegato" + i)))
					return LibraryServer.errore("chiedi.allegato", "Allegato non caricato: " + r.get("allegato" + i));
				allegati.put(LibraryServer.BASE + "/allegati/" + r.get("allegato" + i));
			}
			JSONArray a = d.getJSONArray("domande");
			int id = 0;
			for (int i = 0; i < a.length(); i++)
				id = Math.max(id, a.getJSONObject(i).getInt("id"));
			a.put(new JSONObject().put("id", id + 1).put("us", l.getString("us")).put("domanda", r.get("ds").trim())
					.put("dtIns", new SimpleDateFormat(Sale.GIORNO).format(new Date())).put("cd_stato", "N")
					.put("email", r.get("email")).put("telefono", r.get("tel", "")).put("note", r.get("nt", ""))
					.put("tipo", voce(d.getJSONArray("tipiRichiesta"), r.get("tp"))).put("motivo", voce(d.getJSONArray("motiviRichiesta"), r.get("mot")))
					.put("allegato", allegati));
			return LibraryServer.ok("Domanda inviata");
		});
		// listChiedi: {"correnti":[...], "risolte":[...]}, each question with its state; in evidence when a
		// clarification waits for the reader's answer
		s.azione("listChiedi", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject d = s.oggetto("chiedi");
			JSONArray correnti = new JSONArray(), risolte = new JSONArray();
			JSONArray a = d.getJSONArray("domande");
			for (int i = a.length() - 1; i >= 0; i--) {
				JSONObject x = new JSONObject(a.getJSONObject(i).toString());
				if (!x.getString("us").equals(l.getString("us")))
					continue;
				boolean attesa = false;
				JSONArray ch = x.optJSONArray("chiarimenti");
				for (int k = 0; ch != null && k < ch.length(); k++)
					attesa |= !ch.getJSONObject(k).has("soluzione");
				for (String k : new String[] {"dtIns", "dtRisoluzione", "dtChiusura"})
					if (x.has(k))
						x.put(k, Sale.giorno(x.getString(k)));
				x.put("inEvidenza", attesa).put("stato", attesa ? d.getString("attesa") : d.getJSONObject("stati").getString(x.getString("cd_stato")));
				x.remove("us");
				("C".equals(x.getString("cd_stato")) ? risolte : correnti).put(x);
			}
			return new JSONObject().put("correnti", correnti).put("risolte", risolte);
		});
		// chiarimento id, risposta: the reader's answer to a clarification request of one of their open questions
		s.azione("chiarimento", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			if (r.get("risposta", "").trim().isEmpty())
				return LibraryServer.errore("chiedi.risposta", "La risposta è vuota");
			JSONArray a = s.oggetto("chiedi").getJSONArray("domande");
			for (int i = 0; i < a.length(); i++) {
				JSONArray ch = a.getJSONObject(i).optJSONArray("chiarimenti");
				for (int k = 0; ch != null && a.getJSONObject(i).getString("us").equals(l.getString("us")) && k < ch.length(); k++)
					if (String.valueOf(ch.getJSONObject(k).getInt("id")).equals(r.get("id")) && !ch.getJSONObject(k).has("soluzione")) {
						ch.getJSONObject(k).put("soluzione", r.get("risposta").trim());
						a.getJSONObject(i).put("cd_stato", "L");
						return LibraryServer.ok("OK");
					}
			}
			return LibraryServer.errore("chiedi.chiarimento", "Nessun chiarimento da dare");
		});
		// upload: multipart parts "reference" and "uploadFile" (its filename names it); no credentials
		s.percorso("/upload", r -> {
			String testo = new String(r.body, StandardCharsets.ISO_8859_1);
			String tipo = r.headers.getOrDefault("content-type", "");
			String confine = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
			for (String parte : testo.split(java.util.regex.Pattern.quote(confine))) {
				int fine = parte.indexOf("\r\n\r\n");
				if (fine < 0 || !parte.contains("name=\"uploadFile\""))
					continue;
				String nome = parte.substring(parte.indexOf("filename=\"") + 10);
				nome = nome.substring(0, nome.indexOf('"'));
				byte[] dati = parte.substring(fine + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (nome.isEmpty() || dati.length == 0)
					break;
				s.oggetto("chiedi").getJSONObject("file").put(nome, Base64.getEncoder().encodeToString(dati));
				return new LibraryServer.Risposta(200, "text/plain", "response: OK".getBytes(StandardCharsets.UTF_8));
			}
			return new LibraryServer.Risposta(200, "text/plain", "response: KO".getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The description of a choice of the form, by its id. */
	static String voce(JSONArray scelte, String id) throws Exception {
		for (int i = 0; i < scelte.length(); i++)
			if (scelte.getJSONObject(i).getString("id").equals(id))
				return scelte.getJSONObject(i).getString("ds");
		return "";
	}
}
