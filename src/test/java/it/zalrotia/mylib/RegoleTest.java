/*
 * Checks rules in the app's helpers and beans under Robolectric, without a server. These cover how
 * a recycled CacheBean row handles results, the SearchFilter string form and SearchParams facets,
 * DigitalCopy formats, ComunicazioniBean parsing, and ARData's sorting of markers by distance and
 * radar radius. Each test builds its inputs inline. The AR test purges ARData's static marker
 * store before and after, since that store outlives a single test.
 */
package it.zalrotia.mylib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.mylib.bean.Comunicazioni;
import it.zalrotia.mylib.bean.ComunicazioniBean;
import it.zalrotia.mylib.bean.DigitalCopy;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.ui.Marker;

/** Rules that the jobs rest on, in the app's helpers and beans. */
@RunWith(RobolectricTestRunner.class)
public class RegoleTest {

	/** A list row (CacheBean) drops an image that arrives for the item it showed before being recycled. */
	@Test
	public void cacheBeanScartaIRisultatiDiUnaRigaRiciclata() {
		// Records, in order, what the row passes to its callbacks: image names on success and
		// "errore" on failure.
		final List<String> ricevuti = new ArrayList<>();
		CacheBean<String> riga = new CacheBean<String>(new View(RuntimeEnvironment.getApplication())) {
			@Override
			protected void onPopulate(View view, String data, Object... params) {
			}

			@Override
			protected void onReceive(View view, Bundle resultData) {
				ricevuti.add(resultData.getString("img"));
			}

			@Override
			protected void onReceiveFailure(View view) {
				ricevuti.add("errore");
			}
		};
		riga.setKey("doc1");
		// A receiver is taken for each key. Setting the key to doc2 acts as recycling the row for
		// another item.
		ResultReceiver perDoc1 = riga.getReceiver();
		riga.setKey("doc2");
		ResultReceiver perDoc2 = riga.getReceiver();
		Bundle b = new Bundle();
		b.putString("img", "copertina1");
		// This result is for doc1 and arrives after recycling, so the row must drop it.
		perDoc1.send(Activity.RESULT_OK, b);
		b.putString("img", "copertina2");
		perDoc2.send(Activity.RESULT_OK, b);
		// A cancelled result for the current key goes to onReceiveFailure.
		perDoc2.send(Activity.RESULT_CANCELED, null);
		// Runs the callbacks posted on the main looper. Only doc2's image and the failure are
		// expected, in that order.
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("copertina2", "errore"), ricevuti);
	}

	/** The search filter is saved as ds###query and read back; a facet is switched on and off in the search. */
	@Test
	public void filtroEFaccetteDellaRicerca() throws Exception {
		// The part before ### is the label (ds) and the part after it is the query.
		SearchFilter f = new SearchFilter("Libri###TDOC:Libro");
		assertEquals("Libri", f.getDs());
		assertEquals("TDOC:Libro", f.getQuery());
		// toString gives back the ds###query form, so parsing it again yields an equal filter.
		assertEquals(f, new SearchFilter(f.toString()));
		// An empty query after the separator makes the filter empty.
		assertTrue(new SearchFilter("Tutto###").isEmpty());

		SearchParams p = new SearchParams("rosa");
		// true switches the facet value on and false switches it off. The count goes from 1 back
		// to 0, so switching off removes the entry rather than leaving a duplicate.
		p.setStatusFacet("AU", "Autore", "ECO", 3, 12, true);
		assertTrue(p.isFacetActive("AU", "ECO"));
		assertEquals(1, p.getActiveFacetCount());
		p.setStatusFacet("AU", "Autore", "ECO", 3, 12, false);
		assertFalse(p.isFacetActive("AU", "ECO"));
		assertEquals(0, p.getActiveFacetCount());
	}

	/** A digital copy lists the formats of its JSON, with or without authorisation. */
	@Test
	public void formatiDiUnaCopiaDigitale() throws Exception {
		DigitalCopy c = new DigitalCopy(new JSONObject("{\"ID\":7,\"BIB\":\"BRIB01\",\"FORMATI\":["
				+ "{\"AZIONE\":\"PREST\",\"AZIONE_DS\":\"Prestito ebook\",\"CD_TIPO\":\"EPUB\",\"TIPO\":\"ePub\",\"FREE\":true}]}"));
		assertEquals(Long.valueOf(7), c.getId());
		assertEquals("BRIB01", c.getLocCd());
		assertNull(c.getMsg());
		assertEquals("PREST", c.getFormati()[0].getCd());
		assertEquals("EPUB", c.getFormati()[0].getCdTipo());
		// With the flag set to true, formats are read as links: the code is URL, and the
		// description joins CAT and DS_URL with a space.
		DigitalCopy libera = new DigitalCopy(new JSONObject("{\"ID\":8,\"FORMATI\":[{\"URL\":\"http://x/y\",\"CAT\":\"Web\",\"DS_URL\":\"Sito\"}]}"), true);
		assertEquals("http://x/y", libera.getFormati()[0].getCd());
		assertEquals("Web Sito", libera.getFormati()[0].getDs());
		// A copy without FORMATI gives an empty array, not null.
		assertEquals(0, new DigitalCopy(new JSONObject("{\"ID\":9}")).getFormati().length);
	}

	/** The messages of a getPDAMessage reply; the unread ones ("N") told apart; a malformed one skipped. */
	@Test
	public void messaggiDallaRisposta() throws Exception {
		ComunicazioniBean bean = new ComunicazioniBean(new JSONObject("{\"comunicazioni\":["
				+ "{\"id\":1,\"dsBreve\":\"Libro pronto\",\"dsStato\":\"N\",\"dtInvio\":\"2026-12-01 10:00:00\"},"
				+ "{\"id\":2,\"dsBreve\":\"Scadenza\",\"dsStato\":\"L\",\"dtInvio\":\"2026-11-01 09:00:00\"},"
				+ "{\"id\":3,\"dsStato\":\"N\"}]}"));
		List<Comunicazioni> m = bean.getComunicazioni();
		assertEquals(2, m.size());
		assertEquals("N", m.get(0).getDsStato());
		assertEquals("L", m.get(1).getDsStato());
		assertEquals(1, m.get(0).getId());
		// A reply without comunicazioni gives a null list, not an empty one.
		assertNull(new ComunicazioniBean(new JSONObject("{}")).getComunicazioni());
	}

	/** AR markers: placed by their distance from the user, nearest first, on the radar only within the radius. */
	@Test
	public void marcatoriARPerDistanzaERaggio() {
		// ARData keeps its markers in static state, so an earlier test's markers must not leak
		// into this one.
		ARData.purgeMarkers();
		Location qui = new Location("test");
		qui.setLatitude(44.70);
		qui.setLongitude(10.43);
		ARData.setCurrentLocation(qui);
		// Same longitude as the user, 0.10 degrees further north. At about 111.2 km per degree of
		// latitude, that is about 11120 m, which gives the tolerance of 30 below.
		Marker lontano = new Marker("Lontana", "B2", 44.80, 10.43, 0, 0);
		// 0.01 degrees north, about 1112 m away.
		Marker vicino = new Marker("Vicina", "B1", 44.71, 10.43, 0, 0);
		// Added far-first, yet listed nearest-first. A null list is accepted and adds nothing.
		ARData.addMarkers(Arrays.asList(lontano, vicino));
		ARData.addMarkers(null);
		assertEquals(Arrays.asList(vicino, lontano), ARData.getMarkers());
		assertEquals(1112, vicino.getDistance(), 5);
		assertEquals(11120, lontano.getDistance(), 30);
		// The near marker at about 1.1 km is on the radar and the far one at about 11 km is not,
		// so the radius of 5 is read as kilometres.
		ARData.setRadius(5);
		assertTrue(vicino.isOnRadar());
		assertFalse(lontano.isOnRadar());
		float[] pos = new float[3];
		vicino.getLocation().get(pos);
		// Due north at 1112 m maps to (0, 0, -1112), so north is negative z and the length of the
		// vector is the distance.
		assertArrayEquals(new float[] {0, 0, -1112}, pos, 5);
		ARData.purgeMarkers();
	}
}
