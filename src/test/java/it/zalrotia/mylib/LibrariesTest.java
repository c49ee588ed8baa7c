/*
 * Tests the library screens of the profile: the list with each library's opening status, the list
 * grouped by system, the detail page, the maps and the web page. stato asks the server for a
 * library's status directly and maps it to the app's string, so rows can be compared with it.
 * campo reads private fields by reflection along the class hierarchy. segnaposti and tocca use
 * campo to reach the map object held by a map activity, its marker list and its info-window
 * listener.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.activities.localization.ALocDetail;
import it.zalrotia.mylib.activities.localization.ALocList;
import it.zalrotia.mylib.activities.localization.ALocListExpandable;
import it.zalrotia.mylib.activities.localization.ALocListWebSY;
import it.zalrotia.mylib.activities.localization.ALocMapView;
import it.zalrotia.mylib.activities.localization.ALocMapViewLP2;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Profile;
import standin.server.LibraryServer;

/** The libraries of the profile: list (with the server's opening status), list by system, detail (contacts, links,
 *  pictures, news), the maps through the Google Maps stand-in, the libraries' web page. */
public class LibrariesTest extends ConServer {

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The opening status that the server gives now for a library, in the app's words. */
	static String stato(Activity a, String cd) throws Exception {
		// The first entry of RESULT gives the status word. APERTA maps to the open string and
		// PAUSA to the pause string; any other word, including an unexpected one, maps to the
		// closed string.
		String ds = new JSONObject(Strings.fetchFromStream(new URL(LibraryServer.BASE + "/pda.do?format=aperture&b=" + cd),
				Strings.UTF8)).getJSONArray("RESULT").getJSONObject(0).getString("ds");
		return a.getString(ds.equals("APERTA") ? R.string.stato_apertura_aperta
				: ds.equals("PAUSA") ? R.string.stato_apertura_pausa : R.string.stato_apertura_chiusa);
	}

