/* Stand-in for the library server's gamification (gamStatus, gamHistory, gamActivity): the points of each enrolled
   reader are the sum of their recorded activities; the level, the next one and what is missing follow from the levels'
   thresholds in data/gamification.json, where badges and contributions are kept too. An activity (e.g. share) adds
   its points. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Iterator;

class Gamification {

	static void registra(final LibraryServer s) {
		// gamStatus: the reader's level, points, badges and contributions; {} for a reader not taking part
		s.azione("gamStatus", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject g = s.oggetto("gamification").getJSONObject("lettori").optJSONObject(l.getString("us"));
			if (g == null)
				return new JSONObject();
			int punti = punti(g);
			JSONArray livelli = s.oggetto("gamification").getJSONArray("livelli");
			int n = 0;
			while (n + 1 < livelli.length() && livelli.getJSONObject(n + 1).getInt("da") <= punti)
				n++;
			JSONObject liv = livelli.getJSONObject(n), pross = livelli.getJSONObject(Math.min(n + 1, livelli.length() - 1));
			int mancano = Math.max(0, pross.getInt("da") - punti);
			int percent = liv == pross ? 100 : 100 * (punti - liv.getInt("da")) / (pross.getInt("da") - liv.getInt("da"));
			return new JSONObject().put("avatar", g.getString("avatar")).put("nominative", l.getString("nome") + " " + l.getString("cognome"))
					.put("nickname", g.getString("nickname")).put("points", punti).put("mancano", mancano).put("percent", percent)
					.put("level", liv).put("nextLevel", pross).put("badges", g.getJSONArray("badges")).put("contrib", g.getJSONArray("contrib"))
					.put("expire", Notizie.data(g.getString("expire")));
		});
		// gamHistory: a summary by kind of activity and the activities, newest first
		s.azione("gamHistory", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject g = s.oggetto("gamification").getJSONObject("lettori").optJSONObject(l.getString("us"));
			if (g == null)
				return new JSONObject();
			JSONObject tipi = s.oggetto("gamification").getJSONObject("attivita");
			JSONArray storia = g.getJSONArray("storia"), history = new JSONArray(), summary = new JSONArray();
			for (int i = storia.length() - 1; i >= 0; i--)
				history.put(new JSONObject().put("id", i + 1).put("points", storia.getJSONObject(i).getInt("points"))
						.put("ds", storia.getJSONObject(i).getString("ds")));
			int id = 0;
			for (Iterator<String> k = tipi.keys(); k.hasNext(); ) {
				String tipo = k.next();
				int quante = 0;
				for (int i = 0; i < storia.length(); i++)
					if (storia.getJSONObject(i).getString("activity").equals(tipo))
						quante++;
				if (quante > 0)
					summary.put(new JSONObject().put("id", ++id).put("number", quante).put("ds", tipi.getJSONObject(tipo).getString("ds")));
			}
			return new JSONObject().put("historyTitle", "Le tue attività").put("summaryTitle", "Riepilogo")
					.put("summary", summary).put("history", history);
		});
		// gamActivity activity=<kind>: records an activity of the reader, with its points
		s.azione("gamActivity", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject g = s.oggetto("gamification").getJSONObject("lettori").optJSONObject(l.getString("us"));
			JSONObject tipo = s.oggetto("gamification").getJSONObject("attivita").optJSONObject(r.get("activity", ""));
			if (g == null || tipo == null)
				return LibraryServer.errore("gam.activity", "Attività non riconosciuta");
			g.getJSONArray("storia").put(new JSONObject().put("activity", r.get("activity")).put("points", tipo.getInt("punti"))
					.put("ds", tipo.getString("ds") + " del " + new SimpleDateFormat(Sale.GIORNO).format(new java.util.Date())));
			return LibraryServer.ok("OK");
		});
	}

	static int punti(JSONObject g) throws Exception {
		int p = 0;
		for (int i = 0; i < g.getJSONArray("storia").length(); i++)
			p += g.getJSONArray("storia").getJSONObject(i).getInt("points");
		return p;
	}
}
