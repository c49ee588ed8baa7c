/* Stand-in for the library server's messages to the readers (getPDAMessage, setPDAMsgR, delPDAMsg): each reader's
   messages with their state (N unread, L read), newest first, from data/messaggi.json. Dates there may be days from
   today with a time ("-1 09:30:00"). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class Messaggi {

	static void registra(final LibraryServer s) {
		// getPDAMessage: {"comunicazioni":[{id, dsBreve, dsEstesa, dsStato, flPush, dtInvio yyyy-MM-dd HH:mm:ss, dsMittente}]}
		s.azione("getPDAMessage", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			List<JSONObject> mess = new ArrayList<>();
			for (JSONObject m : messaggi(s, l))
				mess.add(new JSONObject(m.toString()).put("dtInvio", data(m.getString("dtInvio"))));
			mess.sort((a, b) -> b.optString("dtInvio").compareTo(a.optString("dtInvio")));
			JSONArray out = new JSONArray();
			for (JSONObject m : mess) {
				m.remove("us");
				out.put(m);
			}
			return new JSONObject().put("comunicazioni", out);
		});
		// setPDAMsgR idMess: the message is read; delPDAMsg idMess: the message is deleted
		s.azione("setPDAMsgR", r -> messaggio(s, r, false));
		s.azione("delPDAMsg", r -> messaggio(s, r, true));
	}

	static JSONObject messaggio(LibraryServer s, LibraryServer.Richiesta r, boolean cancella) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return Sale.nonAutenticato();
		JSONArray a = s.oggetto("messaggi").getJSONArray("messaggi");
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.getJSONObject(i);
			if (String.valueOf(m.getInt("id")).equals(r.get("idMess")) && m.getString("us").equals(l.getString("us"))) {
				if (cancella)
					a.remove(i);
				else
					m.put("dsStato", "L");
				return LibraryServer.ok(cancella ? "Messaggio cancellato" : "OK");
			}
		}
		return LibraryServer.errore("messaggio.notfound", "Messaggio inesistente");
	}

	static List<JSONObject> messaggi(LibraryServer s, JSONObject l) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = s.oggetto("messaggi").getJSONArray("messaggi");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("us").equals(l.getString("us")))
				out.add(a.getJSONObject(i));
		return out;
	}

	/** "-n HH:mm:ss" (n days from today) as yyyy-MM-dd HH:mm:ss; other values as they are. */
	static String data(String v) {
		if (!v.matches("[+-]\\d+ .*"))
			return v;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, Integer.parseInt(v.substring(0, v.indexOf(' ')).replace("+", "")));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + v.substring(v.indexOf(' '));
	}
}
