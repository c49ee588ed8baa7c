/*
 * Checks the app's start. The launcher activity of the bribibljorete package finishes at once and
 * forwards its intent's action and extras to the home activity, which then shows its tiles and the
 * news. An NFC tag carrying a catalogue link resolves to that same launcher and ends in a search
 * for the linked record. testi gathers the texts of visible views so that screen contents can be
 * compared.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ASearchResult;
import it.zalrotia.mylib.control.Profile;
import standin.server.LibraryServer;

/** The start: the launcher (splash) loads the profile and hands over to the home screen. */
public class HomeTest extends ConServer {

	/**
	 * Depth-first collection of TextView texts. A view that is not VISIBLE is skipped together
	 * with its whole subtree. Texts are appended to out, which is returned so a call can start
	 * from a new list.
	 */
	static List<String> testi(View v, List<String> out) {
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView)
				out.add(((TextView) v).getText().toString());
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					testi(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	@Test
	public void dalLauncherAllaHomeConTileENotizie() throws Exception {
		// The msg01 extra is a marker used to check that extras are forwarded.
		Intent link = new Intent(Intent.ACTION_VIEW).putExtra("msg01", "x");
		Activity splash = avvia(it.zalrotia.mylib.bribibljorete.AHome.class, link);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).peekNextStartedActivity();
		assertEquals(AHome.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("x", next.getStringExtra("msg01"));

		Activity home = successiva(splash);
		View root = home.getWindow().getDecorView();
		// The texts are gathered only after a news title has appeared, so the check below also
		// covers the loaded news.
		attendi(() -> testi(root, new ArrayList<>()).contains("Chiusura per inventario"));
		List<String> testi = testi(root, new ArrayList<>());
		assertTrue(testi.toString(), testi.containsAll(java.util.Arrays.asList("Cerca", "Prestiti", "Biblioteche", "Notizie")));
		assertEquals("BRIB", Profile.cdPolo());
	}

	@Test
	public void unTagNfcConIlLinkDelCatalogoApreLaRicercaDelDocumento() throws Exception {
		// An NDEF intent whose data is a catalogue URL with an idopac record code.
		Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse(LibraryServer.BASE + "/opac?idopac=ZAL00003&lc=it"));
		// The manifest's intent filters must route this tag to the launcher activity.
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tag, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(it.zalrotia.mylib.bribibljorete.AHome.class.getName(), ri.activityInfo.name);
		Activity home = successiva(avvia(it.zalrotia.mylib.bribibljorete.AHome.class, tag));
		// Home goes on to start ASearchResult for the tag's record, here a single title.
		Intent ricerca = shadowOf(home).getNextStartedActivity();
		assertEquals(ASearchResult.class.getName(), ricerca.getComponent().getClassName());
		ASearchResult r = SearchTest.cerca(ricerca).get();
		assertEquals(java.util.Arrays.asList("Le città invisibili"), SearchTest.titoli(r));
	}
}
