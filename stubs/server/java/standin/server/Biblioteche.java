/* Stand-in for the library server's calls about the libraries: their opening status now (pda.do format=aperture),
   computed from the opening hours in data/biblioteche.json and the clock, and the libraries' web page
   (/biblioteche.html?lc=it|en, the page ALocListWebSY shows) with that status; their pictures are served by Immagini. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

class Biblioteche {

	static void registra(final LibraryServer s) {
		// format=aperture&p=<cdPolo> (all the libraries) or &b=<cd>: {"RESULT":[{cd, ds: APERTA|CHIUSA|PAUSA}]}
		s.formato("aperture", r -> {
			JSONObject orari = s.oggetto("biblioteche").getJSONObject("orari");
			JSONArray result = new JSONArray();
			for (Iterator<String> k = orari.keys(); k.hasNext(); ) {
				String cd = k.next();
				if (r.get("b") == null || r.get("b").equals(cd))
					result.put(new JSONObject().put("cd", cd).put("ds", stato(orari.getJSONObject(cd), new Date())));
			}
			return new JSONObject().put("RESULT", result);
		});
		// the libraries' page, in Italian or English (lc): each library with its status now
		s.percorso("/biblioteche.html", r -> {
			boolean it = "it".equals(r.get("lc", "it"));
			JSONObject d = s.oggetto("biblioteche"), nomi = d.getJSONObject("nomi");
			StringBuilder html = new StringBuilder("<html><body><h1>" + (it ? "Le biblioteche" : "The libraries") + "</h1><ul>");
			for (Iterator<String> k = nomi.keys(); k.hasNext(); ) {
				String cd = k.next();
				JSONObject orario = d.getJSONObject("orari").optJSONObject(cd);
				html.append("<li>").append(nomi.getString(cd)).append(": ")
						.append(orario == null ? "" : stato(orario, new Date())).append("</li>");
			}
			return new LibraryServer.Risposta(200, "text/html; charset=utf-8",
					html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
		});
	}

	/** APERTA inside an opening slot of the day, PAUSA between two of them, CHIUSA otherwise. */
	static String stato(JSONObject orario, Date quando) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(quando);
		int giorno = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 = lunedì
		JSONArray fasce = orario.optJSONArray(String.valueOf(giorno));
		String ora = new SimpleDateFormat("HH:mm").format(quando);
		for (int i = 0; fasce != null && i < fasce.length(); i++) {
			String[] f = fasce.getString(i).split("-");
			if (ora.compareTo(f[0]) >= 0 && ora.compareTo(f[1]) < 0)
				return "APERTA";
			if (i > 0 && ora.compareTo(fasce.getString(i - 1).split("-")[1]) >= 0 && ora.compareTo(f[0]) < 0)
				return "PAUSA";
		}
		return "CHIUSA";
	}
}
