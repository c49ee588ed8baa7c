/*
 * Robolectric tests of room and equipment reservations and event bookings against the
 * LibraryServer. Helpers store ciphered credentials as a login would, post requests straight to
 * the server's pda.do as a second client, open drawer entries, wait for dialogs and press their
 * buttons, and walk the chain of owner, resource, day and time slot. Tests change the server's
 * bookings and then check both the screens and the server's own replies. Before each test the
 * history flag is reset and real spinner selection is switched on; after each test the selection
 * property is cleared.
 */
package it.zalrotia.mylib;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static it.zalrotia.mylib.ServicesTest.campo;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.ANewsDetail;
import it.zalrotia.mylib.activities.ANewsList;
import it.zalrotia.mylib.activities.APrenotazioniAggiungi;
import it.zalrotia.mylib.activities.APrenotazioniList;
import it.zalrotia.mylib.activities.localization.ALocDetail;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import standin.server.LibraryServer;

/** Room and equipment reservations, event bookings. */
public class RoomsTest extends ConServer {

	/** Stores the reader's credentials as a successful login does. */
	static void accedi(String us, String pw) {
		// Credentials are stored ciphered, the same way the login screen stores them. commit()
		// writes synchronously, so the next screen reads them.
		Profile.getPreferences().edit().putString(Credentials.USERNAME, Credentials.cipher(us))
				.putString(Credentials.PASSWORD, Credentials.cipher(pw)).commit();
	}

