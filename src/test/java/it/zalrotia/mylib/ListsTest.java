/*
 * Exercises the app's favourites and reading lists end to end: each test drives real activities
 * under Robolectric, then checks the outcome both on screen and by asking the library server
 * directly through server(), which posts mrossi's credentials to pda.do. The helpers build a
 * Document from a code and a title, fake a context-menu pick on a list row, find a reading list by
 * title in the getBib2 reply, and wrap a server check that can throw so it fits inside attendi.
 * Tests log in first, through the drawer or RoomsTest.accedi, because the server is queried as
 * that same reader.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import it.zalrotia.mylib.activities.ABiblioMultiple;
import it.zalrotia.mylib.activities.ABiblioMultipleAggiungi;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.ListHelper;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.InteractorFav;
import it.zalrotia.mylib.interfaces.WSCallback;
import it.zalrotia.mylib.view.StarSwitch;

/** Favourites (one list) and reading lists (several), against the stand-in's getBib/setBib and getBib2/setBib2. */
public class ListsTest extends ConServer {

	/**
	 * The catalogue code goes into setName, not a separate field; the tests later find rows and
	 * read extras by getName(), so the two must match.
	 */
	static Document documento(String source, String titolo) {
		Document d = new Document();
		d.setName(source);
		d.setTitle(titolo);
		return d;
	}

