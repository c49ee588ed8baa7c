/*
 * Drives the discovery screens through Robolectric: each test opens a search from a home tile with
 * cerca, waits for its rows with righe, then goes on to facets, advanced search or a detail.
 * Activities are chained by taking the intent the previous one started and building it. Searches
 * keep their ActivityController, so ritorna can pause the search, hand it a child's result and
 * resume it, in Android's order. Every wait polls through attendi, so a row count must match
 * exactly before a check can pass.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.zalrotia.mylib.activities.AEDSDetail;
import it.zalrotia.mylib.activities.AEDSSearch;
import it.zalrotia.mylib.activities.AFTFDetail;
import it.zalrotia.mylib.activities.AFTFSearch;
import it.zalrotia.mylib.activities.AGenericWebView;

/** Discovery: EDS and FTF searches from the home tiles, their facets, advanced search and details. */
public class DiscoveryTest extends ConServer {

	/** The search screen that the home tile (EDS / FTF) opens, with a query submitted, its list filled. */
	static ActivityController<Activity> cerca(String tile, String query) throws Exception {
		// AHome is built first, and the screen it starts is the one that holds the tiles.
		Activity home = successiva(avvia(it.zalrotia.mylib.bribibljorete.AHome.class, new Intent()));
		// The tile is found by its content description; if no view matches, vista returns null and
		// the click throws.
		vista(home.getWindow().getDecorView(), tile).performClick();
		// The search is kept with its controller, unlike successiva, so later steps can pause and
		// resume it.
		ActivityController<Activity> c = apri(home);
		// Clearing toasts here means a wait on the latest toast sees only toasts raised by this
		// query.
		ShadowToast.reset();
		((SearchView) c.get().findViewById(R.id.search)).setQuery(query, true);
		return c;
	}

