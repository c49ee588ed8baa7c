/*
 * Drives the movements screen (AMovements) under Robolectric against the LibraryServer test
 * server. Each test logs in from the home drawer with entra and opens the screen with menu. righe
 * expands every group of the expandable list and flattens the laid-out rows into a map keyed
 * "group / library / title"; the tests read that map with testo and act on rows with conferma.
 * Actions that change the server's data, such as a renewal or a cancellation, finish the screen,
 * so the tests wait for isFinishing and then read the activity that follows. Some tests first call
 * the server directly with chiama to set up a state. The very tall screen qualifier lets the list
 * lay out all of its rows at once, which righe needs because it reads only laid-out children.
 */
package it.zalrotia.mylib;

import static android.os.Looper.getMainLooper;
import static it.zalrotia.mylib.LoginTest.chiama;
import static it.zalrotia.mylib.LoginTest.entra;
import static it.zalrotia.mylib.LoginTest.menu;
import static it.zalrotia.mylib.LoginTest.messaggio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import it.zalrotia.mylib.activities.ADettAudioLibro;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.AMovements;
import it.zalrotia.mylib.control.OptionMenu;
import it.zalrotia.mylib.control.Profile;
import standin.server.LibraryServer;

/** The reader's loans, reservations and requests (AMovements), and the loan history. */
@Config(qualifiers = "w400dp-h12000dp")
public class LoansTest extends ConServer {

