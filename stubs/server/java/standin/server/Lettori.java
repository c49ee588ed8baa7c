/* Stand-in for the library server's reader calls (login, card, password change and recovery, personal data,
   favourite libraries, push registration), from the readers in data/lettori.json; the other areas find the
   reader of a request through lettore(). The e-mails the server sends a reader are kept in the reader's "posta"
   and can be read at the path /posta?us= (the reader's mailbox). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

class Lettori {

	/** The key the app signs forgotPwd requests with (util.Signature). */
	static final String CHIAVE_FIRMA = "SIGNATURE_SECRET_PLACEHOLDER";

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
				return Sale.nonAutenticato();
			return new JSONObject().put("DISPLAY_NAME", l.getString("nome") + " " + l.getString("cognome"))
					.put("CARD_NAME", l.getString("cognome") + " " + l.getString("nome"))
					.put("CARD_NUMBER", l.getString("tessera")).put("CARD_CODE", l.getString("tessera"))
					.put("CARD_DATE", l.getString("scadenza")).put("CARD_TYPE", l.getString("tipo"))
					.put("CODICE_ALTROCODICE", l.getString("tessera")).put("CODICE_FISCALE", l.getString("codice"))
					.put("CARD_VALID", true).put("biblio_PREST", l.getJSONArray("biblio_PREST"))
					.put("biblio_PREF", l.getJSONArray("biblio_PREF"));
		});
		s.azione("cambiaPwd", r -> cambiaPwd(s, r));
		s.formato("forgotPwd", r -> forgotPwd(s, r));
		s.azione("datiUtente", r -> datiUtente(s, r));
		s.azione("datiUtenteModifica", r -> datiUtenteModifica(s, r));
		// updBibPref bb=cd1,cd2: the reader's favourite libraries
		s.azione("updBibPref", r -> {
			JSONObject l = lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONArray pref = new JSONArray();
			for (String cd : r.get("bb", "").split(","))
				if (!cd.trim().isEmpty() && !pref.toString().contains("\"" + cd.trim() + "\""))
					pref.put(cd.trim());
			l.put("biblio_PREF", pref);
			return LibraryServer.ok("OK");
		});
		// the reader's mailbox: the e-mails the server sent
		s.percorso("/posta", r -> {
			JSONObject l = perUtente(s, r.get("us"));
			return l == null ? new JSONArray() : l.optJSONArray("posta") == null ? new JSONArray() : l.getJSONArray("posta");
		});
		// push registration (no ac: cdAppPush, tkPDA), and remPDA
		s.chiave("cdAppPush", r -> LibraryServer.ok("OK"));
		s.azione("remPDA", r -> LibraryServer.ok("OK"));
		s.azione("gamRegApp", r -> LibraryServer.ok("OK"));
	}

	/**
	 * The reader whose credentials the request carries: us and pw, or a token / ticket of the sign-in services
	 * (Accessi); or null.
	 */
	static JSONObject lettore(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String us = Accessi.utente(s, r);
		JSONArray a = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < a.length(); i++) {
			JSONObject l = a.getJSONObject(i);
			if (l.getString("us").equals(us)
					|| l.getString("us").equals(r.get("us")) && l.getString("pw").equals(r.get("pw")))
				return l;
		}
		return null;
	}

	/** The reader with the given user name, or null. */
	static JSONObject perUtente(LibraryServer s, String us) throws Exception {
		JSONArray a = s.oggetto("lettori").getJSONArray("lettori");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("us").equals(us))
				return a.getJSONObject(i);
		return null;
	}

	private static Object cambiaPwd(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String us = r.get("OAUTH_TOKEN") != null ? Accessi.utente(s, r) : r.get("us");
		JSONObject l = perUtente(s, us);
		String vecchia = r.get("pw", ""), nuova = r.get("pwdNew", ""), q = r.get("pwdQ", ""), a = r.get("pwdA", "");
		String ko = null;
		if (l == null)
			ko = "ERRORMAIL";
		else if (!l.getString("pw").equals(vecchia))
			ko = "OLDPWD_NOT_EQUAL";
		else if (q.trim().isEmpty())
			ko = "EMPTY_QUESTION";
		else if (a.trim().isEmpty())
			ko = "EMPTY_ANSWER";
		else if (q.length() > 100)
			ko = "MAX_QUESTION";
		else if (a.length() > 50)
			ko = "MAX_ANSWER";
		else if (nuova.equals(vecchia))
			ko = "OLDPWD_EQUALS_NEWPWD";
		else if (nuova.length() < 8 || !nuova.matches(".*[0-9].*") || !nuova.matches(".*[A-Za-z].*"))
			ko = "NEWPWD_NOTVALID_FO";
		else if (a.trim().length() < 3 || a.equalsIgnoreCase(nuova))
			ko = "ANSWER_NOTVALID_UTE";
		if (ko != null)
			return new JSONObject().put("ERROR", new JSONObject().put("CD", ko));
		l.put("pw", nuova).put("domanda", q).put("risposta", a).put("primoAccesso", false);
		return LibraryServer.ok("OK");
	}

	/** forgotPwd us [a] s: the control question, then with the right answer a temporary password by e-mail. */
	private static Object forgotPwd(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String us = r.get("us", ""), risposta = r.get("a");
		if (!firmaValida(r.get("s", ""), risposta != null ? risposta : us))
			return new JSONObject().put("ERROR", "Firma non valida");
		JSONObject l = perUtente(s, us);
		if (l == null)
			return new JSONObject().put("KO", "Utente " + us + " non trovato");
		if (l.optString("domanda").isEmpty())
			return new JSONObject().put("KO", "Nessuna domanda di controllo: rivolgiti alla tua biblioteca");
		if (risposta == null)
			return new JSONObject().put("question", l.getString("domanda"));
		if (!risposta.trim().equalsIgnoreCase(l.getString("risposta")))
			return new JSONObject().put("KO", "Risposta errata");
		String provvisoria = "tmp" + ((int) (Math.random() * 900000) + 100000);
		l.put("pw", provvisoria);
		if (l.optJSONArray("posta") == null)
			l.put("posta", new JSONArray());
		l.getJSONArray("posta").put(new JSONObject().put("oggetto", "Password provvisoria").put("password", provvisoria));
		String email = l.getString("email");
		return new JSONObject().put("OK", "Ti abbiamo inviato una password provvisoria a " + email.charAt(0) + "***"
				+ email.substring(email.indexOf('@')) + ": usala come vecchia password per sceglierne una nuova");
	}

	private static boolean firmaValida(String firma, String ctrl) throws Exception {
		for (int g = -1; g <= 1; g++) {
			String data = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + g * 86400000L));
			byte[] h = MessageDigest.getInstance("MD5").digest((ctrl + "+" + CHIAVE_FIRMA + "+" + data).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : h)
				hex.append(String.format("%02x", b));
			if (hex.toString().equals(firma))
				return true;
		}
		return false;
	}

	/** datiUtente: the fields of data/lettori.json "campi" with the reader's values. */
	private static Object datiUtente(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject l = lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONArray campi = s.oggetto("lettori").getJSONArray("campi"), dati = new JSONArray();
		for (int i = 0; i < campi.length(); i++) {
			JSONObject c = new JSONObject(campi.getJSONObject(i).toString());
			dati.put(c.put("valore", l.optString(c.getString("codice"))));
		}
		return new JSONObject().put("dati", dati);
	}

	/** datiUtenteModifica <codice>=<valore>...: the editable fields, checked, then saved. */
	private static Object datiUtenteModifica(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject l = lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONArray campi = s.oggetto("lettori").getJSONArray("campi");
		JSONObject nuovi = new JSONObject();
		for (int i = 0; i < campi.length(); i++) {
			JSONObject c = campi.getJSONObject(i);
			String v = r.get(c.getString("codice"));
			if (v == null || !c.optBoolean("editabile"))
				continue;
			if (v.trim().isEmpty() && c.optBoolean("obbligatorio"))
				return LibraryServer.errore("datiUtente.obbligatorio", "Campo obbligatorio: " + c.getString("nome"));
			if (c.getString("codice").equals("email") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return LibraryServer.errore("datiUtente.email", "Indirizzo e-mail non valido");
			if (c.has("combo") && !c.getJSONArray("combo").toString().contains("\"codice\":\"" + v + "\""))
				return LibraryServer.errore("datiUtente.combo", "Valore non ammesso: " + c.getString("nome"));
			nuovi.put(c.getString("codice"), v.trim());
		}
		for (java.util.Iterator<String> k = nuovi.keys(); k.hasNext(); ) {
			String c = k.next();
			l.put(c, nuovi.get(c));
		}
		return LibraryServer.ok("Dati aggiornati");
	}
}
