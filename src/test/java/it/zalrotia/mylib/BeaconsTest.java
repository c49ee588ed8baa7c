package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.beacons.ABeacons;

/** A library's beacon, read by the app's Bluetooth LE scan, opens its page with its news and titles (prox / proxnu). */
public class BeaconsTest extends ConServer {

	/** The Bluetooth LE scan that the app started reads a beacon advertising the given name; the activity it starts, or null. */
	static Intent annuncio(String nome) {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// One advertising structure: a length byte that counts the type byte and the name, then
		// the type, then the name. For "BRIB01" the length is 7 and the array is 8 bytes.
		byte[] ad = new byte[nome.length() + 2];
		ad[0] = (byte) (nome.length() + 1);
		ad[1] = 0x09; // complete local name
		// The name must be single-byte characters so that its byte count equals its length.
		System.arraycopy(nome.getBytes(), 0, ad, 2, nome.length());
		// A fixed device address, an RSSI of -60 and a timestamp of 0.
		ScanResult r = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(ad), -60, 0);
		ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
		// The result goes to every scan callback the app registered.
		for (ScanCallback c : scanner.getScanCallbacks())
			c.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
		// Null when the scan started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The beacon of the library is read: the page it opens, once the given view holds. */
	static Activity rileva(String bib, String ds, Predicate<Activity> atteso) throws Exception {
		Intent i = annuncio(bib);
		assertEquals(ABeacons.class.getName(), i.getComponent().getClassName());
		assertEquals(ds, i.getStringExtra("bib_ds"));
		// The recorded intent is not run by itself, so the page is started from it.
		Activity pagina = avvia(ABeacons.class, i);
		attendi(() -> atteso.test(pagina));
		return pagina;
	}

	static List<String> testi(Activity a) {
		// Every text in the activity's window.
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
		Activity pagina = rileva("BRIB01", "Biblioteca Civica Arturo Gelmini", mostra("Il barone rampante").and(mostra("Chiusura per inventario")));
		List<String> testi = testi(pagina);
		assertTrue(testi.toString(), testi.containsAll(java.util.Arrays.asList("Sei vicino a Biblioteca Civica Arturo Gelmini",
				"Letture ad alta voce per bambini", "In vetrina alla Civica", "Il piccolo principe")));
		// news and titles both on the screen
		assertTrue(pagina.findViewById(R.id.newsbox).getGlobalVisibleRect(new Rect()));
		assertTrue(pagina.findViewById(R.id.showcase).getGlobalVisibleRect(new Rect()));
		// the same beacon advertising again, a beacon of no library: no page
		assertNull(annuncio("BRIB01"));
		assertNull(annuncio("ABC123"));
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
		// The beacon settings group is shown.
		assertEquals(View.VISIBLE, impostazioni.findViewById(R.id.prefBeaconGroup).getVisibility());
		// both shown until switched off
		assertTrue(notizie.isChecked() && titoli.isChecked());
		// News is switched off before the next beacon is read, so that page hides the news box.
		notizie.performClick();
		rileva("BRIB02", "Biblioteca Ragazzi Il Gufo", mostra("Cucina italiana regionale").and(nasconde(R.id.beaconsNews)));

		notizie.performClick();
		// News is back on and titles are off for the next page.
		titoli.performClick();
		// back at the Civica, whose page opens again
		Activity pagina = rileva("BRIB01", "Biblioteca Civica Arturo Gelmini", mostra("Chiusura per inventario").and(nasconde(R.id.beaconsTitoli)));
		assertTrue(testi(pagina).contains("Letture ad alta voce per bambini"));
	}

	@Test
	public void unaBibliotecaSenzaNotizieNeTitoliNonNeMostra() throws Exception {
		Activity pagina = rileva("BRIB04", "Mediateca Casa della Musica", nasconde(R.id.beaconsTitoli));
		// The news pager gets an adapter even when there is no news, with 0 pages.
		attendi(() -> ((ViewPager) pagina.findViewById(R.id.newsbox)).getAdapter() != null);
		assertEquals(0, ((ViewPager) pagina.findViewById(R.id.newsbox)).getAdapter().getCount());
	}
}
