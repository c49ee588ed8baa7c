/*
 * Tests the purchase-suggestion and ask-a-librarian screens: lists grouped by library or by state,
 * inserting, deleting and answering, plus the checks on missing fields and on a missing login.
 * Most navigation and dialog helpers come statically from RoomsTest. The local ones read texts
 * from screens, rows and expandable lists, and wait for an adapter or for a given alert. Several
 * tests act in the UI, then query the server directly through server(...) to confirm what it
 * stored.
 */
package it.zalrotia.mylib;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static it.zalrotia.mylib.RoomsTest.accedi;
import static it.zalrotia.mylib.RoomsTest.dialogo;
import static it.zalrotia.mylib.RoomsTest.menu;
import static it.zalrotia.mylib.RoomsTest.premi;
import static it.zalrotia.mylib.RoomsTest.server;
import static it.zalrotia.mylib.RoomsTest.testo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import it.zalrotia.mylib.activities.AChiediStorico;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ASearchResult;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.ASuggestionInsert;
import it.zalrotia.mylib.activities.ASuggestions;
import it.zalrotia.mylib.activities.AUploadFile;
import it.zalrotia.mylib.control.Credentials;
import standin.server.LibraryServer;

/** Purchase suggestions, ask a librarian. */
public class ServicesTest extends ConServer {

	/** The text of a view of a screen or of a row. */
	static String campo(Object in, int id) {
		// Takes an Activity or a View because both offer findViewById but share no type. Any other
		// object, or a view that is not a TextView, throws ClassCastException.
		return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
	}

	/** The texts of a group of an expandable list: the group's, then a field of each child. */
	static String gruppo(ExpandableListView lista, int g, int gruppo, int figlio) {
		ExpandableListAdapter a = lista.getExpandableListAdapter();
		// Group and child views are built by the adapter rather than taken from the screen, so
		// collapsed groups can be read too. For example, a group G with children A and B gives "G
		// | A | B".
		StringBuilder s = new StringBuilder(campo(a.getGroupView(g, true, null, lista), gruppo));
		for (int c = 0; c < a.getChildrenCount(g); c++)
			s.append(" | ").append(campo(a.getChildView(g, c, false, null, lista), figlio));
		return s.toString();
	}

	/** The alert showing that message (not one left by an earlier screen). */
	static AlertDialog avviso(String messaggio) {
		// All three conditions are read again from the latest dialog on each check; the message
		// match is what tells this alert from an older one still showing.
		attendi(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& messaggio.equals(testo(ShadowDialog.getLatestDialog())));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static ExpandableListView suggerimenti(Activity a) {
		ExpandableListView lista = a.findViewById(R.id.slSuggestionList);
		// The list gets its adapter only once loading is done, so callers receive it ready to
		// read.
		attendi(() -> lista.getExpandableListAdapter() != null);
		return lista;
	}

	@Test
	public void suggerimentiPerBibliotecaCancellaUno() throws Exception {
		ExpandableListView lista = suggerimenti(menu(R.id.nav_sugg));
		ExpandableListAdapter a = lista.getExpandableListAdapter();
		assertEquals(2, a.getGroupCount());
		// Group order is not fixed, so the Civica group's index is found from its text and the
		// other is 1 - civica. This holds only with exactly two groups, as asserted above.
		int civica = gruppo(lista, 0, R.id.typeDS, R.id.suggTitolo).startsWith("Biblioteca Civica") ? 0 : 1;
		assertEquals("Biblioteca Civica Arturo Gelmini | Storia di Zalrotia | Manuale di giardinaggio", gruppo(lista, civica, R.id.typeDS, R.id.suggTitolo));
		assertEquals("Biblioteca Civica Arturo Gelmini | Ordinato | Rifiutato", gruppo(lista, civica, R.id.typeDS, R.id.suggStatoDS));
		assertEquals("Biblioteca Ragazzi Il Gufo | Inserito", gruppo(lista, 1 - civica, R.id.typeDS, R.id.suggStatoDS));

		// Clicking the child opens a menu dialog. Item 1 is chosen, and the confirmation that
		// follows shows it deletes.
		a.getChildView(1 - civica, 0, false, null, lista).performClick();
		AlertDialog menu = (AlertDialog) dialogo(null);
		menu.getListView().performItemClick(null, 1, 1);
		assertEquals("Suggerimento cancellato", testo(dialogo(menu)));
		// The deleted suggestion was the only one of its library, so its group disappears and one
		// group is left.
		assertEquals(1, a.getGroupCount());
		// TOT minus 1 is compared with 1, so the server must report a TOT of 2 after the deletion.
		assertEquals(1, server("ac", "listSugg", "us", "mrossi", "pw", "segreta1").getInt("TOT") - 1);
	}

	@Test
	public void nuovoSuggerimentoPerUnaBiblioteca() throws Exception {
		Activity elenco = menu(R.id.nav_sugg);
		ExpandableListView lista = suggerimenti(elenco);
		assertEquals("Suggerisci acquisto", campo(elenco, R.id.suggInsert));
		elenco.findViewById(R.id.suggInsert).performClick();
		// The request is peeked, not removed, so the insert screen can still be started from it,
		// and it is kept to route the result back later.
		Intent richiesta = shadowOf(elenco).peekNextStartedActivityForResult().intent;
		ASuggestionInsert a = (ASuggestionInsert) successiva(elenco);
		((EditText) a.findViewById(R.id.suggTitoloEdit)).setText("Atlante dei fiumi");
		((EditText) a.findViewById(R.id.suggAutoreEdit)).setText("Bassi, Carla");
		assertEquals("Biblioteca", campo(a, R.id.suggBiblioteca));
		a.findViewById(R.id.suggBiblioteca).performClick();
		AlertDialog scelta = (AlertDialog) dialogo(null);
		scelta.getListView().performItemClick(null, 1, 1);
		// Idling the main looper runs the work posted by the list click before the button's new
		// label is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("Biblioteca di Borgo San Pietro", campo(a, R.id.suggBiblioteca));
		a.findViewById(R.id.suggInsert).performClick();
		// Inserting asks for confirmation, and its positive button sends the suggestion.
		premi(dialogo(scelta), BUTTON_POSITIVE);
		assertTrue(a.isFinishing());

		// The insert screen's result code is delivered with no data. The list must then reload to
		// three groups, one more than before, for the new library.
		shadowOf(elenco).receiveResult(richiesta, shadowOf(a).getResultCode(), null);
		attendi(() -> lista.getExpandableListAdapter().getGroupCount() == 3);
		JSONObject info = server("ac", "listSugg", "us", "mrossi", "pw", "segreta1");
		// The JSON is checked as a substring of its compact text, so the server's key order
		// matters: BIB, then SUGG whose first entry has ID 4, title and author in that order.
		assertTrue(info.toString().contains("\"BIB\":\"BRIB03\",\"SUGG\":[{\"ID\":4,\"TIT\":\"Atlante dei fiumi\",\"AU\":\"Bassi, Carla\""));
	}

	@Test
	public void dallaRicercaSenzaRisultatiIlTitoloEProposto() throws Exception {
		accedi("mrossi", "segreta1");
		avvia(AHome.class, new Intent());
		// The results screen is started directly with ACTION_SEARCH. The negative button of its
		// no-results alert must open the insert screen with the query as the title.
		ASearchResult r = avvia(ASearchResult.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "atlante dei fiumi"));
		premi(avviso("Nessun documento trovato"), BUTTON_NEGATIVE);
		assertEquals("atlante dei fiumi", campo(successiva(r), R.id.suggTitoloEdit));
	}

