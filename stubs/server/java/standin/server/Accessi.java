/* Stand-in for the sign-in services the app can use instead of the library server's own login (not rebuilt
   here): AUnica (single sign-on: GET /aunica/login?c_application&user_name&password → XML with CODICE,
   MESSAGGIO, TICKET, ID_PERSONA), OAuth (a login page /oauthtoken.do that sets the cookie
   oauth_token="<state>#<user>#<token>") and OAuth2 (oauth2loginurl.do → LOGIN_URL; the login page
   /oauth2login.do redirects to the app's redirect URI with a code; oauth2access.do exchanges the code for a token;
   oauth2logout.do). They check the readers' credentials of data/lettori.json; the applications they know, and
   the tickets, tokens and codes they have issued, are in data/accessi.json. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class Accessi {

	static void registra(final LibraryServer s) {
		s.percorso("/aunica/login", r -> aunica(s, r));
		s.percorso("/oauthtoken.do", r -> oauth(s, r));
		s.percorso("/oauth2loginurl.do", r -> {
			if (app(s, r) == null)
				return new JSONObject().put("KO", "Applicazione sconosciuta");
			return new JSONObject().put("LOGIN_URL", LibraryServer.BASE + "/oauth2login.do?APP_NAME=" + r.get("APP_NAME"));
		});
		s.percorso("/oauth2login.do", r -> oauth2(s, r));
		// oauth2access.do OAUTH_ACCESS_CODE, SO, APP_NAME: the code, once, for a token
		s.percorso("/oauth2access.do", r -> {
			JSONObject c = trova(s, "codice", r.get("OAUTH_ACCESS_CODE", "-"));
			if (c == null || !c.getString("app").equals(r.get("APP_NAME")))
				return new JSONObject().put("KO", "Codice di accesso non valido");
			c.remove("codice");
			String token = UUID.randomUUID().toString();
			c.put("OAUTH2_TOKEN", token);
			return new JSONObject().put("ACCESS_TOKEN", token).put("CD_USER", c.getString("us"));
		});
		// oauth2logout.do APP_NAME, USER, OAUTH2_TOKEN: the token no longer holds
		s.percorso("/oauth2logout.do", r -> {
			JSONObject c = trova(s, "OAUTH2_TOKEN", r.get("OAUTH2_TOKEN", "-"));
			if (c == null || !c.getString("us").equals(r.get("USER")))
				return new JSONObject().put("KO", "Token non valido");
			c.remove("OAUTH2_TOKEN");
			return LibraryServer.ok("OK");
		});
	}

	/**
	 * The user name of the reader whose sign-in the request carries (APP_NAME, USER and OAUTH_TOKEN or
	 * OAUTH2_TOKEN; or us=ID_PERSONA and ti=TICKET), or null.
	 */
	static String utente(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject c = null;
		if (r.get("ti") != null)
			c = trova(s, "ticket", r.get("ti"));
		else
			for (String k : new String[]{"OAUTH_TOKEN", "OAUTH2_TOKEN"})
				if (r.get(k) != null)
					c = trova(s, k, r.get(k));
		if (c == null)
			return null;
		if (c.has("ticket"))
			return c.getString("id").equals(r.get("us")) ? c.getString("us") : null;
		return c.getString("us").equals(r.get("USER")) && c.getString("app").equals(r.get("APP_NAME")) ? c.getString("us") : null;
	}

	private static JSONObject trova(LibraryServer s, String k, String v) throws Exception {
		JSONArray a = s.oggetto("accessi").getJSONArray("sessioni");
		for (int i = 0; i < a.length(); i++)
			if (v.equals(a.getJSONObject(i).optString(k, null)))
				return a.getJSONObject(i);
		return null;
	}

	private static JSONObject app(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		return s.oggetto("accessi").getJSONObject("applicazioni").optJSONObject(r.get("APP_NAME", "-"));
	}

	private static JSONObject sessione(LibraryServer s, JSONObject l, String app) throws Exception {
		JSONObject c = new JSONObject().put("us", l.getString("us")).put("app", app);
		s.oggetto("accessi").getJSONArray("sessioni").put(c);
		return c;
	}

	/** AUnica: the XML reply, CODICE 14 without credentials, 7 when they are wrong, 0 with a new ticket. */
	private static Object aunica(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		String us = r.get("user_name", ""), pw = r.get("password", "");
		JSONObject l = Lettori.perUtente(s, us);
		String xml;
		if (!s.oggetto("accessi").getJSONArray("AUnica").toString().contains("\"" + r.get("c_application") + "\""))
			xml = "<CODICE>7</CODICE><MESSAGGIO>Applicazione non abilitata</MESSAGGIO>";
		else if (us.isEmpty() || pw.isEmpty())
			xml = "<CODICE>14</CODICE><MESSAGGIO>Credenziali mancanti</MESSAGGIO>";
		else if (l == null || !l.getString("pw").equals(pw) || !l.has("idPersona"))
			xml = "<CODICE>7</CODICE><MESSAGGIO>Errore di identificazione</MESSAGGIO>";
		else {
			JSONObject c = sessione(s, l, "AUnica").put("ticket", UUID.randomUUID().toString()).put("id", l.getString("idPersona"));
			xml = "<CODICE>0</CODICE><MESSAGGIO>Identificazione corretta</MESSAGGIO><TICKET>" + c.getString("ticket")
					+ "</TICKET><ID_PERSONA>" + c.getString("id") + "</ID_PERSONA><NOME>" + l.getString("nome")
					+ "</NOME><COGNOME>" + l.getString("cognome") + "</COGNOME>";
		}
		return new LibraryServer.Risposta(200, "text/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RISPOSTA>" + xml + "</RISPOSTA>").getBytes(StandardCharsets.UTF_8));
	}

	private static LibraryServer.Risposta pagina(String azione, String app, String errore) {
		String html = "<html><body><h3>Accesso</h3>" + (errore == null ? "" : "<p class=\"errore\">" + errore + "</p>")
				+ "<form method=\"post\" action=\"" + azione + "?APP_NAME=" + app + "\"><input name=\"us\"/>"
				+ "<input name=\"pw\" type=\"password\"/><input type=\"submit\" value=\"Entra\"/></form></body></html>";
		return new LibraryServer.Risposta(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** OAuth: the login page; posted with the right us, pw it sets the cookie oauth_token. */
	private static Object oauth(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		if (app(s, r) == null)
			return new LibraryServer.Risposta(404, "text/plain", "Applicazione sconosciuta".getBytes(StandardCharsets.UTF_8));
		if (r.get("us") == null)
			return pagina("oauthtoken.do", r.get("APP_NAME"), null);
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return pagina("oauthtoken.do", r.get("APP_NAME"), "Utente o password errati");
		JSONObject c = sessione(s, l, r.get("APP_NAME")).put("OAUTH_TOKEN", UUID.randomUUID().toString());
		LibraryServer.Risposta out = new LibraryServer.Risposta(200, "text/html; charset=utf-8",
				"<html><body><p>Accesso eseguito</p></body></html>".getBytes(StandardCharsets.UTF_8));
		out.intestazioni.put("Set-Cookie", "oauth_token=\"" + (l.optBoolean("primoAccesso") ? "WARN_USER_PRIMO_ACCESSO-" : "OK")
				+ "#" + l.getString("us") + "#" + c.getString("OAUTH_TOKEN") + "\"; Path=/");
		return out;
	}

	/** OAuth2: the login page; posted with the right us, pw it redirects to the application with a code. */
	private static Object oauth2(LibraryServer s, LibraryServer.Richiesta r) throws Exception {
		JSONObject app = app(s, r);
		if (app == null)
			return new LibraryServer.Risposta(404, "text/plain", "Applicazione sconosciuta".getBytes(StandardCharsets.UTF_8));
		if (r.get("us") == null)
			return pagina("oauth2login.do", r.get("APP_NAME"), null);
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return pagina("oauth2login.do", r.get("APP_NAME"), "Utente o password errati");
		JSONObject c = sessione(s, l, r.get("APP_NAME")).put("codice", UUID.randomUUID().toString());
		LibraryServer.Risposta out = new LibraryServer.Risposta(302, "text/plain", new byte[0]);
		out.intestazioni.put("Location", app.getString("redirect") + "?code=" + c.getString("codice"));
		return out;
	}
}