	/** A call to the stand-in server, as another client would make it (key, value...). */
	static JSONObject server(String... kv) throws Exception {
		// Builds a form body of &key=value pairs with URL-encoded values, and substring(1) drops
		// the leading &. kv must hold pairs: an odd count throws an index error.
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(LibraryServer.BASE + "/pda.do").openConnection();
		// Setting output makes this a POST with the form as its body. The reply is read whole and
		// parsed as a JSON object.
		c.setDoOutput(true);
		c.getOutputStream().write(q.substring(1).getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** The home screen, logged in, and the screen of one of its drawer's entries. */
	static Activity menu(int voce) throws Exception {
		accedi("mrossi", "segreta1");
		AHome home = avvia(AHome.class, new Intent());
		// Calls the drawer's handler directly, as if the entry had been tapped, and then takes the
		// screen it starts.
		home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(voce));
		return successiva(home);
	}

	/** The dialog shown next after the given one (not a progress dialog). */
	static Dialog dialogo(Dialog dopo) {
		// Passing null accepts any showing dialog. Otherwise the wait lasts until a different
		// dialog is showing. Progress dialogs are skipped because they appear while a request is
		// running.
		attendi(() -> ShadowDialog.getLatestDialog() != dopo && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a button of a dialog; its listener runs on the main looper. */
	static void premi(Dialog d, int bottone) {
		(d instanceof AlertDialog ? ((AlertDialog) d).getButton(bottone) : ((androidx.appcompat.app.AlertDialog) d).getButton(bottone)).performClick();
		// Idling the looper lets whatever the listener posted, such as a request or a new dialog,
		// start before the caller checks.
		shadowOf(getMainLooper()).idle();
	}

	static String testo(Dialog d) {
		// Only a platform AlertDialog's message can be read this way.
		return shadowOf((AlertDialog) d).getMessage().toString();
	}

	static String giorno(int traGiorni) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, traGiorni);
		// A date traGiorni days from today as dd/MM/yyyy; giorno(1) is tomorrow. It uses the
		// default time zone.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	/** Spinners tell their selection on layout, as on a device (Robolectric would also tell it at once). */
	@Before
	public void attuali() {
		// The bookings list is reset to current bookings, since the history flag is static and a
		// test may have left it switched on.
		APrenotazioniList.setStorico(false);
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void fine() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void prenotazioniAttualiEStoricoAnnullaUna() throws Exception {
		Activity a = menu(R.id.nav_prenotazioni);
		ListView lista = a.findViewById(R.id.listViewPreno);
		attendi(() -> lista.getAdapter() != null);
		assertEquals(1, lista.getAdapter().getCount());
		View riga = lista.getAdapter().getView(0, null, lista);
		assertEquals("Sala studio", campo(riga, R.id.item));
		assertEquals("09:00 - 13:00", campo(riga, R.id.orario));
		// Deleting asks for confirmation, and the confirming dialog is the first one shown.
		riga.findViewById(R.id.trash).performClick();
		premi(dialogo(null), BUTTON_POSITIVE);
		attendi(() -> lista.getAdapter().getCount() == 0);
		// The server confirms that the booking is gone, not just the row on screen.
		assertEquals(0, server("ac", "prenoSale", "us", "mrossi", "pw", "segreta1").getJSONArray("PRENOTAZIONI").length());

		// Switching to history starts a new activity that lists past bookings.
		a.findViewById(R.id.scambiaStoricoAttuale).performClick();
		Activity storico = successiva(a);
		ListView passate = storico.findViewById(R.id.listViewPreno);
		attendi(() -> passate.getAdapter() != null);
		assertEquals("Sala riunioni", campo(passate.getAdapter().getView(0, null, passate), R.id.item));
	}

	/** Owner, resource, day: the spinner of that day's time slots. */
	static Spinner fasce(APrenotazioniAggiungi a, int proprietario, int risorsa, int giorno) {
		Spinner proprietari = a.findViewById(R.id.spinnerProprietario);
		Spinner risorse = a.findViewById(R.id.spinnerRisorsa);
		// An owner index of 0 keeps the preselected owner. Then prima is null and any resource
		// adapter is accepted. Otherwise the old adapter is remembered so the wait can see it
		// replaced.
		Object prima = proprietario > 0 ? risorse.getAdapter() : null;
		attendi(() -> proprietari.getAdapter() != null);
		if (proprietario > 0)
			proprietari.setSelection(proprietario, false);
		// The wait lasts until the resource spinner has a new adapter for the chosen owner that is
		// long enough to select risorsa.
		attendi(() -> risorse.getAdapter() != null && risorse.getAdapter() != prima && risorse.getAdapter().getCount() > risorsa);
		RecyclerView giorni = a.findViewById(R.id.dateHorList);
		// The day list is rebuilt once a resource is chosen. The wait lasts until a new adapter is
		// set and the row at that day has been laid out.
		Object giorniPrima = giorni.getAdapter();
		risorse.setSelection(risorsa, false);
		attendi(() -> giorni.getAdapter() != giorniPrima && giorni.findViewHolderForAdapterPosition(giorno) != null);
		// Each day row holds its own time-slot spinner.
		return giorni.findViewHolderForAdapterPosition(giorno).itemView.findViewById(R.id.spinnerOrario);
	}

	static JSONObject fascia(int risorsa, int giorno, int fascia) throws Exception {
		// The server expects the date as d-M-yyyy, without zero padding.
		String oggi = new SimpleDateFormat("d-M-yyyy").format(new java.util.Date());
		JSONArray r = server("ac", "listaRisorse", "us", "mrossi", "pw", "segreta1", "idProp", "1", "tpRisorsa", "S", "dataDa", oggi).getJSONArray("RISORSE");
		// ORARI holds two slots per day, so day 0, slot 1 is index 1 and day 1, slot 0 is index 2.
		return r.getJSONObject(risorsa).getJSONArray("ORARI").getJSONObject(giorno * 2 + fascia);
	}

	@Test
	public void prenotaUnaSalaNellaFasciaConPostiLiberi() throws Exception {
		Activity lista = menu(R.id.nav_prenotazioni);
		lista.findViewById(R.id.fab).performClick();
		APrenotazioniAggiungi a = (APrenotazioniAggiungi) successiva(lista);
		// Sala riunioni, tomorrow: the 10:00 slot is full, only 15:00 is offered
		Spinner orari = fasce(a, 1, 2, 0);
		// The 10:00 slot is left out because it is full. The spinner has two entries, and the
		// 15:00 slot is the second.
		assertEquals(2, orari.getAdapter().getCount());
		assertEquals("15:00 - 17:00", orari.getAdapter().getItem(1));
		// Choosing a slot opens the confirmation dialog at once.
		orari.setSelection(1, false);
		Dialog conferma = dialogo(null);
		premi(conferma, BUTTON_POSITIVE);
		AlertDialog esito = (AlertDialog) dialogo(conferma);
		assertEquals("Prenotazione effettuata: Sala riunioni il " + giorno(1) + " alle 15:00", testo(esito));
		// The server now reports no free places in that slot.
		assertEquals(0, fascia(1, 0, 1).getInt("dispo"));
		premi(esito, BUTTON_POSITIVE);
		// Dismissing the outcome returns to a fresh bookings list.
		ListView prenotazioni = successiva(a).findViewById(R.id.listViewPreno);
		attendi(() -> prenotazioni.getAdapter() != null);
		assertEquals("Sala riunioni", campo(prenotazioni.getAdapter().getView(0, null, prenotazioni), R.id.item));
	}

	@Test
	public void dallaBibliotecaIlProprietarioEGiaScelto() throws Exception {
		accedi("mrossi", "segreta1");
		// Opened for the library with code BRIB02, which already names the owner of the rooms.
		Activity biblioteca = avvia(ALocDetail.class, new Intent().putExtra("cd", "BRIB02"));
		assertEquals("Prenota sale", campo(biblioteca, R.id.locPreno));
		biblioteca.findViewById(R.id.locPreno).performClick();
		APrenotazioniAggiungi a = (APrenotazioniAggiungi) successiva(biblioteca);
		// Index 0 keeps the owner that came from the library screen.
		Spinner orari = fasce(a, 0, 1, 0);
		assertEquals("Biblioteca Ragazzi Il Gufo", ((Spinner) a.findViewById(R.id.spinnerProprietario)).getSelectedItem());
		assertEquals("Sala lettura ragazzi", ((Spinner) a.findViewById(R.id.spinnerRisorsa)).getSelectedItem());
		assertEquals("15:00 - 18:00", orari.getAdapter().getItem(1));
		// equipment: only the Civica has some
		a.findViewById(R.id.radioAttrezzature).performClick();
		Spinner proprietari = a.findViewById(R.id.spinnerProprietario);
		attendi(() -> proprietari.getAdapter().getCount() == 2);
		orari = fasce(a, 1, 1, 0);
		assertEquals("Postazione PC", ((Spinner) a.findViewById(R.id.spinnerRisorsa)).getSelectedItem());
		assertEquals("11:00 - 13:00", orari.getAdapter().getItem(2));
	}

	@Test
	public void postiPresiDaAltriESenzaCredenziali() throws Exception {
		Activity lista = menu(R.id.nav_prenotazioni);
		lista.findViewById(R.id.fab).performClick();
		APrenotazioniAggiungi a = (APrenotazioniAggiungi) successiva(lista);
		Spinner orari = fasce(a, 1, 2, 0);
		// The slot is picked before the other client books, so the screen still offers it.
		orari.setSelection(1, false);
		Dialog conferma = dialogo(null);
		// meanwhile another reader takes the only place
		server("ac", "prenoSaleInsert", "us", "lbianchi", "pw", "prima1", "idRisorsa", "12", "data", giorno(1).replace("/", "-"), "orario", "15:00", "nrPosti", "1");
		premi(conferma, BUTTON_POSITIVE);
		// Confirming now fails, and the server's refusal is shown in the next dialog.
		assertEquals("Posti non disponibili nella fascia oraria scelta", testo(dialogo(conferma)));

		// Without credentials, the bookings list sends the reader to the login screen.
		Credentials.reset(a);
		APrenotazioniList.setStorico(false);
		Activity fuori = avvia(APrenotazioniList.class, new Intent());
		assertEquals(ALoginSOL.class.getName(), shadowOf(fuori).getNextStartedActivity().getComponent().getClassName());
	}

	/** The detail of a news item, opened from the news list. */
	static ANewsDetail evento(String titolo) throws Exception {
		ANewsList a = avvia(ANewsList.class, new Intent());
		ListView lista = a.findViewById(R.id.listView);
		attendi(() -> lista.getAdapter() != null);
		// Every row whose title matches is clicked. The click is made directly on the ListView
		// with no row view.
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (((News) lista.getAdapter().getItem(i)).getTitolo().equals(titolo))
				lista.performItemClick(null, i, i);
		return (ANewsDetail) successiva(a);
	}

	/** The detail that the given one reopens once the booking is done (after the dialog given). */
	static ANewsDetail riaperto(Activity a, Dialog scelta) throws Exception {
		// Confirms the dialog that follows the choice. The detail then reopens itself to show the
		// new state.
		premi(dialogo(scelta), BUTTON_POSITIVE);
		attendi(() -> shadowOf(a).peekNextStartedActivity() != null);
		return (ANewsDetail) successiva(a);
	}

	@Test
	public void prenotaPostiDiUnEvento() throws Exception {
		accedi("mrossi", "segreta1");
		ANewsDetail d = evento("Letture ad alta voce per bambini");
		Button prenota = d.findViewById(R.id.dn_prenota);
		assertEquals("PRENOTA", prenota.getText().toString());
		prenota.performClick();
		Dialog scelta = dialogo(null);
		((Spinner) scelta.findViewById(R.id.dnd_selezPosti)).setSelection(1, false);
		premi(scelta, BUTTON_POSITIVE);
		ANewsDetail dopo = riaperto(d, scelta);
		assertEquals("2 POSTI PRENOTATI", campo(dopo, R.id.dn_prenota));
		// The event's free places drop to 14 after the two places are booked.
		assertEquals("Posti disponibili: 14", campo(dopo, R.id.dn_postiDisponibili));
	}

	@Test
	public void eventiPrenotatiAnnullaUno() throws Exception {
		// A second booking made through the server first, so the list holds two events.
		server("ac", "eventiPrenoAgg", "us", "mrossi", "pw", "segreta1", "idEvento", "101", "numPosti", "1");
		Activity eventi = menu(R.id.nav_eventiPreno);
		ListView lista = eventi.findViewById(R.id.listViewEventi);
		attendi(() -> lista.getAdapter() != null);
		// Two events are listed, and the one booked earlier in the setup comes first.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("Letture ad alta voce per bambini", campo(lista.getAdapter().getView(1, null, lista), R.id.ev_title));
		View riga = lista.getAdapter().getView(0, null, lista);
		assertEquals("Laboratorio di fumetto", campo(riga, R.id.ev_title));
		assertTrue(campo(riga, R.id.ev_posti).endsWith(": 2"));
		// Editing opens the event's detail, which shows its booking dialog on its own.
		riga.findViewById(R.id.ev_edit).performClick();
		attendi(() -> shadowOf(eventi).peekNextStartedActivity() != null);
		ANewsDetail d = (ANewsDetail) successiva(eventi);
		Dialog scelta = dialogo(null);
		// The neutral button cancels the booking instead of changing it.
		premi(scelta, BUTTON_NEUTRAL);
		ANewsDetail dopo = riaperto(d, scelta);
		assertEquals("PRENOTA", campo(dopo, R.id.dn_prenota));
		// One of the two bookings is left on the server.
		assertEquals(1, server("ac", "eventiPrenoList", "us", "mrossi", "pw", "segreta1").getJSONArray("EVENTI").length());
	}

	@Test
	public void eventoEsauritoESenzaCredenziali() throws Exception {
		accedi("lbianchi", "prima1");
		ANewsDetail pieno = evento("Laboratorio di fumetto");
		Button prenota = pieno.findViewById(R.id.dn_prenota);
		assertEquals("POSTI ESAURITI", prenota.getText().toString());
		// The dialog showing before the click is remembered, so the check can prove the click
		// opened none.
		Dialog prima = ShadowDialog.getLatestDialog();
		prenota.performClick();
		shadowOf(getMainLooper()).idle();
		// A full event's button shows no booking dialog.
		assertEquals(prima, ShadowDialog.getLatestDialog());

		// With credentials cleared, PRENOTA leads to the login screen instead of a dialog.
		Credentials.reset(pieno);
		ANewsDetail d = evento("Letture ad alta voce per bambini");
		d.findViewById(R.id.dn_prenota).performClick();
		assertEquals(ALoginSOL.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}
}
