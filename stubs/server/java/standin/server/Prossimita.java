/* Stand-in for the library server's proximity calls (POST ac=prox for a logged-in reader, ac=proxnu otherwise),
   made when a library's beacon is detected: the library's current news (data/notizie.json, by cdBibl) and the
   titles it shows near its beacon (data/prossimita.json), each part only if asked (news=S, titoli=S). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Prossimita {

	static void registra(final LibraryServer s) {
		// bb=<library>&news=S|N&titoli=S|N: {news, tipologie} for LNotizie, {DS_RESULT, html, RESULT} for LTitoli
		LibraryServer.Azione prox = r -> {
			String bb = r.get("bb", "");
			JSONObject out = new JSONObject().put("tipologie", s.oggetto("notizie").getJSONArray("tipologie"));
			if ("S".equals(r.get("news"))) {
				String oggi = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				JSONArray news = new JSONArray();
				for (JSONObject x : Notizie.notizie(s))
					if (bb.equals(x.optString("cdBibl")) && x.optString("dataA", oggi).compareTo(oggi) >= 0)
						news.put(x);
				out.put("news", news);
			}
			JSONObject bib = s.oggetto("prossimita").getJSONObject("biblioteche").optJSONObject(bb);
			JSONArray titoli = new JSONArray();
			if ("S".equals(r.get("titoli")) && bib != null) {
				JSONArray cds = bib.getJSONArray("titoli");
				for (int i = 0; i < cds.length(); i++)
					for (JSONObject d : Catalogo.documenti(s))
						if (d.getString("source").equals(cds.getString(i)) && Catalogo.biblioteche(d).contains(bb))
							titoli.put(Catalogo.risultato(d).put("cover", LibraryServer.BASE + "/copertina/" + d.getString("source") + ".png"));
			}
			return out.put("DS_RESULT", bib == null ? "" : bib.getString("ds")).put("html", bib == null ? "" : bib.getString("html"))
					.put("RESULT", titoli);
		};
		s.azione("prox", prox);
		s.azione("proxnu", prox);
	}
}
