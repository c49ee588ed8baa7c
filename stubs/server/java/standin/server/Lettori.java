/* Stand-in for the library server's reader calls (login, card, push registration), from the readers in
   data/lettori.json; the other areas find the reader of a request through lettore(). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

class Lettori {

	static void registra(final LibraryServer s) {
		// check us,pw: the login
		s.azione("check", r -> {
			JSONObject l = lettore(s, r);
			if (l == null)
				return LibraryServer.errore("error.authentication.ko", "Utente o password errati");
			return LibraryServer.ok(l.optBoolean("primoAccesso") ? "WARN_USER_PRIMO_ACCESSO" : "OK");
		});
		// infoUser: the reader's name, card and libraries
		s.azione("infoUser", r -> {
			JSONObject l = lettore(s, r);
			if (l == null)
				return LibraryServer.errore("error.authentication.ko", "Utente non autenticato");
			return new JSONObject().put("DISPLAY_NAME", l.getString("nome") + " " + l.getString("cognome"))
					.put("CARD_NAME", l.getString("cognome") + " " + l.getString("nome"))
					.put("CARD_NUMBER", l.getString("tessera")).put("CARD_CODE", l.getString("tessera"))
					.put("CARD_DATE", l.getString("scadenza")).put("CARD_TYPE", l.getString("tipo"))
					.put("CODICE_ALTROCODICE", l.getString("tessera")).put("CODICE_FISCALE", l.getString("codice"))
					.put("CARD_VALID", true).put("biblio_PREST", l.getJSONArray("biblio_PREST"))
					.put("biblio_PREF", l.getJSONArray("biblio_PREF"));
		});
		// push registration (no ac: cdAppPush, tkPDA), and remPDA
		s.chiave("cdAppPush", r -> LibraryServer.ok("OK"));
		s.azione("remPDA", r -> LibraryServer.ok("OK"));
		s.azione("gamRegApp", r -> LibraryServer.ok("OK"));
	}

	/** The reader whose credentials (us, pw) the request carries, or null. */
	static JSONObject lettore(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONArray a = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < a.length(); i++) {
			JSONObject l = a.getJSONObject(i);
			if (l.getString("us").equals(r.get("us")) && l.getString("pw").equals(r.get("pw")))
				return l;
		}
		return null;
	}
}
