package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.beacons.ABeacons;
import it.zalrotia.mylib.beacons.LeggoBeacons;

/** A library's beacon (a stand-in scan result) opens its page with its news and titles (prox / proxnu). */
public class BeaconsTest extends ConServer {

	/** The beacon of the library is read: the page it opens, once the given view holds. */
	static Activity rileva(String bib, String ds, Predicate<Activity> atteso) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LeggoBeacons.leggi(app, bib, ds);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(ABeacons.class.getName(), i.getComponent().getClassName());
		Activity pagina = avvia(ABeacons.class, i);
		attendi(() -> atteso.test(pagina));
		return pagina;
	}

	static List<String> testi(Activity a) {
		return HomeTest.testi(a.getWindow().getDecorView(), new ArrayList<>());
	}

	static Predicate<Activity> mostra(String testo) {
		return a -> testi(a).contains(testo);
	}

	static Predicate<Activity> nasconde(int id) {
		return a -> a.findViewById(id).getVisibility() == View.GONE;
	}

	@Test
	public void ilBeaconDellaCivicaMostraLeSueNotizieEISuoiTitoli() throws Exception {
		List<String> testi = testi(rileva("BRIB01", "Biblioteca Civica Arturo Gelmini", mostra("Il barone rampante").and(mostra("Chiusura per inventario"))));
		assertTrue(testi.toString(), testi.containsAll(java.util.Arrays.asList("Sei vicino a Biblioteca Civica Arturo Gelmini",
				"Letture ad alta voce per bambini", "In vetrina alla Civica", "Il piccolo principe")));
		// another library's news, a listed title with no copy in this library
		assertFalse(testi.contains("Nuovi orari estivi"));
		assertFalse(testi.contains("La coscienza di Zeno"));
	}

	@Test
	public void leImpostazioniSpengonoNotizieOTitoli() throws Exception {
		rileva("BRIB01", "Biblioteca Civica Arturo Gelmini", mostra("Il barone rampante"));
		AHome home = avvia(AHome.class, new Intent());
		home.doSettings(null);
		Activity impostazioni = successiva(home);
		CheckBox notizie = impostazioni.findViewById(R.id.prefBeaconCheckNews), titoli = impostazioni.findViewById(R.id.prefBeaconCheckTitoli);
		assertEquals(View.VISIBLE, impostazioni.findViewById(R.id.prefBeaconGroup).getVisibility());
		// both shown until switched off
		assertTrue(notizie.isChecked() && titoli.isChecked());
		notizie.performClick();
		rileva("BRIB02", "Biblioteca Ragazzi Il Gufo", mostra("Cucina italiana regionale").and(nasconde(R.id.beaconsNews)));

		notizie.performClick();
		titoli.performClick();
		Activity pagina = rileva("BRIB02", "Biblioteca Ragazzi Il Gufo", mostra("Nuovi orari estivi").and(nasconde(R.id.beaconsTitoli)));
		assertTrue(testi(pagina).contains("Arrivati i nuovi gialli"));
	}

	@Test
	public void unaBibliotecaSenzaNotizieNeTitoliNonNeMostra() throws Exception {
		Activity pagina = rileva("BRIB04", "Mediateca Casa della Musica", nasconde(R.id.beaconsTitoli));
		attendi(() -> ((ViewPager) pagina.findViewById(R.id.newsbox)).getAdapter() != null);
		assertEquals(0, ((ViewPager) pagina.findViewById(R.id.newsbox)).getAdapter().getCount());
	}
}