	@Test
	public void suggerimentoSenzaTitoloOBibliotecaEDaNonAutenticato() throws Exception {
		accedi("mrossi", "segreta1");
		ASuggestionInsert a = avvia(ASuggestionInsert.class, new Intent());
		a.findViewById(R.id.suggInsert).performClick();
		// The checks run in order: title first, then library, each reported by a toast.
		assertEquals("Inserisci il titolo", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.suggTitoloEdit)).setText("Atlante dei fiumi");
		a.findViewById(R.id.suggInsert).performClick();
		assertEquals("Scegli una biblioteca", ShadowToast.getTextOfLatestToast());

		accedi("lbianchi", "prima1");
		ASuggestions vuoto = avvia(ASuggestions.class, new Intent());
		// A user with no suggestions gets an alert instead of a list.
		avviso("Nessun suggerimento");

		Credentials.reset(vuoto);
		ASuggestions fuori = avvia(ASuggestions.class, new Intent());
		// Once credentials are reset, opening the list starts the login screen instead.
		assertEquals(ALoginSOL.class.getName(), shadowOf(fuori).getNextStartedActivity().getComponent().getClassName());
	}

	static ExpandableListView domande(Activity a) {
		ExpandableListView lista = a.findViewById(R.id.listViewChiediStorico);
		attendi(() -> lista.getExpandableListAdapter() != null);
		return lista;
	}

	@Test
	public void domandeInCorsoERisolte() throws Exception {
		ExpandableListView lista = domande(menu(R.id.nav_chiedi));
		// Group 0 holds the open questions and group 1 the resolved ones; gruppo puts each child's
		// text or state after the group label.
		assertEquals("Domande in corso | Cerco articoli sul fiume Zal.", gruppo(lista, 0, R.id.typeDS, R.id.testoDomanda));
		assertEquals("Domande in corso | Attende un tuo chiarimento", gruppo(lista, 0, R.id.typeDS, R.id.statoDomanda));
		assertEquals("Domande risolte | Risolta", gruppo(lista, 1, R.id.typeDS, R.id.statoDomanda));
	}

	@Test
	public void nuovaDomandaConAllegato() throws Exception {
		Activity storico = menu(R.id.nav_chiedi);
		ExpandableListView lista = domande(storico);
		storico.findViewById(R.id.fab).performClick();
		Activity a = successiva(storico);
		Spinner tipo = a.findViewById(R.id.tipo);
		attendi(() -> tipo.getAdapter() != null);
		// The email field arrives filled with the logged-in user's address.
		assertEquals("mario.rossi@example.org", campo(a, R.id.email));
		assertEquals(3, tipo.getAdapter().getCount());
		// Position 2 of the three types; the server stores its label, checked at the end as
		// "Ricerca bibliografica".
		tipo.setSelection(2);

		// the attachment: a file picked from the device, then uploaded
		a.findViewById(R.id.seleziona_allegato).performClick();
		Intent richiesta = shadowOf(a).peekNextStartedActivityForResult().intent;
		AUploadFile carica = (AUploadFile) successiva(a);
		// The file is written into the upload screen's cache dir so that a file Uri can point at
		// it, as a picker's answer would.
		File f = new File(carica.getCacheDir(), "mappa.txt");
		Files.write(f.toPath(), "fiume Zal".getBytes());
		// The picker that AUploadFile started is answered at once with that Uri, and the screen
		// then shows the file's name.
		shadowOf(carica).receiveResult(shadowOf(carica).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertEquals("mappa.txt", campo(carica, R.id.filename));
		carica.findViewById(R.id.conferma_caricamento).performClick();
		attendi(carica::isFinishing);
		// The upload screen's result code and intent are handed to the question screen as the
		// result it asked for.
		shadowOf(a).receiveResult(richiesta, shadowOf(carica).getResultCode(), shadowOf(carica).getResultIntent());
		assertEquals("File caricato", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.testo_domanda)).setText("Quando apre la mostra sul fiume?");
		a.findViewById(R.id.invia).performClick();
		attendi(a::isFinishing);
		assertEquals("Domanda inviata", ShadowToast.getTextOfLatestToast());
		JSONObject nuova = server("ac", "listChiedi", "us", "mrossi", "pw", "segreta1").getJSONArray("correnti").getJSONObject(0);
		// The server files the attachment under LibraryServer.BASE, named by the user and the file
		// joined with three underscores.
		assertEquals("Quando apre la mostra sul fiume? Ricerca bibliografica " + LibraryServer.BASE + "/allegati/mrossi___mappa.txt",
				nuova.getString("domanda") + " " + nuova.getString("tipo") + " " + nuova.getJSONArray("allegato").getString(0));
	}

	@Test
	public void dettaglioDomandaRispondeAlChiarimento() throws Exception {
		ExpandableListView lista = domande(menu(R.id.nav_chiedi));
		// The history screen is read from AChiediStorico's static field because the activity
		// returned by menu() was passed straight to domande.
		Activity storico = AChiediStorico.activity;
		// the open question's row as the list lays it out on screen, under its group
		lista.getChildAt(1).findViewById(R.id.rootView).performClick();
		Activity d = successiva(storico);
		assertEquals("Cerco articoli sul fiume Zal.", campo(d, R.id.domanda));
		assertEquals("Attende un tuo chiarimento", campo(d, R.id.statusDomanda));
		android.widget.ListView chiarimenti = d.findViewById(R.id.listView);
		View riga = chiarimenti.getAdapter().getView(0, null, chiarimenti);
		assertEquals("Le interessano articoli recenti o anche storici?", campo(riga, R.id.domanda));
		assertEquals("Invia chiarimento", campo(riga, R.id.buttonInviaChiarimento));
		((EditText) riga.findViewById(R.id.inserisciRisposta)).setText("Anche storici");
		riga.findViewById(R.id.buttonInviaChiarimento).performClick();
		assertEquals("Chiarimento inviato", ShadowToast.getTextOfLatestToast());
		// The same row view shows the reply after sending, so the view built by getView is updated
		// in place.
		assertEquals("Anche storici", campo(riga, R.id.risposta));
		// Answering the clarification must move the open question to "In lavorazione" on the
		// server.
		assertEquals("In lavorazione", server("ac", "listChiedi", "us", "mrossi", "pw", "segreta1").getJSONArray("correnti").getJSONObject(0).getString("stato"));
	}

	@Test
	public void domandaSenzaEmailOTestoEDaNonAutenticato() throws Exception {
		Activity storico = menu(R.id.nav_chiedi);
		domande(storico);
		storico.findViewById(R.id.fab).performClick();
		Activity a = successiva(storico);
		// The email is filled after loading, so the wait keeps the clearing below from being
		// overwritten.
		attendi(() -> campo(a, R.id.email).length() > 0);
		((EditText) a.findViewById(R.id.email)).setText("");
		a.findViewById(R.id.invia).performClick();
		assertEquals("Inserisci l'email", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.email)).setText("m@example.org");
		a.findViewById(R.id.invia).performClick();
		// With the email supplied, the next missing field reported is the question text.
		assertEquals("Inserisci il testo della domanda", ShadowToast.getTextOfLatestToast());

		Credentials.reset(a);
		Activity fuori = avvia(AChiediStorico.class, new Intent());
		assertEquals(ALoginSOL.class.getName(), shadowOf(fuori).getNextStartedActivity().getComponent().getClassName());
	}
}