	/**
	 * Depth-first search, parent before children, returning the first view whose content
	 * description equals desc, or null.
	 */
	static View vista(View v, String desc) {
		// String.valueOf keeps a view with no description from throwing here.
		if (desc.equals(String.valueOf(v.getContentDescription())))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View x = vista(((ViewGroup) v).getChildAt(i), desc);
			if (x != null)
				return x;
		}
		return null;
	}

	/** The activity that `da` started, kept with its controller. */
	static ActivityController<Activity> apri(Activity da) throws Exception {
		// Reads and consumes the next started intent; if nothing was started, the next line fails
		// on null.
		Intent i = shadowOf(da).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().visible();
	}

	/** Back from `figlia`, started for result: its result handed over as Android does. */
	static void ritorna(ActivityController<Activity> c, Activity figlia) {
		// The child must have called finish, which is what lets its result be handed back.
		assertTrue(figlia.isFinishing());
		// The result is delivered between pause and resume, as Android delivers onActivityResult,
		// so the search resumes with it already applied.
		c.pause();
		shadowOf(c.get()).receiveResult(figlia.getIntent(), shadowOf(figlia).getResultCode(), shadowOf(figlia).getResultIntent());
		c.resume();
	}

	/** The titles in the result list, once it holds n. */
	static List<String> righe(Activity a, int id, int n) {
		ListView lv = a.findViewById(id);
		List<String> out = new ArrayList<>();
		try {
			// Each poll rebuilds the list from the adapter, so it passes only when the adapter
			// holds exactly n items; more or fewer both wait until timeout.
			attendi(() -> {
				out.clear();
				// The adapter may still be null while the search runs; that case counts as zero
				// rows.
				for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
					out.add(((JSONObject) lv.getAdapter().getItem(i)).optString("title"));
				// Items are read as JSONObject, and a row with no title adds an empty string.
				return out.size() == n;
			});
		} catch (AssertionError e) {
			// The timeout is re-thrown with the last titles seen, so a failure shows what the list
			// held instead of the bare condition.
			throw new AssertionError(out.toString());
		}
		return out;
	}

	/**
	 * Collects the trimmed text of every visible, non-empty TextView, buttons and edit fields
	 * included, appending to out and returning it.
	 */
	static List<String> testi(View v, List<String> out) {
		// A view that is not VISIBLE is skipped with its whole subtree, so text under an INVISIBLE
		// or GONE parent is never collected.
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				out.add(((TextView) v).getText().toString().trim());
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				testi(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	/** A facet value chosen on the facets screen that `da` opens; the search is narrowed. */
	static void faccetta(ActivityController<Activity> c, int gruppo, int valore) throws Exception {
		// Opens the facets screen from the search, and takes it as the next started activity.
		c.get().findViewById(R.id.facets).performClick();
		Activity f = successiva(c.get());
		ExpandableListView ex = f.findViewById(R.id.facetContent);
		ex.expandGroup(gruppo);
		// Expanding is not instant, so this waits until the row at the wanted position exists.
		attendi(() -> ex.getChildCount() > valore + 1);
		// Position gruppo + 1 + valore counts the group's header row and assumes earlier groups
		// are collapsed; for group 0, value 1 it is row 2: header at 0, first value at 1, second
		// at 2.
		ex.performItemClick(ex.getChildAt(gruppo + 1 + valore), gruppo + 1 + valore, 0);
		// The facets screen must finish on the click, or ritorna's assertion fails.
		ritorna(c, f);
	}

	@Test
	public void edsCercaETuttiIRisultatiAPagine() throws Exception {
		// The query matches seven records, and all seven must be in the list, first and last in
		// the stated order.
		Activity eds = cerca("EDS", "biblioteche").get();
		List<String> r = righe(eds, R.id.listViewEDS, 7);
		assertEquals("Le biblioteche pubbliche e la lettura digitale", r.get(0));
		assertEquals("Les bibliotheques et le numerique", r.get(6));
	}

	@Test
	public void edsAvanzataRiesegueLaRicerca() throws Exception {
		// Without advanced options the two words match one record only.
		ActivityController<Activity> c = cerca("EDS", "biblioteche ragazzi");
		assertEquals(Arrays.asList("Servizi bibliotecari per i ragazzi"), righe(c.get(), R.id.listViewEDS, 1));
		// any term, in the title, with synonyms
		c.get().findViewById(R.id.advanced).performClick();
		Activity a = successiva(c.get());
		assertTrue(testi(a.getWindow().getDecorView(), new ArrayList<>()).containsAll(Arrays.asList("Tutte le lingue", "Italiano", "Inglese",
				"Tedesco", "Francese", "Spagnolo", "Solo riviste con revisione paritaria", "Solo nel catalogo della biblioteca", "Solo con testo completo")));
		((Spinner) a.findViewById(R.id.adv_eds_mod_ricerca)).setSelection(2);
		((Spinner) a.findViewById(R.id.adv_eds_search_context)).setSelection(3);
		((Spinner) a.findViewById(R.id.adv_eds_espandi_su)).setSelection(2);
		// Confirming closes the advanced screen, and ritorna feeds its result to the search.
		a.findViewById(R.id.confirmButton).performClick();
		ritorna(c, a);
		// The spinner choices widen the same query from one match to five.
		assertEquals(Arrays.asList("Le biblioteche pubbliche e la lettura digitale", "Servizi bibliotecari per i ragazzi",
				"La catalogazione in rete delle biblioteche di Zalrotia", "Storia delle biblioteche civiche", "Leggere ad alta voce ai bambini"),
				righe(c.get(), R.id.listViewEDS, 5));
		// then an author, peer reviewed, full text, between two dates
		c.get().findViewById(R.id.advanced).performClick();
		a = successiva(c.get());
		((EditText) a.findViewById(R.id.adv_eds_autore)).setText("Rossi");
		a.findViewById(R.id.adv_eds_rivisti).performClick();
		a.findViewById(R.id.full_text_search).performClick();
		((EditText) a.findViewById(R.id.text_date_from)).setText("2018");
		((EditText) a.findViewById(R.id.text_date_to)).setText("2020");
		a.findViewById(R.id.confirmButton).performClick();
		ritorna(c, a);
		// Author, peer review, full text and the date range together leave one record.
		assertEquals(Arrays.asList("Le biblioteche pubbliche e la lettura digitale"), righe(c.get(), R.id.listViewEDS, 1));
		// dates the wrong way round are refused and cleared; confirmed again without them, the search goes on without dates
		c.get().findViewById(R.id.advanced).performClick();
		a = successiva(c.get());
		((EditText) a.findViewById(R.id.text_date_from)).setText("2020");
		((EditText) a.findViewById(R.id.text_date_to)).setText("2018");
		a.findViewById(R.id.confirmButton).performClick();
		// With the start year after the end year the first confirm keeps the screen open.
		assertFalse(a.isFinishing());
		// The second confirm, on the same screen, is accepted and closes it.
		a.findViewById(R.id.confirmButton).performClick();
		ritorna(c, a);
		assertEquals(Arrays.asList("Le biblioteche pubbliche e la lettura digitale", "La catalogazione in rete delle biblioteche di Zalrotia"),
				righe(c.get(), R.id.listViewEDS, 2));
	}

	@Test
	public void edsFaccetteRestringono() throws Exception {
		ActivityController<Activity> c = cerca("EDS", "biblioteche");
		righe(c.get(), R.id.listViewEDS, 7);
		faccetta(c, 0, 1);
		assertEquals(Arrays.asList("Storia delle biblioteche civiche"), righe(c.get(), R.id.listViewEDS, 1));
	}

	@Test
	public void edsDettaglioConCampiELink() throws Exception {
		ActivityController<Activity> c = cerca("EDS", "catalogazione");
		righe(c.get(), R.id.listViewEDS, 1);
		ListView lv = c.get().findViewById(R.id.listViewEDS);
		// The row's child view is clicked at position 0, opening the record's detail.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity d = successiva(c.get());
		assertTrue(d instanceof AEDSDetail);
		// The detail fills in after its own request, so the source line is awaited before the
		// other texts are read.
		attendi(() -> testi(d.getWindow().getDecorView(), new ArrayList<>()).contains("Biblioteche oggi, 35(1)"));
		List<String> t = testi(d.getWindow().getDecorView(), new ArrayList<>());
		assertTrue(t.toString(), t.containsAll(Arrays.asList("La catalogazione in rete delle biblioteche di Zalrotia", "Fonte", "2017-01", "Il catalogo unico delle biblioteche della rete.", "0392-8586", "Testo completo")));
		d.findViewById(R.id.link).performClick();
		// The full-text link starts a plain ACTION_VIEW intent with the article address, not an
		// in-app screen.
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://risorse.bibliotechezalrotia.example/articoli/4", i.getDataString());
	}

	@Test
	public void ftfCercaRiviste() throws Exception {
		ActivityController<Activity> c = cerca("FTF", "biblioteconomia");
		List<String> riviste = Arrays.asList("Biblioteche oggi", "Bollettino AIB", "Library Journal", "Manuale di catalogazione");
		assertEquals(riviste, righe(c.get(), R.id.listViewFTF, 4));
		List<String> t = testi(c.get().getWindow().getDecorView(), new ArrayList<>());
		assertTrue(t.toString(), t.containsAll(Arrays.asList("0392-8586", "Biblioteche oggi online dal 2000-01 a oggi")));
		// back from a journal, the list is the same
		ListView lv = c.get().findViewById(R.id.listViewFTF);
		// Opening a journal, then pausing and resuming the search around the started screen, acts
		// out leaving the list and coming back.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		c.pause();
		successiva(c.get());
		c.resume();
		// The same four titles, no more, must still be there after the return.
		assertEquals(riviste, righe(c.get(), R.id.listViewFTF, 4));
	}

	@Test
	public void ftfFaccetteRestringono() throws Exception {
		ActivityController<Activity> c = cerca("FTF", "biblioteconomia");
		righe(c.get(), R.id.listViewFTF, 4);
		faccetta(c, 0, 1);
		assertEquals(Arrays.asList("Manuale di catalogazione"), righe(c.get(), R.id.listViewFTF, 1));
	}

	@Test
	public void ftfDettaglioLinkERicercaNellaRivista() throws Exception {
		ActivityController<Activity> c = cerca("FTF", "zalrotiana");
		righe(c.get(), R.id.listViewFTF, 1);
		ListView lv = c.get().findViewById(R.id.listViewFTF);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity d = successiva(c.get());
		assertTrue(d instanceof AFTFDetail);
		attendi(() -> testi(d.getWindow().getDecorView(), new ArrayList<>()).contains("Societa storica di Zalrotia"));
		assertTrue(testi(d.getWindow().getDecorView(), new ArrayList<>()).contains("JSTOR dal 1990-01 al 2010-12"));
		d.findViewById(R.id.link).performClick();
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(AGenericWebView.class.getName(), web.getComponent().getClassName());
		// The journal link opens the app's own web view, with the address in the url extra.
		assertEquals("https://risorse.bibliotechezalrotia.example/riviste/storiazalrotiana", web.getStringExtra("url"));

		((EditText) d.findViewById(R.id.editTextFTFInSearch)).setText("mercato");
		d.findViewById(R.id.ftfInSearchButton).performClick();
		// The in-journal search starts its screen only after background work, so the test peeks
		// without consuming until an intent is there.
		attendi(() -> shadowOf(d).peekNextStartedActivity() != null);
		Activity eds = successiva(d);
		assertTrue(eds instanceof AEDSSearch);
		assertEquals("Rivista di storia zalrotiana", ((TextView) eds.findViewById(R.id.FTFInSearchLabel)).getText().toString());
		// Five pauses of 200 ms, each followed by one drain of the main looper, give the search's
		// background work time before rows are counted.
		for (int i = 0; i < 5; i++) { Thread.sleep(200); attendi(() -> true); }
		assertEquals(Arrays.asList("Il mercato medievale di Zalrotia"), righe(eds, R.id.listViewEDS, 1));
	}

	@Test
	public void ricercaVuotaOSenzaRisultati() throws Exception {
		// no hits: both searches say so
		ActivityController<Activity> c = cerca("EDS", "zanzibar");
		attendi(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Nessun risultato", ShadowToast.getTextOfLatestToast());
		// cerca clears the toasts again, so this wait cannot be satisfied by the EDS toast above.
		c = cerca("FTF", "zanzibar");
		attendi(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Nessun risultato", ShadowToast.getTextOfLatestToast());
		// an empty search inside a journal opens nothing
		c = cerca("FTF", "zalrotiana");
		righe(c.get(), R.id.listViewFTF, 1);
		ListView lv = c.get().findViewById(R.id.listViewFTF);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity d = successiva(c.get());
		d.findViewById(R.id.ftfInSearchButton).performClick();
		// Nothing is expected to start, which cannot be awaited, so the test waits about a second
		// of draining before checking.
		for (int i = 0; i < 10; i++) { Thread.sleep(100); attendi(() -> true); }
		// The empty in-journal query neither starts an activity nor closes the detail.
		assertNull(shadowOf(d).getNextStartedActivity());
		assertFalse(d.isFinishing());
		// nothing inside it: says so
		ShadowToast.reset();
		((EditText) d.findViewById(R.id.editTextFTFInSearch)).setText("zanzibar");
		// A query with no match inside the journal shows the toast and still starts nothing.
		d.findViewById(R.id.ftfInSearchButton).performClick();
		attendi(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Nessun risultato", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void edsRivistaInTestaERicercaNellaRivista() throws Exception {
		// Clearing this static field makes the EDS path run with no FTF search screen alive.
		AFTFSearch.activity = null; // a process where FTF was never opened
		ActivityController<Activity> c = cerca("EDS", "Biblioteche oggi");
		// Four rows come back and the journal itself is the first of them.
		assertEquals("Biblioteche oggi", righe(c.get(), R.id.listViewEDS, 4).get(0));
		ListView lv = c.get().findViewById(R.id.listViewEDS);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity d = successiva(c.get());
		// A journal row in the EDS list opens the FTF detail, not the EDS one.
		assertTrue(d instanceof AFTFDetail);
		((EditText) d.findViewById(R.id.editTextFTFInSearch)).setText("lettura");
		d.findViewById(R.id.ftfInSearchButton).performClick();
		attendi(() -> shadowOf(d).peekNextStartedActivity() != null);
		// The in-journal search started from that detail lists one article.
		assertEquals(Arrays.asList("Le biblioteche pubbliche e la lettura digitale"), righe(successiva(d), R.id.listViewEDS, 1));
	}
}
