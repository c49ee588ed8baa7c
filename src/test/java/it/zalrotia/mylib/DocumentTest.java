/*
 * Tests the document detail and the screens it opens: a search row or a link opens an ADocSummary,
 * and the helpers follow each section, the copies per library, the map, requests, comments and
 * links. Activities are chained by taking the next started intent, and data that arrives later is
 * awaited with attendi. List rows are built straight from their adapters, so they need no layout;
 * the RecyclerViews are measured and laid out by hand. Requests and comments need a reader logged
 * in through LoginTest, and their effect is then read back from the server's own replies.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALinkViewImage;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.AWebviewImage;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.activities.document.ADocumentRetriver;
import standin.server.LibraryServer;

/** Document detail, from a search result: its sections, availability, requests, comments, links. */
public class DocumentTest extends ConServer {

	/**
	 * Text of the TextView with this id; a view of another type throws ClassCastException.
	 */
	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
	 */
	static boolean visibile(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The detail of a document as its row in the results opens it, once the server's data is in. */
	static ADocSummary apri(Activity da) throws Exception {
		// Takes the activity da started and casts it, so a screen that is not a detail fails here.
		ADocSummary s = (ADocSummary) successiva(da);
		// The abstract fills in once the server replies; a detail that finishes itself ends the
		// wait too, instead of running out the 10 s.
		attendi(() -> !testo(s, R.id.ddAbstract).isEmpty() || s.isFinishing());
		return s;
	}

	static ADocSummary apri(String q, int riga) throws Exception {
		Activity r = SearchTest.cerca(q).get();
		ListView lv = r.findViewById(R.id.listView);
		// The row is drawn from the adapter rather than taken from the laid-out children, so any
		// row can be clicked; position and id are both the row index.
		lv.performItemClick(lv.getAdapter().getView(riga, null, lv), riga, riga);
		return apri(r);
	}

	/** The texts a list shows, each row as its adapter draws it. */
	static List<String> righe(ListView lv, int id) {
		// Each row is drawn afresh with getView(i, null, lv), so rows off the screen are read too,
		// and id picks the field read from each.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return out;
	}

	@Test
	public void dettaglioMostraDatiEPulsanti() throws Exception {
		ADocSummary s = apri("nome della rosa", 0);
		assertEquals("Il nome della rosa", testo(s, R.id.dlTitle));
		assertEquals("Eco, Umberto", testo(s, R.id.dlAuthor));
		assertEquals("1980, Bompiani", testo(s, R.id.dlDate));
		assertEquals("Un'abbazia benedettina, sette giorni, una serie di delitti.", testo(s, R.id.ddAbstract));
		// Sections this document has: the first loop expects them shown, the second expects the
		// sections it lacks hidden.
		for (int id : new int[] {R.id.ddReview, R.id.ddSchedaCat, R.id.ddlink, R.id.ddCommentLabel, R.id.ddLocsGroup, R.id.imageView3, R.id.ddOthersContainer})
			assertTrue(s.getResources().getResourceEntryName(id), visibile(s, id));
		for (int id : new int[] {R.id.ddMonSup, R.id.ddFaParteDiGroup, R.id.ddPIM, R.id.ddEBook, R.id.ddPuntiPrestito})
			assertTrue(s.getResources().getResourceEntryName(id), !visibile(s, id));
		// a document with other data: no reviews nor links, a part of another work
		ADocSummary b = apri("barone rampante", 0);
		assertTrue(!visibile(b, R.id.ddReview) && !visibile(b, R.id.ddlink));
		// The part-of line joins the parent title and its author.
		assertEquals("I nostri antenati / Calvino, Italo", testo(b, R.id.ddFaParteDiText));
	}

	@Test
	public void collegamentoProfondoApreIlDettaglio() throws Exception {
		avvia(AHome.class, new Intent());
		Activity link = avvia(ADocumentRetriver.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LibraryServer.BASE + "/resource/ZAL00003")));
		// The link screen hands over to the detail and closes itself; its closing is awaited
		// before the detail is taken.
		attendi(link::isFinishing);
		ADocSummary s = apri(link);
		assertEquals("Le città invisibili", testo(s, R.id.dlTitle));
	}

	@Test
	public void sezioniDelDocumento() throws Exception {
		ADocSummary s = apri("nome della rosa", 0);
		s.findViewById(R.id.ddAbstract).performClick();
		Activity abs = successiva(s);
		// The abstract screen loads on its own, so its text is awaited.
		attendi(() -> testo(abs, R.id.ddAbstract).startsWith("Un'abbazia"));
		s.findViewById(R.id.ddReview).performClick();
		Activity rec = successiva(s);
		attendi(() -> ((ListView) rec.findViewById(R.id.ddReviewList)).getAdapter() != null);
		// Two reviews: the list is awaited until it has an adapter, then every row is drawn.
		assertEquals(2, righe(rec.findViewById(R.id.ddReviewList), R.id.reviewDS).size());
		s.findViewById(R.id.ddSchedaCat).performClick();
		Activity scheda = successiva(s);
		attendi(() -> ((ListView) scheda.findViewById(R.id.schedaCatList)).getAdapter() != null);
		assertTrue(righe(scheda.findViewById(R.id.schedaCatList), R.id.schedaDs).containsAll(Arrays.asList("Bompiani", "9788845292613")));
		// related reading: a title opens its detail
		s.findViewById(R.id.ddOthers).performClick();
		Activity sugg = successiva(s);
		ViewGroup lista = sugg.findViewById(R.id.ddSuggReadList);
		// Suggestions are added as child views once loaded, so the wait is on the child count.
		attendi(() -> lista.getChildCount() > 0);
		assertEquals("I nostri antenati", ((TextView) lista.getChildAt(0).findViewById(R.id.dlTitle)).getText().toString());
		lista.getChildAt(0).performClick();
		ADocSummary antenati = apri(sugg);
		// A work in more parts shows this type and offers its contained works.
		assertEquals("Monografia in più parti", testo(antenati, R.id.ddTipo));
		// its contained works, and a part's parent
		antenati.findViewById(R.id.ddMonSup).performClick();
		Activity parti = successiva(antenati);
		ViewGroup contenuti = parti.findViewById(R.id.ddMonSupList);
		// Both contained works must be on screen before the first is clicked.
		attendi(() -> contenuti.getChildCount() == 2);
		contenuti.getChildAt(0).performClick();
		ADocSummary barone = apri(parti);
		assertEquals("Il barone rampante", testo(barone, R.id.dlTitle));
		barone.findViewById(R.id.ddFaParteDiText).performClick();
		// Tapping the part-of text opens the parent's detail in turn.
		assertEquals("I nostri antenati", testo(apri(barone), R.id.dlTitle));
	}

	/** The copies of a document in a library, from the availability list as the detail opens it. */
	static Activity copie(ADocSummary s, String biblioteca) throws Exception {
		// Opens the availability list, one row per library.
		s.findViewById(R.id.ddLocsLabel).performClick();
		Activity inv = successiva(s);
		RecyclerView rv = inv.findViewById(R.id.ddInventoryList);
		attendi(() -> rv.getAdapter() != null);
		// The RecyclerView makes no rows until it is measured and laid out; 0 is an unspecified
		// measure, and the 1000 by 1000 layout only holds rows that fit in it.
		rv.measure(0, 0);
		rv.layout(0, 0, 1000, 1000);
		// Every row whose library name matches is clicked; with no match nothing starts and
		// successivaAttesa times out.
		for (int i = 0; i < rv.getChildCount(); i++)
			if (((TextView) rv.getChildAt(i).findViewById(R.id.groupDs)).getText().toString().equals(biblioteca))
				rv.getChildAt(i).performClick();
		return successivaAttesa(inv);
	}

	/** The activity the given one starts once its background work is done. */
	static Activity successivaAttesa(Activity da) throws Exception {
		// peek leaves the intent in place, so successiva can then take it.
		attendi(() -> shadowOf(da).peekNextStartedActivity() != null);
		return successiva(da);
	}

	@Test
	public void disponibilitaPerBibliotecaESullaMappa() throws Exception {
		ADocSummary s = apri("nome della rosa", 0);
		Activity det = copie(s, "Biblioteca Ragazzi Il Gufo");
		assertEquals("Biblioteca Ragazzi Il Gufo", testo(det, R.id.nome_biblio));
		View copia = ((ListView) det.findViewById(R.id.listInventory)).getAdapter().getView(0, null, null);
		// The expected return date is twelve days of milliseconds from now, in the same
		// day/month/year form the row shows.
		String rientro = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 12 * 86400000L));
		assertEquals("In prestito fino al " + rientro, ((TextView) copia.findViewById(R.id.dsAzione)).getText().toString());
		// A copy on loan offers a reservation.
		assertEquals("Prenota", ((TextView) copia.findViewById(R.id.buttonAzione)).getText().toString());
		// the map: a marker for each library with copies; its window opens that library's copies
		s.findViewById(R.id.imageView3).performClick();
		Activity mappa = successiva(s);
		// The map object is read by reflection, and its markers are polled until both libraries
		// with copies are there.
		Object map = campo(mappa, "googleMap");
		attendi(() -> ((List<?>) campo(map, "markers")).size() == 2);
		Marker civica = null;
		for (Object m : (List<?>) campo(map, "markers"))
			if (((Marker) m).getTitle().equals("Biblioteca Civica Arturo Gelmini"))
				civica = (Marker) m;
		((GoogleMap.OnInfoWindowClickListener) campo(map, "infoWindowClick")).onInfoWindowClick(civica);
		Activity inv = successiva(mappa);
		// The copies screen that opens takes the document's title as its own.
		attendi(() -> "Il nome della rosa".equals(inv.getTitle().toString()));
	}

	/** A field of the map stand-in, which keeps what the app gave it but has no getters for it. */
	static Object campo(Object o, String nome) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses; any
			// reflection failure becomes an assertion failure.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a copy's button and confirms. */
	static void richiedi(Activity det, int copia) {
		ListView lv = det.findViewById(R.id.listInventory);
		// The row is drawn from the adapter and its action button clicked, which opens the
		// confirmation dialog.
		lv.getAdapter().getView(copia, null, lv).findViewById(R.id.buttonAzione).performClick();
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the main looper runs what the confirmation posted before the test goes on.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void richiestaDiPrestitoChiedeLAccessoPoiVaNeiMovimenti() throws Exception {
		Activity det = copie(apri("nome della rosa", 0), "Biblioteca Civica Arturo Gelmini");
		// With no reader logged in, confirming leads to the login screen instead of a request.
		richiedi(det, 0);
		Intent login = shadowOf(det).getNextStartedActivity();
		assertEquals(ALoginSOL.class.getName(), login.getComponent().getClassName());

		LoginTest.entra("mrossi", "segreta1");
		// The same request, logged in, goes through, and the app reports it by the message
		// LoginTest reads.
		richiedi(copie(apri("nostri antenati", 0), "Biblioteca di Borgo San Pietro"), 0);
		attendi(() -> "Richiesta registrata: I nostri antenati".equals(LoginTest.messaggio()));
		// a copy on loan is reserved, a reference copy requested for reading in the library
		richiedi(copie(apri("città invisibili", 0), "Biblioteca di Borgo San Pietro"), 0);
		attendi(() -> "Prenotazione registrata: Le città invisibili".equals(LoginTest.messaggio()));
		richiedi(copie(apri("storia dell'arte", 0), "Biblioteca Ragazzi Il Gufo"), 0);
		attendi(() -> "Richiesta registrata: Storia dell'arte italiana".equals(LoginTest.messaggio()));
		// The reader's situation is then read from the server, and each request must sit under its
		// section and its library code.
		JSONObject situazione = new JSONObject(LoginTest.chiama("pda.do", "ac=situ2&us=mrossi&pw=segreta1"));
		assertTrue(situazione.getJSONObject("RPE").getJSONObject("BRIB03").toString().contains("I nostri antenati"));
		assertTrue(situazione.getJSONObject("PRE").getJSONObject("BRIB03").toString().contains("Le città invisibili"));
		assertTrue(situazione.getJSONObject("RPI").getJSONObject("BRIB02").toString().contains("Storia dell'arte italiana"));
	}

	@Test
	public void puntoPrestitoElencoERichiesta() throws Exception {
		LoginTest.entra("mrossi", "segreta1");
		ADocSummary s = apri("visconte dimezzato", 0);
		assertEquals("Richiedi in un punto prestito", testo(s, R.id.ddPuntiPrestitoButton));
		s.findViewById(R.id.ddPuntiPrestitoButton).performClick();
		Activity punti = successiva(s);
		ListView lv = punti.findViewById(R.id.lplistView);
		// The pickup points load in the background, so the list is awaited until it has an
		// adapter.
		attendi(() -> lv.getAdapter() != null);
		// the reader's preferred library first
		assertEquals(Arrays.asList("Biblioteca Civica Arturo Gelmini", "Biblioteca Ragazzi Il Gufo", "Biblioteca di Borgo San Pietro"), righe(lv, R.id.lpnome));
		assertEquals(Arrays.asList("Disponibile subito", "Disponibile in 2 giorni", "Disponibile in 2 giorni"), righe(lv, R.id.lpdispo));
		// The third point is chosen and confirmed; the toast and the server's situation both show
		// the request.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(punti.getString(R.string.puntoPrestitoConfermato), ShadowToast.getTextOfLatestToast());
		String situazione = LoginTest.chiama("pda.do", "ac=situ2&us=mrossi&pw=segreta1");
		assertTrue(situazione, new JSONObject(situazione).getJSONObject("RPE").getJSONObject("BRIB03").toString().contains("Il visconte dimezzato"));
	}

	@Test
	public void commentiElencoAggiuntaEliminazione() throws Exception {
		LoginTest.entra("mrossi", "segreta1");
		ADocSummary s = apri("città invisibili", 0);
		assertEquals("Commenti", testo(s, R.id.ddCommentLabel));
		s.findViewById(R.id.ddCommentLabel).performClick();
		Activity commenti = successiva(s);
		RecyclerView rv = commenti.findViewById(R.id.commentList);
		// The comment list loads first; the add button then opens the form.
		attendi(() -> rv.getAdapter() != null);
		commenti.findViewById(R.id.fab).performClick();
		Activity nuovo = successiva(commenti);
		((TextView) nuovo.findViewById(R.id.title)).setText("Da rileggere");
		((TextView) nuovo.findViewById(R.id.body)).setText("Ogni volta diverso.");
		((RatingBar) nuovo.findViewById(R.id.ratingBar)).setRating(5);
		nuovo.findViewById(R.id.button_add).performClick();
		// A comment with title, text and rating is accepted, and the form closes once it is sent.
		attendi(nuovo::isFinishing);
		// it shows, with the reader's own one deletable
		s.findViewById(R.id.ddCommentLabel).performClick();
		Activity dopo = successiva(s);
		RecyclerView lista = dopo.findViewById(R.id.commentList);
		// both laid out on screen
		attendi(() -> lista.getChildCount() == 2);
		assertEquals("Da rileggere", ((TextView) lista.getChildAt(1).findViewById(R.id.commentCD)).getText().toString());
		// The first row's delete button is visible, so it belongs to the reader; after confirming,
		// the server's detail must lack the deleted text and keep the new comment.
		View elimina = lista.getChildAt(0).findViewById(R.id.commentDelete);
		assertEquals(View.VISIBLE, elimina.getVisibility());
		elimina.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		attendi(() -> dopo.getString(R.string.comm_eliminato).equals(LoginTest.messaggio()));
		String det = LoginTest.chiama("pda.do", "ac=det&nomedoc=BRI0000003");
		// The server's detail is read directly, so the check does not rely on what the screen
		// shows.
		assertTrue(det, !det.contains("Poetico") && det.contains("Da rileggere"));
	}

	@Test
	public void collegamentiImmaginiECopertina() throws Exception {
		ADocSummary s = apri("nome della rosa", 0);
		s.findViewById(R.id.ddlink).performClick();
		Activity link = successiva(s);
		ListView lv = link.findViewById(R.id.listViewLink);
		// Two links: the first, an image, opens the image viewer with its address in the link
		// extra.
		assertEquals(Arrays.asList("L'abbazia (immagine)", "Umberto Eco in biblioteca"), righe(lv, R.id.linkds));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent img = shadowOf(link).getNextStartedActivity();
		assertEquals(ALinkViewImage.class.getName(), img.getComponent().getClassName());
		assertEquals(LibraryServer.BASE + "/immagini/abbazia.jpg", img.getStringExtra("link"));
		// Tapping the cover opens the image web view with the cover's address.
		s.findViewById(R.id.dlCover).performClick();
		Intent cover = shadowOf(s).getNextStartedActivity();
		assertEquals(AWebviewImage.class.getName(), cover.getComponent().getClassName());
		assertEquals(LibraryServer.BASE + "/copertina/BRI0000001.png", cover.getStringExtra("urlImage"));
		// one image link only: it opens straight away; a document with a PIM offers none (modules.pim off)
		ADocSummary guida = apri("sentieri", 0);
		guida.findViewById(R.id.ddlink).performClick();
		// With a single image link the viewer starts at once, with no list in between.
		assertEquals(ALinkViewImage.class.getName(), shadowOf(guida).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!visibile(guida, R.id.ddPIM));
	}

	@Test
	public void documentoSconosciutoRichiestaRifiutataCommentoVuoto() throws Exception {
		avvia(AHome.class, new Intent());
		Activity link = avvia(ADocumentRetriver.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LibraryServer.BASE + "/resource/ZAL99999")));
		// An unknown code makes the link screen close itself with the invalid-document toast.
		attendi(link::isFinishing);
		assertEquals(link.getString(R.string.documenti_non_valido), ShadowToast.getTextOfLatestToast());

		LoginTest.entra("mrossi", "segreta1");
		// the reader has it on loan already
		richiedi(copie(apri("nome della rosa", 0), "Biblioteca Civica Arturo Gelmini"), 0);
		// Requesting a copy the reader already holds is refused, with the message the server
		// gives.
		attendi(() -> "Hai già questo documento in prestito o in richiesta".equals(LoginTest.messaggio()));

		ADocSummary s = apri("visconte dimezzato", 0);
		s.findViewById(R.id.ddCommentLabel).performClick();
		Activity nuovo = successiva(s);
		// Sending an empty form raises the generic error toast and leaves the form open.
		nuovo.findViewById(R.id.button_add).performClick();
		attendi(() -> nuovo.getString(R.string.genericError).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!nuovo.isFinishing());
	}
}
