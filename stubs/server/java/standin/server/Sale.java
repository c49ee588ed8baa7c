/* Stand-in for the library server's room and equipment reservations (prenoSale, listaProprietari, listaRisorse,
   prenoSaleInsert, prenoSaleDelete) and event bookings (eventiPrenoList, eventiPrenoAgg, eventiPrenoCanc).
   data/sale.json keeps the owners, the resources with their places and daily time slots, and everyone's bookings
   (free places = places - booked); data/eventi.json keeps the readers' event bookings, which also change the booked
   places of the news items (data/notizie.json). Dates there may be days from today ("+2"). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class Sale {

	static final String GIORNO = "dd/MM/yyyy";

	static void registra(final LibraryServer s) {
		// prenoSale [scadute=s]: the reader's bookings still to come, or the past ones
		s.azione("prenoSale", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return nonAutenticato();
			JSONObject d = s.oggetto("sale");
			boolean scadute = "s".equalsIgnoreCase(r.get("scadute"));
			JSONArray out = new JSONArray();
			for (JSONObject p : prenotazioni(s))
				if (p.getString("us").equals(l.getString("us")) && passata(p) == scadute) {
					JSONObject ris = risorsa(s, p.getInt("IDRISORSA"));
					JSONObject prop = proprietario(s, ris.getInt("ID_PROP"));
					out.put(new JSONObject().put("IDPRENO", p.getInt("IDPRENO")).put("DSRISORSA", ris.getString("DSRISORSA"))
							.put("DSPROP", prop.getString("DS")).put("INDIRIZZO", ris.optString("INDIRIZZO"))
							.put("EMAIL", ris.optString("EMAIL")).put("TELEFONO", ris.optString("TELEFONO"))
							.put("CP_ROOM_RESERVATION_INFO", d.optString("CP_ROOM_RESERVATION_INFO"))
							.put("DSRISORSA_ESTESA", ris.optString("DSESTESA")).put("DATA", p.getString("DATA"))
							.put("ORA_DA", p.getString("ORA_DA")).put("ORA_A", fascia(ris, p.getString("ORA_DA")))
							.put("NR_POSTI", p.getInt("NR_POSTI")));
				}
			return new JSONObject().put("PRENOTAZIONI", out);
		});
		// listaProprietari: the owners with rooms (S) and with equipment (A)
		s.azione("listaProprietari", r -> {
			if (Lettori.lettore(s, r) == null)
				return nonAutenticato();
			JSONObject out = new JSONObject();
			for (String tp : new String[] {"S", "A"}) {
				JSONArray props = new JSONArray();
				JSONArray a = s.oggetto("sale").getJSONArray("proprietari");
				for (int i = 0; i < a.length(); i++)
					if (!risorse(s, a.getJSONObject(i).getInt("ID"), tp).isEmpty())
						props.put(a.getJSONObject(i));
				out.put("PROPRIETARI_" + tp, props);
			}
			return out;
		});
		// listaRisorse idProp, tpRisorsa, dataDa=d-M-yyyy: the owner's resources of that type, with their time slots and
		// free places from the day after dataDa for the next GIORNI days
		s.azione("listaRisorse", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return nonAutenticato();
			JSONObject d = s.oggetto("sale");
			Calendar da = Calendar.getInstance();
			da.setTime(new SimpleDateFormat("d-M-yyyy").parse(r.get("dataDa")));
			int attive = 0;
			for (JSONObject p : prenotazioni(s))
				if (p.getString("us").equals(l.getString("us")) && !passata(p))
					attive++;
			boolean prenotabile = attive < d.getInt("maxPrenotazioni");
			JSONArray out = new JSONArray();
			for (JSONObject ris : risorse(s, Integer.parseInt(r.get("idProp", "0")), r.get("tpRisorsa", "S"))) {
				JSONArray orari = new JSONArray();
				Calendar c = (Calendar) da.clone();
				for (int g = 0; prenotabile && g < d.getInt("giorni"); g++) {
					c.add(Calendar.DATE, 1);
					String giorno = new SimpleDateFormat(GIORNO).format(c.getTime());
					JSONArray fasce = ris.getJSONArray("ORARI");
					for (int i = 0; i < fasce.length(); i++) {
						String oraDa = fasce.getJSONArray(i).getString(0);
						orari.put(new JSONObject().put("giorno", giorno).put("ora_da", oraDa)
								.put("label", oraDa + " - " + fasce.getJSONArray(i).getString(1))
								.put("dispo", liberi(s, ris, giorno, oraDa)));
					}
				}
				out.put(new JSONObject(ris.toString()).put("PRENOTABILE", prenotabile).put("ORARI", orari));
			}
			return new JSONObject().put("RISORSE", out).put("CP_ROOM_RESERVATION_INFO", d.optString("CP_ROOM_RESERVATION_INFO"));
		});
		// prenoSaleInsert idRisorsa, data=dd-MM-yyyy, orario (start of the slot), nrPosti
		s.azione("prenoSaleInsert", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return nonAutenticato();
			JSONObject ris = risorsa(s, Integer.parseInt(r.get("idRisorsa", "0")));
			String giorno = r.get("data", "").replace("-", "/");
			int posti = Integer.parseInt(r.get("nrPosti", "1"));
			if (ris == null || fascia(ris, r.get("orario")) == null)
				return LibraryServer.errore("preno.risorsa", "Risorsa o fascia oraria inesistente");
			JSONObject nuova = new JSONObject().put("us", l.getString("us")).put("IDRISORSA", ris.getInt("IDRISORSA"))
					.put("DATA", giorno).put("ORA_DA", r.get("orario")).put("NR_POSTI", posti);
			if (!giorno.matches("\\d\\d/\\d\\d/\\d{4}") || iniziata(nuova))
				return LibraryServer.errore("preno.data", "Data non prenotabile");
			if (posti < 1)
				return LibraryServer.errore("preno.posti", "Numero di posti non valido");
			if (posti > ris.getInt("MAX_POSTI_PRENOTABILI"))
				return LibraryServer.errore("preno.posti", "Si possono prenotare al massimo " + ris.getInt("MAX_POSTI_PRENOTABILI") + " posti");
			if (liberi(s, ris, giorno, r.get("orario")) < posti)
				return LibraryServer.errore("preno.esaurita", "Posti non disponibili nella fascia oraria scelta");
			JSONArray a = s.oggetto("sale").getJSONArray("prenotazioni");
			int id = 0;
			for (int i = 0; i < a.length(); i++)
				id = Math.max(id, a.getJSONObject(i).getInt("IDPRENO"));
			a.put(nuova.put("IDPRENO", id + 1));
			return LibraryServer.ok("Prenotazione effettuata: " + ris.getString("DSRISORSA") + " il " + giorno + " alle " + r.get("orario"));
		});
		// prenoSaleDelete idPreno: one of the reader's bookings not yet begun
		s.azione("prenoSaleDelete", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return nonAutenticato();
			JSONArray a = s.oggetto("sale").getJSONArray("prenotazioni");
			for (int i = 0; i < a.length(); i++) {
				JSONObject p = a.getJSONObject(i);
				if (String.valueOf(p.getInt("IDPRENO")).equals(r.get("idPreno")) && p.getString("us").equals(l.getString("us"))) {
					if (iniziata(assoluta(p)))
						return LibraryServer.errore("preno.iniziata", "La prenotazione non si può più annullare");
					a.remove(i);
					return LibraryServer.ok("Prenotazione annullata");
				}
			}
			return LibraryServer.errore("preno.notfound", "Prenotazione inesistente");
		});

		// eventiPrenoList: the reader's event bookings, with the events' data
		s.azione("eventiPrenoList", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return nonAutenticato();
			JSONArray out = new JSONArray();
			JSONArray a = s.oggetto("eventi").getJSONArray("prenotazioni");
			for (int i = 0; i < a.length(); i++) {
				JSONObject p = a.getJSONObject(i);
				JSONObject n = notizia(s, p.getInt("idNews"), true);
				if (p.getString("us").equals(l.getString("us")) && n != null)
					out.put(new JSONObject().put("id", i + 1).put("idNews", n.getInt("id")).put("posti", p.getInt("posti"))
							.put("cdBiblio", n.optString("cdBibl")).put("titolo", n.getString("titolo"))
							.put("dataDa", n.optString("dataDa")).put("dataA", n.optString("dataA"))
							.put("oraDa", n.optString("oraDa") + ":00.0").put("oraA", n.optString("oraA") + ":00.0")
							.put("imgSquared", n.optString("imgSquared")).put("inizioPreno", n.optString("prenoDataDa") + " 00:00:00.0")
							.put("dettagli", n.optString("testo")));
			}
			return new JSONObject().put("EVENTI", out);
		});
		// eventiPrenoAgg numPosti, idEvento: books (or changes to) numPosti places; eventiPrenoCanc idEvento
		s.azione("eventiPrenoAgg", r -> prenotaEvento(s, r, Integer.parseInt(r.get("numPosti", "0"))));
		s.azione("eventiPrenoCanc", r -> prenotaEvento(s, r, 0));
	}

	/** Sets the reader's places for the event (0 cancels), within the event's booking dates and free places. */
	static JSONObject prenotaEvento(LibraryServer s, LibraryServer.Richiesta r, int posti) throws Exception {
		JSONObject l = Lettori.lettore(s, r);
		if (l == null)
			return nonAutenticato();
		int id = Integer.parseInt(r.get("idEvento", "0"));
		JSONObject n = notizia(s, id, true);
		if (n == null || !n.optBoolean("prenotabile"))
			return ko("Evento non prenotabile");
		JSONArray a = s.oggetto("eventi").getJSONArray("prenotazioni");
		int mia = -1;
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("us").equals(l.getString("us")) && a.getJSONObject(i).getInt("idNews") == id)
				mia = i;
		int prima = mia < 0 ? 0 : a.getJSONObject(mia).getInt("posti");
		if (posti == 0 && mia < 0)
			return ko("Nessuna prenotazione per questo evento");
		String oggi = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (oggi.compareTo(n.getString("prenoDataDa")) < 0 || oggi.compareTo(n.getString("prenoDataA")) > 0)
			return ko("Le prenotazioni per questo evento non sono aperte");
		if (posti > n.getInt("numeroPostiMax"))
			return ko("Si possono prenotare al massimo " + n.getInt("numeroPostiMax") + " posti");
		int prenotati = n.getInt("numeroPostiPreno") - prima + posti;
		if (prenotati > n.getInt("numeroPostiTot"))
			return ko("Posti esauriti");
		if (posti == 0)
			a.remove(mia);
		else if (mia < 0)
			a.put(new JSONObject().put("us", l.getString("us")).put("idNews", id).put("posti", posti));
		else
			a.getJSONObject(mia).put("posti", posti);
		notizia(s, id, false).put("numeroPostiPreno", prenotati);
		return LibraryServer.ok(posti == 0 ? "Prenotazione annullata" : "Prenotazione effettuata");
	}

	/** A news item: with its dates made absolute (a copy), or the kept one. */
	static JSONObject notizia(LibraryServer s, int id, boolean copia) throws Exception {
		if (copia) {
			for (JSONObject n : Notizie.notizie(s))
				if (n.getInt("id") == id)
					return n;
			return null;
		}
		JSONArray news = s.oggetto("notizie").getJSONArray("news");
		for (int i = 0; i < news.length(); i++)
			if (news.getJSONObject(i).getInt("id") == id)
				return news.getJSONObject(i);
		return null;
	}

	static JSONObject ko(String msg) throws Exception {
		return new JSONObject().put("KO", msg).put("message", msg);
	}

	static JSONObject nonAutenticato() throws Exception {
		return LibraryServer.errore("error.authentication.ko", "Utente non autenticato");
	}

	static JSONObject proprietario(LibraryServer s, int id) throws Exception {
		JSONArray a = s.oggetto("sale").getJSONArray("proprietari");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("ID") == id)
				return a.getJSONObject(i);
		return null;
	}

	static JSONObject risorsa(LibraryServer s, int id) throws Exception {
		JSONArray a = s.oggetto("sale").getJSONArray("risorse");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("IDRISORSA") == id)
				return a.getJSONObject(i);
		return null;
	}

	static List<JSONObject> risorse(LibraryServer s, int idProp, String tipo) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = s.oggetto("sale").getJSONArray("risorse");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("ID_PROP") == idProp && a.getJSONObject(i).getString("TIPO").equals(tipo))
				out.add(a.getJSONObject(i));
		return out;
	}

	/** The end of the resource's time slot that starts at oraDa, or null. */
	static String fascia(JSONObject ris, String oraDa) throws Exception {
		JSONArray fasce = ris.getJSONArray("ORARI");
		for (int i = 0; i < fasce.length(); i++)
			if (fasce.getJSONArray(i).getString(0).equals(oraDa))
				return fasce.getJSONArray(i).getString(1);
		return null;
	}

	/** The places of the resource not yet booked in that slot. */
	static int liberi(LibraryServer s, JSONObject ris, String giorno, String oraDa) throws Exception {
		int liberi = ris.getInt("POSTI");
		for (JSONObject p : prenotazioni(s))
			if (p.getInt("IDRISORSA") == ris.getInt("IDRISORSA") && p.getString("DATA").equals(giorno) && p.getString("ORA_DA").equals(oraDa))
				liberi -= p.getInt("NR_POSTI");
		return liberi;
	}

	/** All the bookings, with their dates made absolute (copies), by date and time. */
	static List<JSONObject> prenotazioni(LibraryServer s) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = s.oggetto("sale").getJSONArray("prenotazioni");
		for (int i = 0; i < a.length(); i++)
			out.add(assoluta(a.getJSONObject(i)));
		out.sort((x, y) -> inizio(x).compareTo(inizio(y)));
		return out;
	}

	static JSONObject assoluta(JSONObject p) throws Exception {
		return new JSONObject(p.toString()).put("DATA", giorno(p.getString("DATA")));
	}

	/** "+n" / "-n" days from today as dd/MM/yyyy; other values as they are. */
	static String giorno(String v) {
		if (!v.matches("[+-]\\d+"))
			return v;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, Integer.parseInt(v.replace("+", "")));
		return new SimpleDateFormat(GIORNO).format(c.getTime());
	}

	static Date inizio(JSONObject p) {
		try {
			return new SimpleDateFormat(GIORNO + " HH:mm").parse(p.getString("DATA") + " " + p.getString("ORA_DA"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean iniziata(JSONObject p) {
		return !inizio(p).after(new Date());
	}

	/** A booking of a day before today. */
	static boolean passata(JSONObject p) throws Exception {
		Calendar oggi = Calendar.getInstance();
		oggi.set(Calendar.HOUR_OF_DAY, 0);
		oggi.set(Calendar.MINUTE, 0);
		return inizio(p).before(oggi.getTime());
	}
}
