/*
 * Exercises the settings screen reached from home: the filter and preferred-libraries choices,
 * which are saved and applied to later searches; login and logout; the three information pages;
 * clearing the cache; and the options menu. impostazioni builds a new settings screen each time,
 * so reading choices back from a second instance shows they were stored. voci fills a RoboMenu
 * through onCreateOptionsMenu and lists the item titles.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.zalrotia.mylib.activities.ACreditsHtml;
import it.zalrotia.mylib.activities.AFavorites;
import it.zalrotia.mylib.activities.AHelpHtml;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALocFavourites;
import it.zalrotia.mylib.activities.APreferences;
import it.zalrotia.mylib.activities.APrivacyHtml;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.OptionMenu;

/** The settings screen (APreferences), its information pages and the options menu. */
public class SettingsTest extends ConServer {

	/** The settings as the home screen opens them. */
	static Activity impostazioni() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		home.doSettings(null);
		return successiva(home);
	}

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void ilFiltroEIlModoDellePreferiteSiSalvanoEValgonoNellaRicerca() throws Exception {
		Activity p = impostazioni();
		RadioGroup filtri = p.findViewById(R.id.filtersGroup);
		// shown whatever sections the profile composes; no tutorial, which the profile doesn't ask for
		assertTrue(filtri.isShown());
		assertFalse(p.findViewById(R.id.prefTutorialGroup).isShown());
		assertEquals("eBook", ((RadioButton) filtri.getChildAt(2)).getText().toString());
		// Child 2 is the eBook filter, so the later search for "romanzo" returns only the two
		// e-book titles.
		filtri.getChildAt(2).performClick();
		p.findViewById(R.id.preferiteRicerca).performClick();
		assertEquals(Arrays.asList("Il fu Mattia Pascal", "Uno, nessuno e centomila"), SearchTest.titoli(SearchTest.cerca("romanzo").get()));

		// read back by the screen opened again; the favourite libraries' shortcut
		p = impostazioni();
		assertTrue(((RadioButton) ((RadioGroup) p.findViewById(R.id.filtersGroup)).getChildAt(2)).isChecked());
		assertTrue(((RadioButton) p.findViewById(R.id.preferiteRicerca)).isChecked());
		// No library has been marked as preferred, so the shortcut shows the empty label.
		assertEquals("Nessuna biblioteca preferita", testo(p, R.id.prefLocalizationDS));
		p.findViewById(R.id.prefLocalizationButton).performClick();
		assertEquals(ALocFavourites.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void credenzialiAccessoEUscita() throws Exception {
		Activity p = impostazioni();
		assertEquals("Nessun utente", testo(p, R.id.prefCredentials));
		p.findViewById(R.id.prefCredentialsButton).performClick();
		Activity login = successiva(p);
		LoginTest.accedi(login, "mrossi", "segreta1");
		attendi(login::isFinishing);
		// The login screen's result goes to the settings screen, which then shows the user and
		// turns its button into Esci.
		LoginTest.risultato(p, login);
		assertEquals("Il tuo utente: mrossi", testo(p, R.id.prefCredentials));
		assertEquals("Esci", testo(p, R.id.prefCredentialsButton));
		p.findViewById(R.id.prefCredentialsButton).performClick();
		assertEquals("Nessun utente", testo(p, R.id.prefCredentials));
		// A second press logs out, and Credentials.hold reports no stored credentials.
		assertFalse(Credentials.hold());
	}

	@Test
	public void lePagineInformativeMostranoQuelleDelProfilo() throws Exception {
		Activity p = impostazioni();
		int[] voci = {R.id.helpHtml, R.id.creditsHtml, R.id.privacyHtml};
		Class<?>[] pagine = {AHelpHtml.class, ACreditsHtml.class, APrivacyHtml.class};
		// The three arrays are indexed together, so entry i pairs a settings entry, the page class
		// it opens and the heading its HTML must start with.
		String[] titoli = {"<h3>eBook</h3>", "<h3>Bribibljorete</h3>", "<h3>Privacy</h3>"};
		for (int i = 0; i < 3; i++) {
			p.findViewById(voci[i]).performClick();
			Activity pagina = successiva(p);
			assertEquals(pagine[i], pagina.getClass());
			WebView w = pagina.findViewById(R.id.webview);
			// Each page loads its HTML through loadDataWithBaseURL, and the shadow keeps the last
			// data loaded.
			assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.startsWith(titoli[i]));
		}
	}

	@Test
	public void svuotaLaCache() throws Exception {
		Activity p = impostazioni();
		File f = new File(p.getCacheDir(), "copertina.png");
		// The file is created first so its removal proves the clear ran; createNewFile returns
		// false if it already existed.
		assertTrue(f.createNewFile());
		assertTrue(HomeTest.testi(p.getWindow().getDecorView(), new ArrayList<>()).contains("Svuota la cache"));
		p.findViewById(R.id.cacheButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes once clearing is done, which is awaited before the file is checked.
		attendi(p::isFinishing);
		assertFalse(f.exists());
	}

	static List<String> voci(Activity a, RoboMenu menu) {
		// onCreateOptionsMenu is called directly on a RoboMenu, so the items come from the
		// activity's own code without an action bar.
		a.onCreateOptionsMenu(menu);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++)
			out.add(menu.getItem(i).getTitle().toString());
		return out;
	}

	@Test
	public void ilMenuDelleOpzioni() throws Exception {
		Activity p = impostazioni();
		RoboMenu menu = new RoboMenu(p);
		// the settings don't offer themselves; no camera, no barcode
		assertEquals(Arrays.asList("Cerca", "Preferiti", "Situazione lettore", "Esci"), voci(p, menu));
		// Items are looked up by their OptionMenu ids, and the next started activity shows where
		// each one leads.
		p.onOptionsItemSelected(menu.findItem(OptionMenu.FAVORITES));
		assertEquals(AFavorites.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

		p.findViewById(R.id.helpHtml).performClick();
		Activity aiuto = successiva(p);
		menu = new RoboMenu(aiuto);
		assertTrue(voci(aiuto, menu).contains("Impostazioni"));
		aiuto.onOptionsItemSelected(menu.findItem(OptionMenu.SETTINGS));
		assertEquals(APreferences.class.getName(), shadowOf(aiuto).getNextStartedActivity().getComponent().getClassName());
		MenuItem esci = menu.findItem(OptionMenu.EXIT);
		aiuto.onOptionsItemSelected(esci);
		// Exit ends the help page itself.
		assertTrue(aiuto.isFinishing());
	}
}