	/**
	 * Formats today plus the given number of days as dd/MM/yyyy, the form the screen shows dates
	 * in; a negative count goes into the past, so data(-40) is forty days ago.
	 */
	static String data(int giorni) {
		return LocalDate.now().plusDays(giorni).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/**
	 * Returns an empty string when the view is not VISIBLE, so a hidden label compares equal to
	 * "". A row without a view of that id makes this throw on the null view.
	 */
	static String testo(View riga, int id) {
		TextView t = riga.findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** The rows the list shows, laid out, by "group / library / title" (the groups expanded). */
	static Map<String, View> righe(AMovements movimenti) {
		ExpandableListView lista = movimenti.findViewById(R.id.slMovementList);
		// The adapter may be set only after the screen has loaded its data, so the group count is
		// read only once it exists.
		attendi(() -> lista.getExpandableListAdapter() != null);
		for (int g = 0; g < lista.getExpandableListAdapter().getGroupCount(); g++)
			lista.expandGroup(g);
		// Idling the main looper lets the expanded groups lay out their children before they are
		// counted.
		shadowOf(getMainLooper()).idle();
		Map<String, View> out = new LinkedHashMap<>();
		String gruppo = "";
		// Children come in list order. A header carrying typeDS sets the current group name. Each
		// other child holds a RecyclerView of rows for one library, which is named by its locDS
		// label.
		for (int i = 0; i < lista.getChildCount(); i++) {
			View v = lista.getChildAt(i);
			if (v.findViewById(R.id.typeDS) != null)
				gruppo = testo(v, R.id.typeDS);
			else
				for (int k = 0; k < ((RecyclerView) v.findViewById(R.id.movList)).getChildCount(); k++) {
					View riga = ((RecyclerView) v.findViewById(R.id.movList)).getChildAt(k);
					// Rows without a title view are library-info rows and are keyed by library
					// name instead. Their locDS is empty, so the key has two spaces, e.g.
					// "Informazioni biblioteca /  / Biblioteca Civica Arturo Gelmini".
					String nome = riga.findViewById(R.id.title) != null ? testo(riga, R.id.title) : testo(riga, R.id.biblioName);
					// The LinkedHashMap keeps display order; a duplicate key replaces the earlier
					// row.
					out.put(gruppo + " / " + testo(v, R.id.locDS) + " / " + nome, riga);
				}
		}
		return out;
	}

	/** Whether an alert with the message has been shown (others may have come after it). */
	static boolean mostrato(String m) {
		// Looks at every dialog shown so far, not just the latest, because a later alert may
		// already have replaced it. String.valueOf turns a null message into "null" instead of
		// failing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && m.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return true;
		return false;
	}

	/**
	 * Logs the reader in from the drawer and returns the activity that the movements entry
	 * started.
	 */
	static AMovements movimenti(String us, String pw) throws Exception {
		return (AMovements) menu(entra(us, pw), R.id.nav_movements);
	}

	/** Taps the row's button and confirms (the positive or the neutral button). */
	static void conferma(View riga, int bottone) {
		// The row's pulsante opens a confirmation alert. That alert is the latest one, and the
		// requested button on it is pressed. The looper is then idled so the reply is handled
		// before the caller asserts.
		riga.findViewById(R.id.pulsante).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(bottone).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void prestitiEPrenotazioniPerTipoEBiblioteca() throws Exception {
		// Every test reads rows as mrossi, whose data spans all the groups of the list.
		Map<String, View> righe = righe(movimenti("mrossi", "segreta1"));
		String civica = "Biblioteca Civica Arturo Gelmini", gufo = "Biblioteca Ragazzi Il Gufo";
		View rosa = righe.get("Prestiti / " + gufo + " / Il nome della rosa");
		assertEquals(data(12), testo(rosa, R.id.endDate));
		assertEquals("Proroga", testo(rosa, R.id.pulsante));
		assertFalse(rosa.findViewById(R.id.download).isShown());
		View principe = righe.get("Prestiti / " + civica + " / Il piccolo principe");
		assertEquals(data(-40), testo(principe, R.id.endDate));
		assertEquals("Prestito scaduto: restituiscilo al più presto", testo(principe, R.id.pulsante));
		// The status line counts overdue loans: the Civica has one, Il piccolo principe, due 40
		// days ago. Il Gufo has none and shows Attivo.
		assertEquals("Prestiti scaduti: 1", testo(righe.get("Informazioni biblioteca /  / " + civica), R.id.biblioStatus));
		assertEquals("Attivo", testo(righe.get("Informazioni biblioteca /  / " + gufo), R.id.biblioStatus));
		assertEquals("Vuoi cancellare la richiesta?", testo(righe.get("Prenotazioni / Biblioteca di Borgo San Pietro / La coscienza di Zeno"), R.id.pulsante));
		assertTrue(righe.containsKey("Richieste di prestito / " + civica + " / La luna e i falò"));
		assertEquals("Registra o cancella", testo(righe.get("Prenotazioni digitali / " + civica + " / Le città invisibili (eBook)"), R.id.pulsante));
		assertTrue(righe.containsKey("Prestiti digitali / MLOL / Il fu Mattia Pascal"));
		// Thirteen rows across all groups; any change to the server's data for this reader changes
		// this count.
		assertEquals(13, righe.size());
	}

	@Test
	public void prorogaENonProrogabile() throws Exception {
		AMovements movimenti = movimenti("mrossi", "segreta1");
		Map<String, View> righe = righe(movimenti);
		assertEquals("Non prorogabile: prenotato da un altro lettore",
				testo(righe.get("Prestiti / Biblioteca Ragazzi Il Gufo / Cucina italiana regionale"), R.id.pulsante));
		// renewed elsewhere meanwhile: the server refuses it
		chiama("pda.do", "ac=richPror&us=mrossi&pw=segreta1&bb=BRIB03&im=M1004");
		// The row was read before the direct renewal and still offers the renewal, so the server's
		// refusal arrives as an alert message.
		conferma(righe.get("Prestiti / Biblioteca di Borgo San Pietro / Il giorno della civetta"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Prestito già prorogato", messaggio());
		conferma(righe.get("Prestiti / Biblioteca Ragazzi Il Gufo / Il nome della rosa"), AlertDialog.BUTTON_POSITIVE);
		// The renewal moves the due date from 12 to 42 days ahead, i.e. thirty days later, as both
		// the toast and the reloaded row show.
		assertEquals("Prestito prorogato fino al " + data(42), ShadowToast.getTextOfLatestToast());
		// A successful renewal finishes this screen and starts a fresh AMovements. The old row
		// views are stale, so the list is read again from the next activity.
		attendi(movimenti::isFinishing);
		View rosa = righe((AMovements) successiva(movimenti)).get("Prestiti / Biblioteca Ragazzi Il Gufo / Il nome della rosa");
		assertEquals(data(42), testo(rosa, R.id.endDate));
		// Once a loan has been renewed, its row shows this notice in place of a renewal button.
		assertEquals("Prestito già prorogato", testo(rosa, R.id.pulsante));
	}

	@Test
	public void cancellaPrenotazioneERichiesta() throws Exception {
		AMovements movimenti = movimenti("mrossi", "segreta1");
		conferma(righe(movimenti).get("Prenotazioni / Biblioteca di Borgo San Pietro / La coscienza di Zeno"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Prenotazione cancellata", ShadowToast.getTextOfLatestToast());
		attendi(movimenti::isFinishing);
		// Each cancellation reloads the screen, so the second one is made on the activity that
		// followed the first.
		AMovements dopo = (AMovements) successiva(movimenti);
		conferma(righe(dopo).get("Richieste di prestito / Biblioteca Civica Arturo Gelmini / La luna e i falò"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Richiesta cancellata", ShadowToast.getTextOfLatestToast());
		attendi(dopo::isFinishing);
		String restano = righe((AMovements) successiva(dopo)).keySet().toString();
		assertFalse(restano.contains("La coscienza di Zeno"));
		assertFalse(restano.contains("La luna e i falò"));
		// Lessico famigliare, a digital reservation, is still listed, showing that only the two
		// cancelled items went away.
		assertTrue(restano.contains("Lessico famigliare"));
	}

	@Test
	public void prenotazioneDigitaleDiventaPrestito() throws Exception {
		AMovements movimenti = movimenti("mrossi", "segreta1");
		Map<String, View> righe = righe(movimenti);
		String civica = "Biblioteca Civica Arturo Gelmini";
		// no free copy: it stays reserved
		conferma(righe.get("Prenotazioni digitali / " + civica + " / Lessico famigliare (eBook)"), AlertDialog.BUTTON_NEUTRAL);
		// The neutral button on a digital reservation tries to turn it into a loan.
		assertEquals("Nessuna copia digitale libera: la prenotazione resta in coda", messaggio());
		// With a free copy the outcome is an alert and not a new screen, so the wait checks all
		// the dialogs shown so far.
		conferma(righe.get("Prenotazioni digitali / " + civica + " / Le città invisibili (eBook)"), AlertDialog.BUTTON_NEUTRAL);
		attendi(() -> mostrato("Prestito digitale registrato fino al " + data(14)));
		String riga = "Prestiti digitali / " + civica + " / Le città invisibili (eBook)";
		// This activity refreshes its list in place, so righe is read again until the new loan row
		// appears.
		attendi(() -> righe(movimenti).containsKey(riga));
		View prestito = righe(movimenti).get(riga);
		assertEquals(data(14), testo(prestito, R.id.endDate));
		// The reservation that found no free copy is still listed.
		assertTrue(righe(movimenti).containsKey("Prenotazioni digitali / " + civica + " / Lessico famigliare (eBook)"));
	}

	@Test
	public void scaricaPrestitoDigitaleEMLOL() throws Exception {
		AMovements movimenti = movimenti("mrossi", "segreta1");
		Map<String, View> righe = righe(movimenti);
		View ebook = righe.get("Prestiti digitali / Biblioteca Civica Arturo Gelmini / I promessi sposi (eBook)");
		assertEquals("Scarica", testo(ebook, R.id.download));
		ebook.findViewById(R.id.download).performClick();
		// Other activities may be started first, so intents are skipped until one carries a data
		// URI: the file to view.
		Intent vista = shadowOf(movimenti).getNextStartedActivity();
		while (vista.getData() == null)
			vista = shadowOf(movimenti).getNextStartedActivity();
		String file = vista.getData().toString();
		// The path from prestiti/ on is fetched straight from the server, whose body names the
		// format and the title.
		assertEquals("EPUB I promessi sposi (eBook)", chiama(file.substring(file.indexOf("prestiti/")), null));
		righe.get("Prestiti digitali / MLOL / Il fu Mattia Pascal").findViewById(R.id.download).performClick();
		// The MLOL link is opened from the home activity, reached through AHome.getwActivity(),
		// not from the movements screen. It is started later, hence the wait.
		AHome home = (AHome) AHome.getwActivity().get();
		attendi(() -> shadowOf(home).peekNextStartedActivity() != null);
		String mlol = shadowOf(home).getNextStartedActivity().getData().toString();
		// The link's pda.do request, replayed against the server, returns a page that names the
		// loaned title.
		assertTrue(chiama(mlol.substring(mlol.indexOf("pda.do")), null).contains("Il fu Mattia Pascal"));
	}

	@Test
	public void audiolibroInPrestitoSiAscolta() throws Exception {
		// A direct request first gives the reader the MP3 item 1401, so that it is listed among
		// the digital loans when the screen loads.
		chiama("pda.do", "ac=PB&us=mrossi&pw=segreta1&bb=BRIB&cd=1401&tp=MP3");
		AMovements movimenti = movimenti("mrossi", "segreta1");
		TextView ascolta = righe(movimenti).get("Prestiti digitali / Bribibljorete - Biblioteche di Zalrotia / Uno, nessuno e centomila").findViewById(R.id.download);
		assertEquals("Ascolta", ascolta.getText().toString());
		ascolta.performClick();
		ADettAudioLibro audio = (ADettAudioLibro) successiva(movimenti);
		ListView capitoli = audio.findViewById(R.id.listViewAudio);
		// The audiobook detail lists three chapters.
		assertEquals(3, capitoli.getAdapter().getCount());
		// its chapters play, from the stand-in's files
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The player is a private field of ADettAudioLibro, so it is read by reflection; renaming
		// that field breaks this test.
		java.lang.reflect.Field f = ADettAudioLibro.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		MediaPlayer mp = (MediaPlayer) f.get(audio);
		// Clicking position 2, the third chapter, must set a data source with n=3, because chapter
		// numbers in the URL count from one.
		shadowOf(capitoli).performItemClick(2);
		attendi(mp::isPlaying);
		assertEquals(DataSource.toDataSource(LibraryServer.BASE + "/ebook/audio?cd=1401&n=3"), shadowOf(mp).getDataSource());
	}

	@Test
	public void storicoCercaEMLOL() throws Exception {
		AMovements movimenti = movimenti("mrossi", "segreta1");
		// The histMLOL module flag is set in the cached settings before the history is opened, for
		// the MLOL history reached at the end of the test.
		Profile.getApp().cache.setProperty("modules.histMLOL", "true");
		movimenti.findViewById(R.id.ic_storico).performClick();
		Activity storico = successiva(movimenti);
		ListView lista = storico.findViewById(R.id.listViewStorico);
		attendi(() -> lista.getAdapter() != null);
		// Four past loans, the first one being Il barone rampante.
		assertEquals(4, lista.getAdapter().getCount());
		assertEquals("Il barone rampante", ((JSONObject) lista.getAdapter().getItem(0)).getString("TIT"));
		storico.findViewById(R.id.storico_search).performClick();
		Activity ricerca = successiva(storico);
		((EditText) ricerca.findViewById(R.id.cercaEdit)).setText("calvino");
		ricerca.findViewById(R.id.invia).performClick();
		// Sending the search opens a new history activity filtered by the term; it finds one
		// match.
		Activity trovati = successiva(ricerca);
		ListView filtrata = trovati.findViewById(R.id.listViewStorico);
		attendi(() -> filtrata.getAdapter() != null);
		assertEquals(1, filtrata.getAdapter().getCount());
		TextView riga = filtrata.getAdapter().getView(0, null, filtrata).findViewById(R.id.titolo);
		assertEquals("Il barone rampante", riga.getText().toString());
		// The parameters line ends with the search term in quotes.
		assertTrue(((TextView) trovati.findViewById(R.id.parametri)).getText().toString().endsWith("\"calvino\""));
		// the MLOL history
		trovati.findViewById(R.id.storico_mlol).performClick();
		Activity mlol = successiva(trovati);
		RecyclerView pregressi = mlol.findViewById(R.id.listaPregressiMLOL);
		attendi(() -> pregressi.getAdapter() != null);
		// One past MLOL loan.
		assertEquals(1, pregressi.getAdapter().getItemCount());
	}

	@Test
	public void pannelloUtenteDalMenuOpzioni() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		// The USER option opens a TabActivity, reached through the activity that follows home.
		shadowOf(home).clickMenuItem(OptionMenu.USER);
		TabHost schede = ((TabActivity) successiva(home)).getTabHost();
		// (the tabs' own activities don't run under Robolectric: LocalActivityManager)
		assertEquals("sitlet", schede.getCurrentTabTag());
		// Selecting the tab by its buyingSuggestions tag makes the second tab, index 1, current.
		schede.setCurrentTabByTag("buyingSuggestions");
		assertEquals(1, schede.getCurrentTab());
	}

	@Test
	public void senzaAccessoChiedeIlLogin() throws Exception {
		// No reader is logged in, so opening movements starts the login screen first.
		AHome home = avvia(AHome.class, new Intent());
		AMovements movimenti = (AMovements) menu(home, R.id.nav_movements);
		Activity login = successiva(movimenti);
		// the login given up: the screen closes
		login.findViewById(R.id.cancel).performClick();
		// Robolectric does not deliver activity results on its own, so the cancelled login's
		// result is handed back, after which the screen has finished.
		LoginTest.risultato(movimenti, login);
		assertTrue(movimenti.isFinishing());
		// logged in: the list of the reader, here with no movements
		AMovements ancora = (AMovements) menu(home, R.id.nav_movements);
		login = successiva(ancora);
		LoginTest.accedi(login, "lbianchi", "prima1");
		attendi(login::isFinishing);
		LoginTest.risultato(ancora, login);
		// lbianchi has no movements, so only the info row for the reader's library is left.
		assertEquals("[Informazioni biblioteca /  / Biblioteca di Borgo San Pietro]", righe(ancora).keySet().toString());
	}
}
