/* Stand-in for the library server's news calls (pda.do format=news, newsFiglie, newsDet): news items with
   categories, dates, images (served by Immagini) and parents, from data/notizie.json. Dates there may be days from
   today ("+2"). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Iterator;

class Notizie {

	static void registra(final LibraryServer s) {
		// format=news&n=SIZE: the published news, at most n; tutte=S for the notice board. With If-Modified-Since,
		// 304 when the news haven't changed since (they change only when the data are reloaded)
		s.formato("news", r -> {
			JSONObject d = s.oggetto("notizie");
			String ims = r.headers.get("if-modified-since");
			if (ims != null && ZonedDateTime.parse(ims, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= s.caricati)
				return new LibraryServer.Risposta(304, "application/json", new byte[0]);
			int n = Integer.parseInt(r.get("n", "1000"));
			JSONArray news = new JSONArray();
			for (JSONObject x : notizie(s))
				if (news.length() < n || "S".equals(r.get("tutte")))
					news.put(x);
			return new JSONObject().put("news", news).put("tipologie", d.getJSONArray("tipologie"));
		});
		// format=newsFiglie&ID=: the children of a news item; without children the answer has no newsFiglie
		s.formato("newsFiglie", r -> {
			JSONArray figlie = new JSONArray();
			for (JSONObject x : notizie(s))
				if (String.valueOf(x.opt("idPadre")).equals(r.get("ID")))
					figlie.put(x);
			return figlie.length() == 0 ? new JSONObject() : new JSONObject().put("newsFiglie", figlie);
		});
		// format=newsDet&id=: one news item
		s.formato("newsDet", r -> {
			for (JSONObject x : notizie(s))
				if (String.valueOf(x.getInt("id")).equals(r.get("id")))
					return x;
			return LibraryServer.errore("news.notfound", "Notizia non trovata");
		});
	}

	/** The news items, with their relative dates made absolute. */
	static java.util.List<JSONObject> notizie(LibraryServer s) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<>();
		JSONArray news = s.oggetto("notizie").getJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			JSONObject x = new JSONObject(news.getJSONObject(i).toString());
			for (Iterator<String> k = x.keys(); k.hasNext(); ) {
				String key = k.next();
				if (key.startsWith("data") || key.startsWith("prenoData"))
					x.put(key, data(x.getString(key)));
			}
			out.add(x);
		}
		return out;
	}

	/** "+n" / "-n" days from today as yyyy-MM-dd; other values as they are. */
	static String data(String v) {
		if (!v.matches("[+-]\\d+"))
			return v;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(v.replace("+", "")));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
