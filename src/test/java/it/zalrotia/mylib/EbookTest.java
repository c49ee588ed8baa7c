/*
 * Tests the digital copies of a document against the library server. A reader is logged in, the
 * document's digital-copy screen is opened with its copies grouped by library, and each test
 * clicks format rows and checks what is started, shown or stored. copie builds that screen and
 * waits until every group has children. formati walks a copy's view tree and collects both its
 * texts and the rows to click. aperto drops started intents until one carrying data is queued and
 * returns its URI. Some tests first change server state with a direct pda.do call, so the screen
 * reflects it.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.zalrotia.mylib.activities.ADettAudioLibro;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.AMovements;
import it.zalrotia.mylib.activities.document.ADocDigital;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.util.Storage;
import standin.server.LibraryServer;

/** eBooks and audiobooks: the digital copies of a document, their loan and reservation, the download, listening. */
@Config(qualifiers = "w400dp-h12000dp")
public class EbookTest extends ConServer {

	/** The digital copies screen of a document, for a reader logged in, with the copies of each library loaded. */
	static ExpandableListView copie(String us, String pw, String source) {
		// The home activity is started and RoomsTest.accedi runs before ADocDigital is started, so
		// the copies screen opens with the reader's credentials already in place.
		avvia(AHome.class, new Intent());
		RoomsTest.accedi(us, pw);
		// The document carries only its source code; the title is left empty.
		ADocDigital dig = avvia(ADocDigital.class, new Intent().putExtra("document", ListsTest.documento(source, "")));
		ExpandableListView lv = dig.findViewById(R.id.ddDigitalList);
		// The adapter is read only once it is set; reading it earlier would give null.
		attendi(() -> lv.getExpandableListAdapter() != null);
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++)
			lv.expandGroup(g);
		// The wait holds while any group reports zero children. With no groups the loop is skipped
		// and the condition is true at once.
		attendi(() -> {
			for (int g = 0; g < a.getGroupCount(); g++)
				if (a.getChildrenCount(g) == 0)
					return false;
			return true;
		});
		return lv;
	}

	/** The formats a copy offers (their rows), with the texts of the copy. */
	static List<View> formati(View copia, List<String> testi) {
		// Depth-first walk of the copy's views. The text of every TextView is appended to testi in
		// tree order. Each view with id digitalDs adds its parent, the clickable format row, to
		// the result. The instanceof test in the loop condition ends the recursion at views that
		// are not groups. A copy offering epub and pdf gives two rows.
		List<View> out = new ArrayList<>();
		if (copia instanceof TextView)
			testi.add(((TextView) copia).getText().toString());
		if (copia.getId() == R.id.digitalDs)
			out.add((View) copia.getParent());
		for (int i = 0; copia instanceof ViewGroup && i < ((ViewGroup) copia).getChildCount(); i++)
			out.addAll(formati(((ViewGroup) copia).getChildAt(i), testi));
		return out;
	}

	static View copia(ExpandableListView lv, int g) {
		// A new view for child 0 of group g is built with no view to reuse, so the rows clicked
		// later are this view's own rows, not the ones on screen.
		return lv.getExpandableListAdapter().getChildView(g, 0, true, null, lv);
	}

	/** The next activity started with data (a browser, a viewer), its URL. */
	static String aperto(Activity a) {
		attendi(() -> {
			Intent i;
			while ((i = shadowOf(a).peekNextStartedActivity()) != null && i.getData() == null)
				shadowOf(a).getNextStartedActivity();
			return i != null;
		});
		return shadowOf(a).getNextStartedActivity().getData().toString();
	}

	@Test
	public void copieDigitaliPerBibliotecaPrestitoERifiuto() throws Exception {
		// Document BRI0000013 has copies in two libraries: group 0 is BRIB01 and group 1 is
		// BRIB02, in that order.
		ExpandableListView lv = copie("mrossi", "segreta1", "BRI0000013");
		Activity dig = (Activity) lv.getContext();
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		assertEquals(Profile.getLocDs("BRIB01"), ((TextView) a.getGroupView(0, true, null, lv)).getText().toString());
		assertEquals(Profile.getLocDs("BRIB02"), ((TextView) a.getGroupView(1, true, null, lv)).getText().toString());
		assertEquals("Prestito digitale", ((TextView) dig.findViewById(R.id.titolo_pres)).getText().toString());
		List<String> testi = new ArrayList<>();
		List<View> formati = formati(copia(lv, 0), testi);
		// The BRIB01 copy offers two formats, epub and pdf, and one licence, which is free.
		assertEquals(2, formati.size());
		assertTrue(testi.toString(), testi.contains("Licenze libere: 1 di 1") && testi.contains("Prestito ebook") && testi.containsAll(Arrays.asList("epub", "pdf")));
		List<String> liberi = new ArrayList<>();
		View libero = formati(copia(lv, 1), liberi).get(0);
		assertTrue(liberi.toString(), liberi.contains("eBook il-fu-mattia-pascal.epub") && liberi.contains("epub"));

		// The epub format takes the loan and opens a URL. The part from "ebook/" onward is fetched
		// from the server to check which file it serves.
		formati.get(0).performClick();
		String file = aperto(dig);
		assertEquals("EPUB Il fu Mattia Pascal", LoginTest.chiama(file.substring(file.indexOf("ebook/")), null));
		// The pdf of the same title is refused, because the title is now on loan to this reader.
		formati.get(1).performClick();
		attendi(() -> LoansTest.mostrato("Hai già in prestito questo titolo"));
		// The free copy opens its file directly, loan or not.
		libero.performClick();
		String gratis = aperto(dig);
		assertEquals("EPUB Il fu Mattia Pascal", LoginTest.chiama(gratis.substring(gratis.indexOf("ebook/")), null));
	}

	@Test
	public void prestitoDigitaleNeiMovimentiScaricatoEAperto() throws Exception {
		// A PDF loan of copy 1301 at BRIB01 is made on the server before the movements screen
		// loads, so the screen lists it under digital loans.
		LoginTest.chiama("pda.do", "ac=PB&us=mrossi&pw=segreta1&bb=BRIB01&cd=1301&tp=PDF");
		AMovements movimenti = LoansTest.movimenti("mrossi", "segreta1");
		// The storage permission and the pdf MIME mapping are set so the download can be saved and
		// then opened by its type.
		shadowOf(movimenti.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		// Rows are keyed by section / library / title.
		View riga = LoansTest.righe(movimenti).get("Prestiti digitali / " + Profile.getLocDs("BRIB01") + " / Il fu Mattia Pascal");
		assertEquals(LoansTest.data(14), LoansTest.testo(riga, R.id.endDate));
		riga.findViewById(R.id.download).performClick();
		List<Intent> avviate = new ArrayList<>();
		attendi(() -> {
			for (Intent i; (i = shadowOf(movimenti).getNextStartedActivity()) != null; )
				avviate.add(i);
			return avviate.size() == 2;
		});
		Intent vista = avviate.get(avviate.get(0).getType() == null ? 1 : 0);
		assertEquals(Intent.ACTION_VIEW, vista.getAction());
		assertEquals("application/pdf", vista.getType());
		// The file is expected in the download directory when external storage is writable,
		// otherwise in the cache directory, named by source code and extension.
		File file = new File(Storage.isExtWritable() ? Storage.download() : movimenti.getCacheDir(), "BRI0000013.pdf");
		assertEquals("PDF Il fu Mattia Pascal", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertTrue(vista.getData().toString().endsWith("BRI0000013.pdf"));
	}

	@Test
	public void prenotazioneSenzaLicenzeLibereESenzaAccesso() throws Exception {
		// The first reader takes the only EPUB licence, so the second reader sees "0 di 1" and is
		// offered a reservation instead of a loan.
		LoginTest.chiama("pda.do", "ac=PB&us=mrossi&pw=segreta1&bb=BRIB01&cd=1301&tp=EPUB");
		ExpandableListView lv = copie("lbianchi", "prima1", "BRI0000013");
		Activity dig = (Activity) lv.getContext();
		List<String> testi = new ArrayList<>();
		List<View> formati = formati(copia(lv, 0), testi);
		assertTrue(testi.toString(), testi.contains("Licenze libere: 0 di 1") && testi.contains("Prenotazione ebook"));
		// The first format sends a reservation request; the server's situ2 answer for the reader
		// then contains PREB.
		formati.get(0).performClick();
		attendi(() -> LoansTest.mostrato(dig.getString(R.string.richpren)));
		assertTrue(LoginTest.chiama("pda.do", "ac=situ2&us=lbianchi&pw=prima1").contains("\"PREB\""));
		// A second format of the title is refused once the reader holds a reservation for it.
		formati.get(1).performClick();
		attendi(() -> LoansTest.mostrato("Hai già prenotato o in prestito questo titolo"));
		// logged out: a format asks to log in first
		Profile.getPreferences().edit().remove(Credentials.USERNAME).remove(Credentials.PASSWORD).commit();
		// With no stored credentials the format row starts the login screen instead of calling the
		// server.
		formati.get(0).performClick();
		assertEquals(ALoginSOL.class.getName(), shadowOf(dig).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void audiolibroCapitoliAscoltoPausaEAvanti() throws Exception {
		// Every media source reports a 60000 ms duration and a 0 ms preparation delay, so playback
		// can start without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ExpandableListView lv = copie("lbianchi", "prima1", "BRI0000014");
		Activity dig = (Activity) lv.getContext();
		// The first format of an audiobook opens the chapter list activity rather than a URL.
		formati(copia(lv, 0), new ArrayList<>()).get(0).performClick();
		attendi(() -> shadowOf(dig).peekNextStartedActivity() != null);
		ADettAudioLibro audio = (ADettAudioLibro) successiva(dig);
		ListView capitoli = audio.findViewById(R.id.listViewAudio);
		assertEquals(3, capitoli.getAdapter().getCount());
		assertEquals("Libro primo", ((TextView) capitoli.getAdapter().getView(0, null, capitoli).findViewById(R.id.titolo)).getText().toString());
		// The player is read from the private field mediaPlayer, so renaming that field breaks
		// this test.
		java.lang.reflect.Field f = ADettAudioLibro.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		MediaPlayer mp = (MediaPlayer) f.get(audio);
		View pausa = audio.findViewById(R.id.audio_pausa);

		// List positions map to the 1-based chapter number in the source URL: position 0 plays n=1
		// and position 1 plays n=2.
		shadowOf(capitoli).performItemClick(0);
		attendi(() -> mp.isPlaying());
		assertEquals(View.VISIBLE, pausa.getVisibility());
		String primo = LibraryServer.BASE + "/ebook/audio?cd=1401&n=1";
		assertEquals(DataSource.toDataSource(primo), shadowOf(mp).getDataSource());
		assertEquals("ID3 Uno, nessuno e centomila - Libro primo", LoginTest.chiama(primo.substring(primo.indexOf("ebook/")), null));
		// The same pause button stops and then resumes playback.
		pausa.performClick();
		assertFalse(mp.isPlaying());
		pausa.performClick();
		assertTrue(mp.isPlaying());
		shadowOf(capitoli).performItemClick(1);
		// Picking another chapter switches the data source and resumes playing.
		attendi(() -> mp.isPlaying() && shadowOf(mp).getDataSource().equals(DataSource.toDataSource(LibraryServer.BASE + "/ebook/audio?cd=1401&n=2")));
	}
}