	static Object campo(Object o, String nome) throws Exception {
		// Walks from the runtime class up through its superclasses and returns the first field
		// with that name, so a subclass field hides a parent field of the same name.
		// NoSuchFieldException is rethrown only once Object has been checked.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(nome);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class)
					throw e;
			}
	}

	/** The map of a map activity, once its markers are on it (the Maps stand-in keeps them). */
	@SuppressWarnings("unchecked")
	static List<Marker> segnaposti(Activity mappa) throws Exception {
		// Ready means the activity has a googleMap and its markers list is not empty. Reflection
		// errors are rethrown unchecked, so a missing field fails the test instead of counting as
		// not ready.
		attendi(() -> {
			try {
				return campo(mappa, "googleMap") != null && !((List<Marker>) campo(campo(mappa, "googleMap"), "markers")).isEmpty();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (List<Marker>) campo(campo(mappa, "googleMap"), "markers");
	}

	static List<String> titoli(List<Marker> m) {
		List<String> out = new ArrayList<>();
		for (Marker x : m)
			out.add(x.getTitle());
		return out;
	}

	/** Touches the info window of a marker: the app's listener on the map. */
	static Intent tocca(Activity mappa, Marker m) throws Exception {
		((GoogleMap.OnInfoWindowClickListener) campo(campo(mappa, "googleMap"), "infoWindowClick")).onInfoWindowClick(m);
		// The intent started by the app's listener is taken off the queue.
		return shadowOf(mappa).getNextStartedActivity();
	}

	@Test
	public void elencoConStatoDiAperturaCercaEApreIlDettaglio() throws Exception {
		// Each row's locDs shows the name on its first line and holds the library code in its tag,
		// which stato uses.
		ALocList a = avvia(ALocList.class, new Intent());
		ListView l = a.findViewById(R.id.localization_list);
		List<String> nomi = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View riga = l.getAdapter().getView(i, null, l);
			TextView ds = riga.findViewById(R.id.locDs);
			nomi.add(ds.getText().toString().split("\n")[0]);
			assertEquals(stato(a, (String) ds.getTag()), ((TextView) riga.findViewById(R.id.locApertura)).getText().toString());
		}
		assertEquals(Arrays.asList("Biblioteca Civica Arturo Gelmini", "Biblioteca di Borgo San Pietro", "Biblioteca Ragazzi Il Gufo",
				"Mediateca Casa della Musica"), nomi);
		((EditText) a.findViewById(R.id.search)).setText("ragazzi");
		// The search matches regardless of case: "ragazzi" leaves only the one library.
		attendi(() -> l.getAdapter().getCount() == 1);
		shadowOf(l).performItemClick(0);
		// The detail screen is started with the library code under "cd".
		assertEquals("BRIB02", shadowOf(a).getNextStartedActivity().getStringExtra("cd"));
		// a name no library has empties the list; an empty search brings back the four
		((EditText) a.findViewById(R.id.search)).setText("zzz");
		attendi(() -> l.getAdapter().getCount() == 0);
		((EditText) a.findViewById(R.id.search)).setText("");
		attendi(() -> l.getAdapter().getCount() == 4);
	}

	@Test
	public void elencoPerSistema() throws Exception {
		// Group 0 is the "all libraries" entry with all four libraries, followed by one group per
		// system.
		ALocListExpandable a = avvia(ALocListExpandable.class, new Intent());
		ExpandableListView l = a.findViewById(R.id.lvExp);
		List<String> sistemi = new ArrayList<>();
		for (int i = 0; i < l.getExpandableListAdapter().getGroupCount(); i++)
			sistemi.add(((TextView) l.getExpandableListAdapter().getGroupView(i, false, null, l).findViewById(R.id.lblListHeader)).getText().toString());
		assertEquals(Arrays.asList(a.getString(R.string.tutte), "Sistema bibliotecario di Zalrotia", "Biblioteche per ragazzi"), sistemi);
		assertEquals(4, l.getExpandableListAdapter().getChildrenCount(0));
		// the libraries' web page is offered only to polo BUS
		assertFalse(a.findViewById(R.id.listMapAll).isShown());
		// the children's system: its one library opens its detail
		l.expandGroup(2);
		// The main looper is run idle so that the expanded group lays out its child views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Only group 2 is expanded, so flat positions 0 to 2 are the three headers and 3 is that
		// group's single child.
		View figlio = l.getChildAt(3);
		assertEquals("Biblioteca Ragazzi Il Gufo", ((TextView) figlio.findViewById(R.id.lblListItem)).getText().toString());
		l.performItemClick(figlio, 3, 0);
		assertEquals("BRIB02", shadowOf(a).getNextStartedActivity().getStringExtra("cd"));
	}

	@Test
	public void dettaglioContattiLinkImmagineStatoNotizieEMappa() throws Exception {
		// the library's information page (the profile's "info")
		Field info = Localization.class.getDeclaredField("link");
		info.setAccessible(true);
		info.set(Profile.getLoc("BRIB01"), "https://www.bibliotechezalrotia.example/civica/info");
		ALocDetail d = avvia(ALocDetail.class, new Intent().putExtra("cd", "BRIB01"));
		assertEquals("Biblioteca Civica Arturo Gelmini", testo(d, R.id.locDs));
		assertEquals("Piazza Grande 1\nZalrotia (ZR)", testo(d, R.id.locIndirizzo));
		assertEquals("0521 000101", testo(d, R.id.locTelefono));
		assertEquals(stato(d, "BRIB01"), testo(d, R.id.apertura));
		ImageView immagine = d.findViewById(R.id.locImage);
		// The wait ends once the image view holds a bitmap.
		attendi(() -> immagine.getDrawable() instanceof BitmapDrawable);
		// the library's news
		View notizie = d.findViewById(R.id.newsBoxBib);
		// The news box counts only once it is visible and holds at least one title.
		attendi(() -> notizie.getVisibility() == View.VISIBLE && NewsTest.testi(notizie, R.id.titolo, new ArrayList<>()).size() > 0);
		assertEquals(Collections.singletonList("Chiusura per inventario"), NewsTest.testi(notizie, R.id.titolo, new ArrayList<>()));

		// e-mail, information page, web site, Facebook, directions
		d.findViewById(R.id.locEMail).performClick();
		// Each click starts one intent, and the next call takes it, so clicks and checks must stay
		// paired in this order.
		assertEquals("mailto:civica@bibliotechezalrotia.example", shadowOf(d).getNextStartedActivity().getDataString());
		assertEquals("Informazioni biblioteca", testo(d, R.id.locLink));
		d.findViewById(R.id.locLink).performClick();
		assertEquals("https://www.bibliotechezalrotia.example/civica/info", shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.locUrl1).performClick();
		assertEquals("https://www.bibliotechezalrotia.example/civica", shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.buttonFB).performClick();
		assertEquals("https://www.facebook.com/bibliotecacivicazalrotia", shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.locdest).performClick();
		// The directions link is a navigation URI built from the library's latitude and longitude.
		assertEquals("google.navigation:q=44.7121,10.4312", shadowOf(d).getNextStartedActivity().getDataString());
		// its map: one marker
		d.findViewById(R.id.locMap).performClick();
		Activity mappa = successiva(d);
		assertEquals(Collections.singletonList("Biblioteca Civica Arturo Gelmini"), titoli(segnaposti(mappa)));
	}

	@Test
	public void mappaDelleBibliotecheTipiEDettaglio() throws Exception {
		// Markers follow their own order, which differs from the alphabetical list.
		ALocMapView m = avvia(ALocMapView.class, new Intent());
		List<Marker> segnaposti = segnaposti(m);
		assertEquals(Arrays.asList("Biblioteca Civica Arturo Gelmini", "Biblioteca Ragazzi Il Gufo", "Biblioteca di Borgo San Pietro",
				"Mediateca Casa della Musica"), titoli(segnaposti));
		// The fourth marker's info window opens the detail of BRIB04.
		assertEquals("BRIB04", tocca(m, segnaposti.get(3)).getStringExtra("cd"));
		// map types: satellite chosen
		m.findViewById(R.id.options_img_button).performClick();
		// Item 1 of the map-type dialog is the satellite type.
		ListView tipi = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		tipi.performItemClick(tipi.getAdapter().getView(1, null, tipi), 1, 1);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, ((GoogleMap) campo(m, "googleMap")).getMapType());
	}

	@Test
	public void mappaDisponibilitaDiUnDocumento() throws Exception {
		Activity s = DocumentTest.apri("nome della rosa", 0);
		s.findViewById(R.id.imageView3).performClick();
		Activity m = successiva(s);
		// a copy on the shelf at the Civica (green), none at the Gufo (red)
		List<Marker> segnaposti = segnaposti(m);
		// Markers may be added one by one, so the test waits until both libraries with copies are
		// on the map.
		attendi(() -> segnaposti.size() == 2);
		assertEquals(Arrays.asList("Biblioteca Ragazzi Il Gufo", "Biblioteca Civica Arturo Gelmini"), titoli(segnaposti));
		// Red marks the library without a copy on the shelf and green the one with a copy; hues
		// are compared exactly.
		assertEquals(BitmapDescriptorFactory.HUE_RED, (float) campo(campo(segnaposti.get(0), "icon"), "hue"), 0);
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, (float) campo(campo(segnaposti.get(1), "icon"), "hue"), 0);
	}

	@Test
	public void mappaDiUnPuntoPrestito() throws Exception {
		// The loan-points screen is used while logged in.
		LoginTest.entra("mrossi", "segreta1");
		Activity s = DocumentTest.apri("visconte dimezzato", 0);
		s.findViewById(R.id.ddPuntiPrestitoButton).performClick();
		Activity punti = successiva(s);
		ListView l = punti.findViewById(R.id.lplistView);
		attendi(() -> l.getAdapter() != null);
		// The map button of the second loan point, row 1, opens a map with just that point.
		l.getAdapter().getView(1, null, l).findViewById(R.id.lpmap).performClick();
		Activity m = successiva(punti);
		List<Marker> segnaposti = segnaposti(m);
		assertEquals(Collections.singletonList("Biblioteca Ragazzi Il Gufo"), titoli(segnaposti));
		assertEquals(44.7156, segnaposti.get(0).getPosition().latitude, 1e-6);
		assertEquals("BRIB02", tocca(m, segnaposti.get(0)).getStringExtra("cd"));
	}

	@Test
	public void paginaWebDelleBibliotecheDelPoloBUS() throws Exception {
		Profile.cdPolo();
		// With polo BUS set, the list by system shows the button for the libraries' web page.
		Profile.getApp().cache.setProperty("server.cdPolo", "BUS");
		ALocListExpandable a = avvia(ALocListExpandable.class, new Intent());
		assertTrue(a.findViewById(R.id.listMapAll).isShown());
		a.findViewById(R.id.listMapAll).performClick();
		Activity web = successiva(a);
		// The WebView loads the profile's English information page, and that page lists the
		// libraries.
		assertEquals(Profile.infoPageEn(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(Strings.fetchFromStream(new URL(Profile.infoPageEn()), Strings.UTF8).contains("Mediateca Casa della Musica"));
	}

	@Test
	public void bibliotecaSconosciutaSenzaCoordinateOServerGiu() throws Exception {
		// an unknown library: said, and closed
		ALocDetail d = avvia(ALocDetail.class, new Intent().putExtra("cd", "XXXX"));
		// An unknown library code finishes the detail at once, with the KO toast.
		assertTrue(d.isFinishing());
		assertEquals(d.getString(R.string.KO), ShadowToast.getTextOfLatestToast());
		// The map of an unknown code finishes too, with the noLoc toast.
		ALocMapView m = avvia(ALocMapView.class, new Intent().putExtra("locCD", "XXXX"));
		assertTrue(m.isFinishing());
		assertEquals(m.getString(R.string.noLoc), ShadowToast.getTextOfLatestToast());
		// a loan point without coordinates
		ALocMapViewLP2 lp = avvia(ALocMapViewLP2.class, new Intent().putExtra("locCD", "BRIB01").putExtra("lat", 0d));
		// A latitude of 0 counts as no coordinates: the loan-point map closes.
		assertTrue(lp.isFinishing());
		// the server unreachable: the libraries without their status
		Profile.getApp().cache.setProperty("server.url", "http://127.0.0.1:1/SebinaYou");
		ALocList l = avvia(ALocList.class, new Intent());
		ListView lista = l.findViewById(R.id.localization_list);
		// The four libraries still come from the profile; only their status text stays empty.
		assertEquals(4, lista.getAdapter().getCount());
		assertEquals("", ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.locApertura)).getText().toString());
	}
}
