/*
 * Drives the catalogue search end to end under Robolectric. Each test reaches ASearchResult the
 * way a user would: a typed query, the explore screen, a barcode scan, a reading list or the
 * options screen. Each then checks the titles, fields or messages the screen shows. The helpers
 * chain together: cerca(String) starts AHome and then cerca(Intent), which sets ACTION_SEARCH and
 * waits for one of three outcomes; titoli reads the rows back through the adapter; ritorna hands a
 * child screen's result back and waits for a new adapter.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ASearchResult;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.SuggestionProvider;

/** Catalogue search: from the home screen's search to the list of matching titles, and its options. */
public class SearchTest extends ConServer {

	/** The titles a result list shows, each as its adapter draws it. */
	static List<String> titoli(Activity a) {
		// Rows are built with the adapter's own getView rather than read from laid-out children,
		// so every item is read, not only those placed on screen. The null-adapter test in the
		// loop condition returns an empty list while no results are set.
		ListView lv = a.findViewById(R.id.listView);
		List<String> out = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.dlTitle)).getText().toString());
		return out;
	}

	/** The searchable activity as the search system starts it, once it has shown its results. */
	static ActivityController<ASearchResult> cerca(Intent i) {
		// setup() runs create, start and resume, and visible() attaches the window so views and
		// clicks behave as on screen. setAction changes the caller's intent itself, replacing any
		// action it carried.
		ActivityController<ASearchResult> c = Robolectric.buildActivity(ASearchResult.class, i.setAction(Intent.ACTION_SEARCH)).setup().visible();
		// The wait ends on any of three outcomes: results shown, the screen finishing itself (as
		// for a blank query), or an alert of this screen (no results, server error). Callers must
		// therefore check which one happened.
		attendi(() -> ((ListView) c.get().findViewById(R.id.listView)).getAdapter() != null || c.get().isFinishing() || dialogoDi(c.get()));
		return c;
	}

	/** Whether the latest alert (not a progress one) was shown by the given screen. */
	static boolean dialogoDi(Activity a) {
		// ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly; a
		// missing or progress dialog leaves k null and the method answers false.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Context k = d == null || d instanceof ProgressDialog ? null : d.getContext();
		// A dialog's context can be a wrapper around the activity, so base contexts are unwrapped
		// until the activity itself or a non-wrapper is reached; the identity check below decides.
		while (k instanceof ContextWrapper && k != a)
			k = ((ContextWrapper) k).getBaseContext();
		return k == a;
	}

	/** A query typed in the home screen's search. */
	static ActivityController<ASearchResult> cerca(String q) {
		// The home screen is started before the search, as on the user's route; only the
		// controller of the result screen is returned.
		avvia(AHome.class, new Intent());
		return cerca(new Intent().putExtra(SearchManager.QUERY, q));
	}

	/** Hands a screen's result back to the results and lets them search again. */
	static List<String> ritorna(ActivityController<ASearchResult> c, Activity da) {
		ListView lv = c.get().findViewById(R.id.listView);
		// The adapter in place before the return is kept so the wait can recognise the new one by
		// identity. This relies on each repeated search installing a new adapter object rather
		// than refreshing the old one.
		Adapter prima = lv.getAdapter();
		LoginTest.risultato(c.get(), da);
		// Pausing then resuming replays coming back to the results screen; without it the adapter
		// never changes and the wait below does not end.
		c.pause().resume();
		attendi(() -> lv.getAdapter() != prima);
		return titoli(c.get());
	}

	@Test
	public void ricercaSempliceMostraTitoliAutoreAnno() {
		ASearchResult r = cerca("calvino").get();
		assertEquals(Arrays.asList("I nostri antenati", "Il barone rampante", "Il visconte dimezzato", "Le città invisibili"), titoli(r));
		// Row 1 (the second title in the order asserted above) is built on its own, with no
		// parent, for the field checks.
		View riga = ((ListView) r.findViewById(R.id.listView)).getAdapter().getView(1, null, null);
		assertEquals("Calvino, Italo", ((TextView) riga.findViewById(R.id.dlAuthor)).getText().toString());
		assertEquals("1957, Einaudi", ((TextView) riga.findViewById(R.id.dlDate)).getText().toString());
		// getCreatedFromResId tells which drawable resource the cover was created from, so no
		// bitmaps need comparing.
		assertEquals(R.drawable.copertina_blu, shadowOf(((android.widget.ImageView) riga.findViewById(R.id.dlCover)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void esploraApreLaRicercaConNome() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		// A null View is passed as the click source, which doSearch must tolerate.
		home.doSearch(null);
		Activity esplora = successiva(home);
		assertEquals("Per ragazzi", ((TextView) esplora.findViewById(R.id.context_2)).getText().toString());
		esplora.findViewById(R.id.context_1).performClick();
		// Robolectric records a started activity without launching it, so the intent the click
		// requested is taken from the shadow and run through cerca(Intent), which adds
		// ACTION_SEARCH.
		Intent i = shadowOf(esplora).getNextStartedActivity();
		ASearchResult r = cerca(i).get();
		assertEquals("Novità", ((TextView) r.findViewById(R.id.search_context)).getText().toString());
		// named search, sorted by year
		assertEquals(Arrays.asList("Cucina italiana regionale", "Il nome della rosa", "Il giorno della civetta", "Il barone rampante"), titoli(r));
	}

	@Test
	public void opzioniAvanzateRipetonoLaRicerca() throws Exception {
		ActivityController<ASearchResult> c = cerca("romanzo");
		c.get().findViewById(R.id.sortButton).performClick();
		Activity adv = successiva(c.get());
		// HomeTest.testi gathers the texts under the decor view into the list; containsAll ignores
		// their order and any extra texts.
		assertTrue(HomeTest.testi(adv.getWindow().getDecorView(), new ArrayList<>()).containsAll(Arrays.asList("Biblioteche",
				"Scegli le biblioteche preferite", "Ordinamento", "Titolo", "Autore", "Anno")));
		adv.findViewById(R.id.sortAnno).performClick();
		((EditText) adv.findViewById(R.id.maxRes)).setText("3");
		RadioGroup filtri = adv.findViewById(R.id.filtersGroup);
		// Filters are addressed by position: child 2 must read eBook and child 1 is the one
		// chosen, so reordering the radio buttons breaks this test.
		assertEquals("eBook", ((TextView) filtri.getChildAt(2)).getText().toString());
		filtri.getChildAt(1).performClick();
		adv.findViewById(R.id.confirmButton).performClick();
		assertEquals(Arrays.asList("Il nome della rosa", "Le città invisibili", "I nostri antenati"), ritorna(c, adv));

		// preferred libraries: chosen in the library list, then searched in only
		c.get().findViewById(R.id.sortButton).performClick();
		adv = successiva(c.get());
		adv.findViewById(R.id.preferiteBtn).performClick();
		Activity libs = successiva(adv);
		ListView lv = libs.findViewById(R.id.localization_list);
		// Libraries are matched by their code, not by position, and clicked through
		// performItemClick with an adapter-built view, since the list is never laid out.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Localization) lv.getAdapter().getItem(i)).getCd().equals("BRIB03"))
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		libs.findViewById(R.id.confirmButton).performClick();
		// The library list's result goes to the options screen, not to the results; only after it
		// does the preferred-only option show the label checked next.
		LoginTest.risultato(adv, libs);
		assertEquals("Cerca solo nelle biblioteche preferite", ((TextView) adv.findViewById(R.id.preferiteRicerca)).getText().toString());
		// Ticking the option before confirming limits the repeated search to the library picked
		// above.
		adv.findViewById(R.id.preferiteRicerca).performClick();
		adv.findViewById(R.id.confirmButton).performClick();
		assertEquals(Arrays.asList("Le città invisibili", "I nostri antenati", "La coscienza di Zeno"), ritorna(c, adv));
	}

	@Test
	public void faccettaRestringeELaSuaEtichettaLaToglie() throws Exception {
		ActivityController<ASearchResult> c = cerca("calvino");
		c.get().findViewById(R.id.facetButton).performClick();
		Activity f = successiva(c.get());
		ExpandableListView exl = f.findViewById(R.id.facetContent);
		ExpandableListAdapter a = exl.getExpandableListAdapter();
		// The library facet is expected at the fixed group index 1.
		assertEquals("Biblioteca", ((TextView) a.getGroupView(1, false, null, exl).findViewById(R.id.groupDs)).getText().toString());
		exl.expandGroup(1);
		View civica = null;
		// Children are built with getChildView and found by label, so their order does not matter.
		// The count shown, 2, must match the two titles left after filtering.
		for (int k = 0; k < a.getChildrenCount(1); k++) {
			View v = a.getChildView(1, k, false, null, exl);
			if (((TextView) v.findViewById(R.id.facetDs)).getText().toString().equals("Biblioteca Civica Arturo Gelmini")) {
				civica = v;
				assertEquals("2", ((TextView) v.findViewById(R.id.facetOc)).getText().toString());
				// performItemClick needs the child's flat position in the list, computed from its
				// packed group/child position. A child has a flat position only while its group is
				// expanded, which is why expandGroup(1) comes first.
				exl.performItemClick(v, exl.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, k)), k);
			}
		}
		// A non-null civica proves the facet was found, and the facet screen must have finished
		// itself on the click.
		assertTrue(civica != null && f.isFinishing());
		assertEquals(Arrays.asList("Il barone rampante", "Il visconte dimezzato"), ritorna(c, f));

		RecyclerView chips = c.get().findViewById(R.id.facetHorList);
		// RecyclerView creates child views only during layout, so it is measured and laid out by
		// hand (1000 by 100 pixels) before getChildAt(0) can return the first chip.
		chips.measure(0, 0);
		chips.layout(0, 0, 1000, 100);
		assertEquals("Biblioteca Civica Arturo Gelmini", ((TextView) chips.getChildAt(0).findViewById(R.id.titoloFaccetta)).getText().toString());
		chips.getChildAt(0).findViewById(R.id.eliminaFaccetta).performClick();
		// Removing the chip searches again without the facet, back to the four titles of the
		// unfiltered query.
		attendi(() -> titoli(c.get()).size() == 4);
	}

	@Test
	public void ricercaEBookEDaCodiceABarre() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		// the scanner is a device: its result is handed back as it delivers it
		home.doBarcode(null);
		// The scanner intent is captured once and reused for both scan results below.
		Intent scanner = shadowOf(home).getNextStartedActivity();
		// receiveResult delivers the scan extras to home as the result of that intent. Home then
		// starts the search, whose intent is read on the next line.
		shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9788845292613").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(Arrays.asList("Il nome della rosa"), titoli(cerca(i).get()));
		// a code the catalogue doesn't hold: its message, and the wait is over
		shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9780000000002").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		ASearchResult r = cerca(shadowOf(home).getNextStartedActivity()).get();
		// LoginTest.messaggio reads back the message shown; for an unknown code it must be the
		// no-results text.
		assertEquals(r.getString(R.string.dlNoResults), LoginTest.messaggio());
		// No progress dialog may still be showing once the no-results message is up.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		home.doEbook();
		// cerca(Intent) is called directly here, without starting AHome again, so the e-book mode
		// set on the existing home screen stays in force.
		assertEquals(Arrays.asList("Il fu Mattia Pascal", "Uno, nessuno e centomila"), titoli(cerca(new Intent().putExtra(SearchManager.QUERY, "romanzo")).get()));
	}

	@Test
	public void consigliDiLetturaEIlorTitoli() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		ArrayList<View> tile = new ArrayList<>();
		// The tile is found by its content description, the tile_consigli string, because
		// FIND_VIEWS_WITH_CONTENT_DESCRIPTION limits the match to that.
		home.getWindow().getDecorView().findViewsWithText(tile, home.getString(R.string.tile_consigli), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		tile.get(0).performClick();
		Activity consigli = successiva(home);
		ListView lv = consigli.findViewById(R.id.consigliLetturaList);
		attendi(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		View gialli = lv.getAdapter().getView(1, null, lv);
		assertEquals("Gialli per l'estate", ((TextView) gialli.findViewById(R.id.raccoltaTitle)).getText().toString());
		// Clicking the row's root view starts the search for that list; the intent is taken from
		// the shadow as in the other tests.
		gialli.findViewById(R.id.rootConsigli).performClick();
		ASearchResult r = cerca(shadowOf(consigli).getNextStartedActivity()).get();
		assertEquals("Gialli per l'estate", ((TextView) r.findViewById(R.id.consLettTit)).getText().toString());
		assertEquals(Arrays.asList("Il giorno della civetta", "Il nome della rosa"), titoli(r));
		// the author's other lists
		r.findViewById(R.id.consLettAut).performClick();
		Activity autore = successiva(r);
		ListView la = autore.findViewById(R.id.consigliLetturaList);
		attendi(() -> la.getAdapter() != null);
		assertEquals(2, la.getAdapter().getCount());
	}

	@Test
	public void ricercaNelloStoricoDelleLetture() throws Exception {
		AHome home = LoginTest.entra("mrossi", "segreta1");
		ArrayList<View> tile = new ArrayList<>();
		home.getWindow().getDecorView().findViewsWithText(tile, home.getString(R.string.tile_storico), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		tile.get(0).performClick();
		Activity storico = successiva(home);
		ListView lv = storico.findViewById(R.id.listViewStorico);
		attendi(() -> lv.getAdapter() != null);
		// Four loans in all, so the search below has to narrow them to one.
		assertEquals(4, lv.getAdapter().getCount());
		storico.findViewById(R.id.storico_search).performClick();
		Activity ricerca = successiva(storico);
		((EditText) ricerca.findViewById(R.id.cercaEdit)).setText("calvino");
		ricerca.findViewById(R.id.invia).performClick();
		Activity trovati = successiva(ricerca);
		ListView lt = trovati.findViewById(R.id.listViewStorico);
		attendi(() -> lt.getAdapter() != null);
		// only the loans of the last year
		assertEquals(Arrays.asList("Il barone rampante"), DocumentTest.righe(lt, R.id.titolo));
		// Only the end of the parameters line is checked: the query in double quotes, whatever
		// wording comes before it.
		assertTrue(((TextView) trovati.findViewById(R.id.parametri)).getText().toString().endsWith("\"calvino\""));
	}

	@Test
	public void suggerimentiDalleRicercheRecenti() {
		ASearchResult r = cerca("calvino").get();
		Uri uri = Uri.parse("content://" + SuggestionProvider.getAuthority(r) + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		attendi(() -> {
			// The typed prefix "cal" goes as the selection argument. The query runs inside the
			// wait and is repeated until the first row's suggestion column holds "calvino";
			// try-with-resources closes each cursor.
			try (Cursor k = r.getContentResolver().query(uri, null, " ?", new String[] {"cal"}, null)) {
				return k.moveToFirst() && "calvino".equals(k.getString(k.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
			}
		});
	}

	@Test
	public void ricercaVuotaSenzaRisultatiEServerGiu() {
		// A blank query must end the screen with a toast rather than search.
		ActivityController<ASearchResult> c = cerca(" ");
		assertTrue(c.get().isFinishing());
		assertEquals(c.get().getString(R.string.searchInputNoText), ShadowToast.getTextOfLatestToast());
		// Later searches keep no controller; c is reused only for getString, and each outcome is
		// read from the latest message.
		cerca(new Intent().putExtra(SearchManager.QUERY, "zzzz"));
		assertEquals(c.get().getString(R.string.dlNoResults), LoginTest.messaggio());
		// the server down: nothing listens where the profile points
		Properties p = Profile.getApp().cache;
		try {
			p.setProperty("server.SSL", "http://127.0.0.1:1/pda.do");
			p.setProperty("server.url", "http://127.0.0.1:1");
			cerca(new Intent().putExtra(SearchManager.QUERY, "calvino"));
			// The error message can arrive after cerca returns, so it is awaited rather than
			// asserted at once.
			attendi(() -> c.get().getString(R.string.dlError).equals(LoginTest.messaggio()));
		} finally {
			p.remove("server.SSL");
			p.remove("server.url");
		}
	}
}
