/*
 * Tests the reader's messages, the gamification screens, and the newsstand and blog links. It uses
 * helpers imported from RoomsTest and ServicesTest to log in, open drawer entries, answer dialogs
 * and read a view's text. letto asks the server directly whether a message is read, so the test
 * checks what the app reported to the server, not what the screen shows. pagina selects a drawer
 * entry and returns the browser intent it started or, failing that, the latest toast.
 */
package it.zalrotia.mylib;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static it.zalrotia.mylib.RoomsTest.accedi;
import static it.zalrotia.mylib.RoomsTest.dialogo;
import static it.zalrotia.mylib.RoomsTest.menu;
import static it.zalrotia.mylib.RoomsTest.premi;
import static it.zalrotia.mylib.RoomsTest.server;
import static it.zalrotia.mylib.ServicesTest.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.zalrotia.mylib.activities.AGamification;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.ANewsDetail;
import it.zalrotia.mylib.control.Credentials;

/** Messages to the reader, gamification, newsstand and blogs. */
public class MessagesTest extends ConServer {

	static String riga(ListView lista, int i, int id) {
		// Builds the adapter's view for position i afresh, not the row on screen, and reads one
		// field of it.
		return campo(lista.getAdapter().getView(i, null, lista), id);
	}

	static boolean letto(int id) {
		try {
			// Returns true only if the server lists the message with this id in state L; an id
			// that is not listed gives false. Any failure is rethrown unchecked so that this can
			// serve as a wait condition.
			JSONArray m = server("ac", "getPDAMessage", "us", "mrossi", "pw", "segreta1").getJSONArray("comunicazioni");
			for (int i = 0; i < m.length(); i++)
				if (m.getJSONObject(i).getInt("id") == id)
					return m.getJSONObject(i).getString("dsStato").equals("L");
			return false;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static ListView messaggi(Activity a) {
		ListView lista = a.findViewById(R.id.listView);
		// The adapter appears only once the messages have loaded.
		attendi(() -> lista.getAdapter() != null);
		return lista;
	}

	@Test
	public void riquadroDellaHomeEMessaggiNonLettiSegnati() throws Exception {
		accedi("mrossi", "segreta1");
		AHome home = avvia(AHome.class, new Intent());
		// The badge counts unread messages: two of the three.
		attendi(() -> campo(home, R.id.text_bollino).equals("2"));
		assertEquals("Prestito in scadenza", campo(home, R.id.ultimo_messaggio));
		home.findViewById(R.id.ultimo_messaggio).performClick();
		ListView lista = messaggi(successiva(home));
		assertEquals(3, lista.getAdapter().getCount());
		View prima = lista.getAdapter().getView(0, null, lista);
		// Content descriptions tell read from unread messages, alongside the pallino dot.
		assertEquals("Nuovo messaggio: Prestito in scadenza", prima.findViewById(R.id.titolo).getContentDescription());
		assertEquals(View.VISIBLE, prima.findViewById(R.id.pallino).getVisibility());
		assertEquals("Messaggio già letto: Benvenuto in biblioteca", lista.getAdapter().getView(2, null, lista).findViewById(R.id.titolo).getContentDescription());
	}

	@Test
	public void leggeUnMessaggioELoCancella() throws Exception {
		Activity elenco = menu(R.id.nav_comunic);
		ListView lista = messaggi(elenco);
		// Opening the second message marks it read on the server, which letto(2) checks.
		lista.performItemClick(null, 1, 1);
		Activity d = successiva(elenco);
		assertEquals("Il libro che ha prenotato è arrivato: lo ritiri entro sette giorni.", campo(d, R.id.testo_domanda));
		attendi(() -> letto(2));

		d.findViewById(R.id.deleteButton).performClick();
		// Deleting asks for confirmation. After the positive answer the detail closes and a new
		// list follows, holding two messages.
		premi(dialogo(null), BUTTON_POSITIVE);
		attendi(d::isFinishing);
		ListView dopo = messaggi(successiva(d));
		assertEquals(2, dopo.getAdapter().getCount());
		// The remaining older message moves up to position 1.
		assertEquals("Benvenuto in biblioteca", riga(dopo, 1, R.id.titolo));
	}

	static AGamification gioco(Activity a) {
		AGamification g = (AGamification) a;
		// The screen is ready once the current level is filled in.
		attendi(() -> !campo(g, R.id.livattuale).isEmpty());
		return g;
	}

	@Test
	public void livelloPuntiDistintiviEContributi() throws Exception {
		AGamification g = gioco(menu(R.id.nav_gamification));
		assertEquals("Mario Rossi", campo(g, R.id.nome));
		assertEquals("Lettore curioso", campo(g, R.id.livattuale));
		assertEquals("95", campo(g, R.id.puntiattuali));
		// 95 points now and 5 missing, matching the 100 points reached in
		// condividereAggiungePunti.
		assertTrue(campo(g, R.id.mancano).startsWith("Ti mancano 5 punti. Scadono il "));
		assertEquals("Lettore appassionato", campo(g, R.id.livprox));
		ListView badge = g.findViewById(R.id.listViewBadge), contributi = g.findViewById(R.id.listViewContibs);
		assertEquals("Primo prestito", riga(badge, 0, R.id.ds));
		assertEquals("Recensore", riga(badge, 1, R.id.ds));
		assertEquals("Il barone rampante Da rileggere ogni tanto.", riga(contributi, 0, R.id.dlTitle) + " " + riga(contributi, 0, R.id.dlCommentBody));

		g.findViewById(R.id.game_histo).performClick();
		Activity storia = successiva(g);
		ListView riepilogo = storia.findViewById(R.id.listViewSummary), attivita = storia.findViewById(R.id.listViewHisto);
		attendi(() -> attivita.getAdapter() != null);
		assertEquals("Lettore curioso", campo(storia, R.id.histo_titolo));
		// Summary rows pair a count with an activity type; history rows pair points with what
		// earned them.
		assertEquals("6 Prestito", riga(riepilogo, 0, R.id.number) + " " + riga(riepilogo, 0, R.id.ds));
		assertEquals("5 Condivisione: Letture ad alta voce per bambini", riga(attivita, 0, R.id.points) + " " + riga(attivita, 0, R.id.ds));
	}

	@Test
	public void condividereAggiungePunti() throws Exception {
		// The event detail is opened before logging in. Sharing it afterwards earns 5 points,
		// raising 95 to 100 and the level to Lettore appassionato.
		ANewsDetail notizia = RoomsTest.evento("Letture ad alta voce per bambini");
		accedi("mrossi", "segreta1");
		notizia.findViewById(R.id.shareButton).performClick();
		AGamification g = gioco(menu(R.id.nav_gamification));
		assertEquals("100", campo(g, R.id.puntiattuali));
		assertEquals("Lettore appassionato", campo(g, R.id.livattuale));
	}

	/** The page the browser is asked to open from the home screen's drawer entry. */
	static String pagina(AHome home, int voce) {
		// The toast count is taken before selecting, so that an older toast is not mistaken for
		// the reply.
		int toast = ShadowToast.shownToastCount();
		home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(voce));
		attendi(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toast);
		Intent i = shadowOf(home).getNextStartedActivity();
		// With no activity started the latest toast is returned; otherwise the intent's action and
		// data URL, separated by a space.
		return i == null ? ShadowToast.getTextOfLatestToast() : i.getAction() + " " + i.getDataString();
	}

	@Test
	public void edicolaEBlogDelLettore() throws Exception {
		accedi("mrossi", "segreta1");
		AHome home = avvia(AHome.class, new Intent());
		String edicola = pagina(home, R.id.nav_edi);
		// The newsstand URL carries the card number, a token and a return address.
		assertTrue(edicola, edicola.matches("android.intent.action.VIEW https://digitale.bibliotechezalrotia.example/edicola\\?tessera=BRI000123&tk=\\w+&u=solsearch\\w+://home"));
		String blog = pagina(home, R.id.nav_blogs);
		assertTrue(blog, blog.startsWith("android.intent.action.VIEW https://digitale.bibliotechezalrotia.example/blogs?tessera=BRI000123"));
	}

	@Test
	public void lettoreSenzaEdicolaNeGiocoEDaNonAutenticato() throws Exception {
		accedi("lbianchi", "prima1");
		AHome home = avvia(AHome.class, new Intent());
		// This reader has no newsstand, so the entry gives a failure toast. The gamification
		// screen then opens and finishes with a coming-soon toast.
		assertEquals("Operazione non riuscita", pagina(home, R.id.nav_edi));
		home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_gamification));
		Activity g = successiva(home);
		attendi(g::isFinishing);
		assertEquals("Prossimamente", ShadowToast.getTextOfLatestToast());

		// After the credentials are reset, a new home shows the login prompt in the message box,
		// and the messages entry starts the login screen instead.
		Credentials.reset(home);
		AHome fuori = avvia(AHome.class, new Intent());
		attendi(() -> campo(fuori, R.id.ultimo_messaggio).equals("Accedi per leggere i tuoi messaggi"));
		fuori.onNavigationItemSelected(((NavigationView) fuori.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_comunic));
		assertEquals(ALoginSOL.class.getName(), shadowOf(fuori).getNextStartedActivity().getComponent().getClassName());
	}
}
