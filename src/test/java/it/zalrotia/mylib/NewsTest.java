/*
 * Tests the news list and detail, the home screen's news widgets and the showcases, reading
 * screens and fragments against the server's news and catalogue. Small helpers read what is shown:
 * titoli takes the News titles from an adapter, testi walks a view tree collecting the text of
 * each TextView with a given id, and immagini counts ImageViews holding a drawable. elenco starts
 * ANewsList and returns once the list has an adapter or a non-progress alert is up; ospita hosts a
 * fragment in a plain FragmentActivity. Some tests change Profile cache properties,
 * Profile.getApp().news or session timestamps to reach the empty, unreachable and not-modified
 * cases.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.AListaVetrine;
import it.zalrotia.mylib.activities.ANewsDetail;
import it.zalrotia.mylib.activities.ANewsList;
import it.zalrotia.mylib.activities.ANewsTypeList;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.fragments.FImageShowCase;
import it.zalrotia.mylib.fragments.FNewsBox;
import it.zalrotia.mylib.picGallery.PictureGalleryActivity;
import standin.server.LibraryServer;

/** News list and detail, the home widgets (news carousel, notice board, showcases, urgent message, extra button)
 *  and the showcases, against the stand-in server's news (data/notizie.json) and catalogue. */
public class NewsTest extends ConServer {

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> titoli(ListView l) {
		// Every adapter item is cast to News, so this only works on news lists.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			out.add(((News) l.getAdapter().getItem(i)).getTitolo());
		return out;
	}