	/** A context-menu entry picked on a row of a list. */
	static RoboMenuItem voce(int id, View riga, int pos) {
		// The anonymous subclass supplies an AdapterContextMenuInfo carrying the row view and
		// position, with the id left at 0, so the code handling the pick can tell which row it was
		// made on.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(riga, pos, 0);
			}
		};
	}

	static String server(String ac) throws Exception {
		// Returns the reply body for the given action, or a Set-Cookie or Location header if the
		// reply has one; getBib replies are searched as raw text, getBib2 replies are parsed as
		// JSON.
		return LoginTest.chiama("pda.do", "ac=" + ac + "&us=mrossi&pw=segreta1");
	}

	@Test
	public void preferitiDalDettaglioAllaListaEAlServer() throws Exception {
		AHome home = LoginTest.entra("mrossi", "segreta1");
		ListHelper locale = new ListHelper(home);
		// The count of 2 is mrossi's starting favourites on the server; the later counts of 3 and
		// 2 build on it.
		attendi(() -> locale.size() == 2); // syncListe on login: the server's favourites
		ADocSummary det = avvia(ADocSummary.class, new Intent().putExtra("document", documento("BRI0000003", "Le città invisibili")));
		StarSwitch stella = det.findViewById(R.id.documentInfo).findViewById(R.id.dlStar);
		// Clicking before a listener is attached would do nothing, so the test waits for one.
		attendi(() -> stella.hasOnClickListeners());
		assertFalse(stella.isChecked());
		stella.performClick();
		// The click must reach the server, so the raw getBib reply is polled until the new code
		// appears in it.
		attendiServer(() -> server("getBib").contains("BRI0000003"));
		assertTrue(stella.isChecked());

		Activity lista = LoginTest.menu(home, R.id.nav_pref);
		ListView lv = lista.findViewById(R.id.listView);
		attendi(() -> lv.getAdapter() != null);
		// Three rows: the two synced favourites plus the document just starred.
		assertEquals(3, lv.getAdapter().getCount());
		// No order of the favourites is assumed, so the row holding BRI0000003 is searched for.
		int pos = 0;
		while (!((Document) lv.getItemAtPosition(pos)).getName().equals("BRI0000003"))
			pos++;
		// A row view is built straight from the adapter because the context-menu info needs one.
		View riga = lv.getAdapter().getView(pos, null, lv);
		shadowOf(lv).performItemClick(pos);
		Intent apre = shadowOf(lista).getNextStartedActivity();
		assertEquals("BRI0000003", ((Document) apre.getParcelableExtra("document")).getName());
		assertEquals(ADocSummary.class.getName(), apre.getComponent().getClassName());

		// Removing through the context menu shrinks the adapter at once; the server and the local
		// store then both drop back to two entries.
		lista.onContextItemSelected(voce(R.id.removeFromList, riga, pos));
		assertEquals(2, lv.getAdapter().getCount());
		attendiServer(() -> !server("getBib").contains("BRI0000003"));
		assertEquals(2, locale.size());
	}

	@Test
	public void aggiuntaAiPreferitiRiferisceLEsito() throws Exception {
		avvia(AHome.class, new Intent());
		RoomsTest.accedi("mrossi", "segreta1");
		List<Boolean> esiti = new ArrayList<>();
		// Records true or false from onResponse and false from onError, so a refusal and a failed
		// call look the same in esiti.
		WSCallback<Boolean> esito = new WSCallback<Boolean>() {
			@Override
			protected void onResponse(int errorCode, Boolean ok) {
				esiti.add(ok);
			}

			@Override
			protected void onError(String message) {
				esiti.add(false);
			}
		};
		// a code of the polo, sent by setBib, that the server doesn't know: refused
		InteractorFav.add("BRIB0000099", esito);
		// Each add is awaited before the next one is sent, which keeps the outcomes in call order,
		// giving [false, true].
		attendi(() -> esiti.size() == 1);
		// one sent by setBib2: written, the earlier error forgotten
		InteractorFav.add("BRI0000003", esito);
		attendi(() -> esiti.size() == 2);
		assertEquals(Arrays.asList(false, true), esiti);
		// The accepted code ends up in the reader's reading list titled Mobile on the server.
		assertTrue(lista("Mobile").toString().contains("BRI0000003"));
	}

	/** Reading lists on, the reader's credentials stored as a login does. */
	static void multiple() {
		avvia(AHome.class, new Intent());
		// The module property is set before logging in, so reading lists are on when the
		// credentials are stored.
		Profile.getApp().cache.setProperty("modules.bibliografieMultiple", "true");
		RoomsTest.accedi("mrossi", "segreta1");
	}

	/** The reader's list of that title on the server (getBib2), or null. */
	static JSONObject lista(String titolo) throws Exception {
		// Walks the liste array and returns the first list whose titolo matches exactly; the
		// delete test relies on the null when none does.
		JSONArray a = new JSONObject(server("getBib2")).getJSONArray("liste");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("titolo").equals(titolo))
				return a.getJSONObject(i);
		return null;
	}

	static View riga(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String testo(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void attendiServer(Callable<Boolean> c) {
		// Any checked exception from the server call is rethrown as a RuntimeException, so server
		// checks can be used as a wait condition and a failure stops the test.
		attendi(() -> {
			try {
				return c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void documentoInDueListeEInUnaListaNuova() throws Exception {
		multiple();
		ADocSummary det = avvia(ADocSummary.class, new Intent().putExtra("document", documento("BRI0000003", "Le città invisibili")));
		// With reading lists on, the star opens the add-to-list screen, which successiva returns.
		det.findViewById(R.id.documentInfo).findViewById(R.id.dlStar).performClick();
		Activity agg = successiva(det);
		ListView lv = agg.findViewById(R.id.listeDisponibili);
		attendi(() -> lv.getAdapter() != null);
		assertEquals("Classici italiani", testo(riga(lv, 0), R.id.titolo));
		// Rows 0 and 1 are Classici italiani and Estate; each row's button adds the document to
		// that list on the server.
		riga(lv, 0).findViewById(R.id.aggiungielimina).performClick();
		attendiServer(() -> lista("Classici italiani").toString().contains("BRI0000003"));
		riga(lv, 1).findViewById(R.id.aggiungielimina).performClick();
		attendiServer(() -> lista("Estate").toString().contains("BRI0000003"));

		// The new-list form: radio2 makes the list public, which the server stores as pubblica S,
		// and the document being added becomes its first entry in RESULT.
		agg.findViewById(R.id.biblio_aggiungi).performClick();
		((EditText) agg.findViewById(R.id.titoloEdit)).setText("Viaggi");
		((EditText) agg.findViewById(R.id.descrizioneEdit)).setText("Per le vacanze");
		((RadioButton) agg.findViewById(R.id.radio2)).setChecked(true);
		agg.findViewById(R.id.invia).performClick();
		// The success toast is checked right after the click, before the server is read.
		assertEquals(agg.getString(R.string.addNewBiblioOk), ShadowToast.getTextOfLatestToast());
		JSONObject nuova = lista("Viaggi");
		assertEquals("Per le vacanze", nuova.getString("ds"));
		assertEquals("S", nuova.getString("pubblica"));
		assertEquals("BRI0000003", nuova.getJSONArray("RESULT").getJSONObject(0).getString("source"));
	}

	@Test
	public void listeOrdinateRinominateEliminate() throws Exception {
		multiple();
		ABiblioMultiple m = avvia(ABiblioMultiple.class, new Intent());
		ListView lv = m.findViewById(R.id.listView);
		attendi(() -> lv.getAdapter() != null);
		assertEquals("Classici italiani", testo(riga(lv, 0), R.id.titolo));
		// Checking entry 1 of the sort dialog and confirming reorders the lists so Mobile comes
		// first and Estate second.
		m.doShowSort(null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().setItemChecked(1, true);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendi(() -> "Mobile".equals(testo(riga(lv, 0), R.id.titolo)));
		assertEquals("Estate", testo(riga(lv, 1), R.id.titolo));

		riga(lv, 1).findViewById(R.id.modifica).performClick();
		Activity mod = successiva(m);
		// Estate opens with radio2 checked because it is public; choosing radio1 saves it as
		// private, pubblica N.
		assertTrue(((RadioButton) mod.findViewById(R.id.radio2)).isChecked());
		((EditText) mod.findViewById(R.id.titoloEdit)).setText("Estate al mare");
		((EditText) mod.findViewById(R.id.descrizioneEdit)).setText("Sotto l'ombrellone");
		((RadioButton) mod.findViewById(R.id.radio1)).setChecked(true);
		mod.findViewById(R.id.invia).performClick();
		JSONObject estate = lista("Estate al mare");
		assertEquals("Sotto l'ombrellone", estate.getString("ds"));
		assertEquals("N", estate.getString("pubblica"));

		// Saving starts a fresh list screen, so from here rows are read from m2 and not from the
		// old lv.
		ABiblioMultiple m2 = (ABiblioMultiple) successiva(mod);
		ListView lv2 = m2.findViewById(R.id.listView);
		attendi(() -> lv2.getAdapter() != null);
		// Row 1 is still Estate al mare; the bin asks for confirmation, and after the positive
		// button the screen finishes with the list gone, leaving two of the three lists.
		riga(lv2, 1).findViewById(R.id.modifica).performClick();
		Activity mod2 = successiva(m2);
		mod2.findViewById(R.id.bidone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendi(mod2::isFinishing);
		assertNull(lista("Estate al mare"));
		assertEquals(2, new JSONObject(server("getBib2")).getJSONArray("liste").length());
	}

	@Test
	public void documentoDellaListaStatoNotaERimozione() throws Exception {
		multiple();
		ABiblioMultiple m = avvia(ABiblioMultiple.class, new Intent());
		ListView lv = m.findViewById(R.id.listView);
		attendi(() -> lv.getAdapter() != null);
		// Row 0 opens Classici italiani with its two documents; the first one's state shows as
		// Letto.
		shadowOf(lv).performItemClick(0);
		Activity lista = successiva(m);
		assertEquals("Classici italiani", testo(lista.getWindow().getDecorView(), R.id.title));
		ListView docs = lista.findViewById(R.id.listViewDoc);
		assertEquals(2, docs.getAdapter().getCount());
		assertEquals("Il nome della rosa", testo(riga(docs, 0), R.id.dlTitle));
		assertEquals("Letto", testo(riga(docs, 0), R.id.pubblica));

		riga(docs, 1).findViewById(R.id.modifica).performClick();
		Activity mod = successiva(lista);
		// The second entry starts on radio1; choosing radio4 and adding a note saves state corso
		// and the note on RESULT[1].
		assertTrue(((RadioButton) mod.findViewById(R.id.radio1)).isChecked());
		((RadioButton) mod.findViewById(R.id.radio4)).setChecked(true);
		((EditText) mod.findViewById(R.id.noteEdit)).setText("A metà");
		mod.findViewById(R.id.invia).performClick();
		JSONObject voce = lista("Classici italiani").getJSONArray("RESULT").getJSONObject(1);
		assertEquals("corso", voce.getString("stato"));
		assertEquals("A metà", voce.getString("note"));

		// Deleting row 0, BRI0000001, removes it from the adapter at once and from the server's
		// list.
		riga(docs, 0).findViewById(R.id.elimina).performClick();
		assertEquals(1, docs.getAdapter().getCount());
		assertFalse(lista("Classici italiani").toString().contains("BRI0000001"));
	}

	@Test
	public void senzaAccessoNomeVuotoEListaSparita() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		Profile.getApp().cache.setProperty("modules.bibliografieMultiple", "true");
		// logged out: one list, kept on the device only; adding to a reading list asks to log in
		ADocSummary det = avvia(ADocSummary.class, new Intent().putExtra("document", documento("BRI0000003", "Le città invisibili")));
		det.findViewById(R.id.documentInfo).findViewById(R.id.dlStar).performClick();
		assertEquals(1, new ListHelper(home).size(ListHelper.GUEST));
		Activity fuori = avvia(ABiblioMultipleAggiungi.class, new Intent().putExtra("document", documento("BRI0000003", "Le città invisibili")));
		// The add-to-list screen, opened without a login, starts the login screen instead.
		assertEquals(ALoginSOL.class.getName(), shadowOf(fuori).getNextStartedActivity().getComponent().getClassName());

		RoomsTest.accedi("mrossi", "segreta1");
		assertFalse(server("getBib").contains("BRI0000003"));
		Activity agg = avvia(ABiblioMultipleAggiungi.class, new Intent().putExtra("document", documento("BRI0000003", "Le città invisibili")));
		agg.findViewById(R.id.biblio_aggiungi).performClick();
		// Sending the new-list form with no title shows slSuggMissingTitle and creates nothing, so
		// there are still three lists.
		agg.findViewById(R.id.invia).performClick();
		assertEquals(agg.getString(R.string.slSuggMissingTitle), ShadowToast.getTextOfLatestToast());
		assertEquals(3, new JSONObject(server("getBib2")).getJSONArray("liste").length());

		// a list deleted elsewhere while the app shows it: the server's message
		List<String> avvisi = new ArrayList<>();
		// Collects the msg extra of every warning-event broadcast sent through the
		// LocalBroadcastManager of the home's context.
		LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				avvisi.add(i.getStringExtra("msg"));
			}
		}, new IntentFilter("warning-event"));
		ABiblioMultiple m = avvia(ABiblioMultiple.class, new Intent());
		ListView lv = m.findViewById(R.id.listView);
		attendi(() -> lv.getAdapter() != null);
		riga(lv, 1).findViewById(R.id.modifica).performClick();
		Activity mod = successiva(m);
		// The list with id 2 is deleted directly on the server while its edit screen is open, so
		// the save that follows targets a list that no longer exists.
		LoginTest.chiama("pda.do", "ac=setBib2&us=mrossi&pw=segreta1&json=" + URLEncoder.encode("{\"delList\":[{\"id\":2}]}", "UTF-8"));
		mod.findViewById(R.id.invia).performClick();
		// The server's Lista non trovata comes back as a warning broadcast, and the edit screen
		// closes.
		attendi(() -> avvisi.contains("Lista non trovata"));
		assertTrue(mod.isFinishing());
	}
}