	/** The texts of the views with the given id under v (the rows of a showcase, the pages of a carousel). */
	static List<String> testi(View v, int id, List<String> out) {
		// Depth-first, parent before children, so texts come out in view-tree order; results are
		// appended to out, which is why callers pass a new list on each call.
		if (v.getId() == id && v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				testi(((ViewGroup) v).getChildAt(i), id, out);
		return out;
	}

	/** ANewsList once its news are in, or its "no news" alert is up. */
	static ANewsList elenco(Intent i) {
		// Clears earlier dialogs so one from a previous call is not taken as this one's;
		// ProgressDialog is excluded because it is an AlertDialog too and would end the wait too
		// early.
		ShadowAlertDialog.reset();
		ANewsList a = avvia(ANewsList.class, i);
		attendi(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return a;
	}

	/** A fragment of the app hosted in a bare activity (the image showcase, the carousel), once its view is shown. */
	static FragmentActivity ospita(Fragment f) {
		// setup takes the activity through create, start and resume, and commitNow adds the
		// fragment synchronously, so its views exist on return.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	@Test
	public void elencoCercaPerTitoloFiltraPerCategoriaEFiglie() throws Exception {
		ANewsList a = elenco(new Intent());
		ListView l = a.findViewById(R.id.listView);
		assertTrue(titoli(l).containsAll(Arrays.asList("Letture ad alta voce per bambini", "Chiusura per inventario", "Arrivati i nuovi gialli")));
		// With no filter active, the message line is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.message).getVisibility());
		((EditText) a.findViewById(R.id.search)).setText("nuovi");
		// The search is case-insensitive on titles: nuovi matches Nuovi orari estivi and Arrivati
		// i nuovi gialli.
		attendi(() -> titoli(l).equals(Arrays.asList("Nuovi orari estivi", "Arrivati i nuovi gialli")));
		((EditText) a.findViewById(R.id.search)).setText("");

		// the categories that have news; AVVISI chosen
		a.findViewById(R.id.facetButton).performClick();
		ANewsTypeList t = (ANewsTypeList) successiva(a);
		ListView tl = t.findViewById(R.id.listView);
		attendi(() -> tl.getAdapter() != null);
		List<String> tipi = new ArrayList<>();
		for (int i = 0; i < tl.getAdapter().getCount(); i++)
			tipi.add(((TextView) tl.getAdapter().getView(i, null, tl).findViewById(R.id.ds)).getText().toString());
		assertEquals(Arrays.asList("Eventi", "Avvisi", "Novità"), tipi);
		// Row 1 is Avvisi; confirming sets the result, which receiveResult hands back to the list.
		shadowOf(tl).performItemClick(1);
		t.doConfirm(null);
		shadowOf(a).receiveResult(t.getIntent(), Activity.RESULT_OK, shadowOf(t).getResultIntent());
		attendi(() -> titoli(l).equals(Arrays.asList("Chiusura per inventario", "Nuovi orari estivi")));
		// With a filter on, the message line shows Filtri attivi; once nothing matches it shows
		// newsEmpty instead.
		assertEquals(View.VISIBLE, a.findViewById(R.id.message).getVisibility());
		assertEquals("Filtri attivi", testo(a, R.id.message));
		// a search that finds nothing says so
		((EditText) a.findViewById(R.id.search)).setText("zanzibar");
		attendi(() -> titoli(l).isEmpty());
		assertEquals(a.getString(R.string.newsEmpty), testo(a, R.id.message));

		// the children of a news item (newsFiglie)
		ANewsList figlie = elenco(new Intent().putExtra("news_id", 101));
		assertEquals(Collections.singletonList("Incontro con l'autrice"), titoli(figlie.findViewById(R.id.listView)));
		assertEquals(View.GONE, figlie.findViewById(R.id.facetButton).getVisibility());
	}

	@Test
	public void dettaglioTestoDateImmagineCondividiCalendarioFiglie() throws Exception {
		ANewsList a = elenco(new Intent());
		ListView l = a.findViewById(R.id.listView);
		shadowOf(l).performItemClick(titoli(l).indexOf("Letture ad alta voce per bambini"));
		ANewsDetail d = (ANewsDetail) successiva(a);
		assertEquals("Letture ad alta voce per bambini", testo(d, R.id.dn_titolo));
		assertEquals("Biblioteca Civica Arturo Gelmini", testo(d, R.id.dn_biblioteca));
		// The first argument prints the actual text on failure; only the time range at the end is
		// checked.
		assertTrue(testo(d, R.id.dn_dataInizoFineEvento), testo(d, R.id.dn_dataInizoFineEvento).endsWith("10:30 - 12:00"));
		ImageView immagine = d.findViewById(R.id.dn_immagineNews);
		// The image arrives later, so the test waits for a bitmap.
		attendi(() -> immagine.getDrawable() instanceof BitmapDrawable);
		// its child news, listed and behind the button
		ListView figli = d.findViewById(R.id.listFigli);
		assertEquals("Incontro con l'autrice", ((TextView) figli.getAdapter().getView(0, null, figli).findViewById(R.id.nl_title)).getText());
		// An array is used because the lambda cannot assign a local; the condition clicks only
		// once the button is visible and retries until an activity has been started.
		Intent[] figlie = new Intent[1];
		attendi(() -> d.findViewById(R.id.button_news_figlie).getVisibility() == View.VISIBLE
				&& d.findViewById(R.id.button_news_figlie).performClick()
				&& (figlie[0] = shadowOf(d).getNextStartedActivity()) != null);
		assertEquals(101, figlie[0].getIntExtra("news_id", 0));
		assertEquals("Notizie collegate", testo(d, R.id.button_news_figlie));

		d.findViewById(R.id.shareButton).performClick();
		// Sharing goes through a chooser; the actual send intent is the chooser's EXTRA_INTENT.
		Intent invio = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("Letture ad alta voce per bambini", invio.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(invio.getStringExtra(Intent.EXTRA_TEXT).endsWith("/notizie/101"));

		// The event is written through the content resolver; the first insert's values carry the
		// title and the location, and the detail closes afterwards.
		d.findViewById(R.id.addCalendarButton).performClick();
		android.content.ContentValues evento = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.getInsertStatements().get(0).getContentValues();
		assertEquals("Letture ad alta voce per bambini", evento.get("title"));
		assertTrue(evento.getAsString("eventLocation").contains("Piazza Grande 1"));
		assertTrue(d.isFinishing());

		// an item that can't be booked shows no PRENOTA; one without children, once they are asked, no child-news button
		shadowOf(l).performItemClick(titoli(l).indexOf("Chiusura per inventario"));
		Activity chiusura = successiva(a);
		assertFalse(chiusura.findViewById(R.id.dn_prenota).isShown());
		boolean[] chieste = new boolean[1];
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after tasks
		// queued on it before; the extra wait gives the main thread one more turn before the
		// button is checked.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> chieste[0] = true);
		attendi(() -> chieste[0]);
		attendi(() -> true);
		assertFalse(chiusura.findViewById(R.id.button_news_figlie).isShown());
	}

	@Test
	public void homeCaroselloBachecaVetrinaMessaggioEPulsante() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		attendi(() -> home.findViewById(R.id.titBac2) != null && testo(home, R.id.titBac2).length() > 0);
		// the notice board: the first two AVVISI, then "all news"
		assertEquals("Chiusura per inventario", testo(home, R.id.titBac1));
		assertEquals("Nuovi orari estivi", testo(home, R.id.titBac2));
		home.findViewById(R.id.titBac2).performClick();
		attendi(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("Nuovi orari estivi", ((News) shadowOf(home).getNextStartedActivity().getSerializableExtra("news")).getTitolo());
		home.findViewById(R.id.tuttLeNews).performClick();
		assertEquals(ANewsList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// the news carousel: a page opens its news
		ViewPager carosello = home.findViewById(R.id.newsbox);
		attendi(() -> carosello.getChildCount() > 0);
		View pagina = carosello.getChildAt(0);
		pagina.performClick();
		// The page's first titolo text must match the title of the news it opens.
		assertEquals(testi(pagina, R.id.titolo, new ArrayList<>()).get(0),
				((News) shadowOf(home).getNextStartedActivity().getSerializableExtra("news")).getTitolo());

		// the showcase of titles: a title opens its detail
		ViewGroup vetrina = home.findViewById(R.id.showcase);
		attendi(() -> vetrina.getChildCount() > 0);
		String titolo = testi(vetrina.getChildAt(0), R.id.titolo, new ArrayList<>()).get(0);
		vetrina.getChildAt(0).performClick();
		assertEquals(titolo, ((Document) shadowOf(home).getNextStartedActivity().getParcelableExtra("document")).getTitle());

		// the urgent message and the extra button of the profile
		assertEquals(Profile.getMessaggioImportante(), testo(home, R.id.messaggio_importante_testo));
		assertEquals("Catalogo online", testo(home, R.id.extrabutton1_label_home));
		home.findViewById(R.id.extrabutton1_container_home).performClick();
		// The extra button opens the catalogue address as a URL.
		assertEquals(LibraryServer.BASE + "/", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void tutteLeVetrineDelProfilo() throws Exception {
		// from the home, which reads the profile's libraries first, as the app does
		avvia(AHome.class, new Intent());
		AListaVetrine a = avvia(AListaVetrine.class, new Intent());
		ViewGroup tutte = a.findViewById(R.id.vetrineTotale);
		// Waits until both showcase names are filled, since rows may appear before their text.
		attendi(() -> testi(tutte, R.id.ds, new ArrayList<>()).size() == 2 && !testi(tutte, R.id.ds, new ArrayList<>()).contains(""));
		assertEquals(Arrays.asList("novita", "gialli"), testi(tutte, R.id.ds, new ArrayList<>()));
		// Titles of both showcases in order, five from novita and gialli together plus repeats; Il
		// giorno della civetta is in both, so it appears twice.
		assertEquals(Arrays.asList("Cucina italiana regionale", "Il nome della rosa", "Il giorno della civetta", "Il barone rampante",
				"Il giorno della civetta", "La coscienza di Zeno"), testi(tutte, R.id.titolo, new ArrayList<>()));
	}

	@Test
	public void vetrinaDiImmaginiApreLaGalleria() throws Exception {
		FragmentActivity a = ospita(new FImageShowCase());
		ViewGroup vetrina = a.findViewById(R.id.showcase);
		// The test clicks the second entry and later reads the third title, so it waits for more
		// than one entry.
		attendi(() -> vetrina.getChildCount() > 1);
		List<String> titoli = testi(vetrina, R.id.titolo, new ArrayList<>());
		vetrina.getChildAt(1).performClick();
		PictureGalleryActivity g = (PictureGalleryActivity) successiva(a);
		assertEquals(titoli.get(1), testo(g, R.id.pic_title));
		// swiping to the next picture: its title, and the picture the stand-in serves
		ViewPager pager = g.findViewById(R.id.pic_pager);
		// Item 2 is the third picture, whose title is the third showcase title.
		pager.setCurrentItem(2);
		assertEquals(titoli.get(2), testo(g, R.id.pic_title));
		attendi(() -> immagini(pager) > 0);
	}

	static int immagini(ViewGroup v) {
		int n = 0;
		for (int i = 0; i < v.getChildCount(); i++)
			if (v.getChildAt(i) instanceof ImageView && ((ImageView) v.getChildAt(i)).getDrawable() != null)
				n++;
			else if (v.getChildAt(i) instanceof ViewGroup)
				n += immagini((ViewGroup) v.getChildAt(i));
		return n;
	}

	@Test
	public void senzaNotizieServerGiuONonModificate() throws Exception {
		// a news item without children: said, and closed
		ANewsList a = elenco(new Intent().putExtra("news_id", 104));
		// A news item with no children shows the newsEmpty alert; its positive button closes the
		// list.
		assertEquals(a.getString(R.string.newsEmpty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		attendi(a::isFinishing);

		// the server unreachable: the same
		Profile.getApp().cache.setProperty("server.news.URL", "http://127.0.0.1:1/pda.do?format=news");
		ANewsList giu = elenco(new Intent());
		assertEquals(a.getString(R.string.newsEmpty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Removing the property brings back the default news address for the steps after this.
		Profile.getApp().cache.remove("server.news.URL");

		// news kept from before, the server not modified since (304): the carousel shows the kept ones
		Profile.getApp().news = new ArrayList<>(Collections.singletonList(new News(new JSONObject(
				"{id: 900, stato: 'P', idEntita: 9, titolo: 'Notizia tenuta', testo: '', cdBibl: 'BRIB01', cdCategoria: 'EVENTI'}"))));
		// news_last_update is set to now and news_last_check to 0, which makes the last check as
		// old as possible.
		Profile.getSession().edit().putLong("news_last_update", System.currentTimeMillis()).putLong("news_last_check", 0).apply();
		FragmentActivity h = ospita(new FNewsBox());
		ViewPager carosello = h.findViewById(R.id.newsbox);
		attendi(() -> !testi(carosello, R.id.titolo, new ArrayList<>()).isEmpty());
		// The carousel shows only the kept item, so nothing replaced the news already held.
		assertEquals(Collections.singletonList("Notizia tenuta"), testi(carosello, R.id.titolo, new ArrayList<>()));
	}
}
