/*
 * Robolectric tests that drive the account screens by clicking their views, wait through attendi
 * for results that arrive asynchronously, and then check both what the screen shows and what the
 * server reports through chiama. Two helpers bring a screen to a known state: dimenticata submits
 * a username on the forgotten-password screen reached from login, and cambia fills every
 * change-password field and submits them. infoUser and the ac=check calls read the server
 * directly, so each test can confirm whether a password or preference change reached it. Tests
 * that need a logged-in reader go through entra and menu from LoginTest.
 */
package it.zalrotia.mylib;

import static android.os.Looper.getMainLooper;
import static it.zalrotia.mylib.LoginTest.accedi;
import static it.zalrotia.mylib.LoginTest.chiama;
import static it.zalrotia.mylib.LoginTest.entra;
import static it.zalrotia.mylib.LoginTest.menu;
import static it.zalrotia.mylib.LoginTest.messaggio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.zalrotia.mylib.activities.AChangePassword;
import it.zalrotia.mylib.activities.ADatiUtente;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALocFavourites;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.AFavorites;
import it.zalrotia.mylib.activities.AMovements;
import it.zalrotia.mylib.activities.APersonalArea;
import it.zalrotia.mylib.activities.ASuggestions;
import it.zalrotia.mylib.activities.localization.ALocList;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.LibraryUserPrefs;

/** The reader's account: forgotten and changed password, personal data, card, personal area, favourite libraries. */
public class AccountTest extends ConServer {

	/**
	 * Username and password are pasted into the query as they are, so they must not contain '&' or
	 * '='; the tests take a DISPLAY_NAME key in the reply as proof that the pair is accepted.
	 */
	static JSONObject infoUser(String us, String pw) throws Exception {
		return new JSONObject(chiama("pda.do", "ac=infoUser&us=" + us + "&pw=" + pw));
	}

	/** The forgotten-password screen of the login screen, asked for the given reader. */
	static Activity dimenticata(String us) throws Exception {
		// Each call starts home and then login afresh, so repeated calls in one test do not depend
		// on the screen left by the previous one.
		avvia(AHome.class, new Intent());
		ALoginSOL login = avvia(ALoginSOL.class, new Intent());
		// Checking the label before clicking makes a wrong or renamed link fail here, not later on
		// a missing screen.
		assertEquals("Password dimenticata?", ((TextView) login.findViewById(R.id.forgotPassword)).getText().toString());
		login.findViewById(R.id.forgotPassword).performClick();
		// The forgotten-password screen is the one the click on login opened.
		Activity fp = successiva(login);
		((EditText) fp.findViewById(R.id.username)).setText(us);
		// The click only submits the username; callers wait themselves for the question or the
		// message that the reply brings.
		fp.findViewById(R.id.confirm).performClick();
		return fp;
	}

	/**
	 * The fields are filled in order: old password, new one, confirmation, control phrase (the
	 * domanda argument) and a fixed answer, so every field is non-empty unless an argument is
	 * empty.
	 */
	static void cambia(Activity a, String vecchia, String nuova, String conferma, String domanda) {
		int[] campi = {R.id.oldPw, R.id.newPw, R.id.newPwConfirm, R.id.controlPhrase, R.id.controlPhraseAnswer};
		String[] valori = {vecchia, nuova, conferma, domanda, "rossa"};
		for (int i = 0; i < campi.length; i++)
			((EditText) a.findViewById(campi[i])).setText(valori[i]);
		// One click submits all five fields; the local checks answer at once, the others only
		// after the server replies.
		a.findViewById(R.id.button2).performClick();
	}

	@Test
	public void passwordDimenticataDaLaPasswordProvvisoria() throws Exception {
		Activity fp = dimenticata("mrossi");
		TextView domanda = fp.findViewById(R.id.secret_question);
		// The secret question appears only after the server has answered the username, hence the
		// wait on its text.
		attendi(() -> domanda.getText().toString().equals("Nome del primo gatto"));
		((EditText) fp.findViewById(R.id.answer)).setText("briciola");
		fp.findViewById(R.id.confirm).performClick();
		attendi(() -> messaggio() != null && messaggio().startsWith("Ti abbiamo inviato una password provvisoria a m***@example.org"));
		// Confirming the dialog is what closes this screen and starts the change-password one with
		// the username as extra.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendi(fp::isFinishing);
		Intent cambio = shadowOf(fp).getNextStartedActivity();
		assertEquals(AChangePassword.class.getName(), cambio.getComponent().getClassName());
		assertEquals("mrossi", cambio.getStringExtra("username"));
		// The posta endpoint lists the mail sent to the reader; the password in its first entry
		// must be accepted by the server.
		String provvisoria = new JSONArray(chiama("posta?us=mrossi", null)).getJSONObject(0).getString("password");
		assertTrue(infoUser("mrossi", provvisoria).has("DISPLAY_NAME"));
	}

	@Test
	public void passwordDimenticataRisposteDelServer() throws Exception {
		Activity fp = dimenticata("mrossi");
		// The answer field is usable only once the question container is shown.
		attendi(() -> fp.findViewById(R.id.questionAnswerContainer).isShown());
		((EditText) fp.findViewById(R.id.answer)).setText("Fuffi");
		fp.findViewById(R.id.confirm).performClick();
		attendi(() -> "Risposta errata".equals(messaggio()));
		// A wrong answer must leave the old password working on the server.
		assertTrue(infoUser("mrossi", "segreta1").has("DISPLAY_NAME"));
		// A reader without a control question and an unknown username each get their own message
		// from a fresh screen.
		dimenticata("lbianchi");
		attendi(() -> "Nessuna domanda di controllo: rivolgiti alla tua biblioteca".equals(messaggio()));
		dimenticata("nessuno");
		attendi(() -> "Utente nessuno non trovato".equals(messaggio()));
	}

	@Test
	public void cambioPasswordAlPrimoAccessoPoiEntra() throws Exception {
		avvia(AHome.class, new Intent());
		ALoginSOL login = avvia(ALoginSOL.class, new Intent());
		// This reader's first access is sent to the change-password screen, which is why login
		// finishes and the next screen is taken from it.
		accedi(login, "lbianchi", "prima1");
		attendi(login::isFinishing);
		Activity cambio = successiva(login);
		cambia(cambio, "prima1", "nuova2024", "nuova2024", "Citta natale");
		attendi(() -> "Password cambiata".equals(messaggio()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendi(cambio::isFinishing);
		// After the change, both the stored credentials and the server's ac=check agree on the new
		// password.
		assertTrue(Credentials.hold());
		assertEquals("nuova2024", Credentials.getPassword());
		assertEquals("OK", new JSONObject(chiama("pda.do", "ac=check&us=lbianchi&pw=nuova2024")).getString("OK"));
	}

	@Test
	public void cambioPasswordRifiutato() throws Exception {
		avvia(AHome.class, new Intent());
		// Opened directly with the same username extra that the forgotten-password flow passes on.
		Activity cambio = avvia(AChangePassword.class, new Intent().putExtra("username", "mrossi"));
		cambia(cambio, "segreta1", "", "", "Colore");
		// Empty fields and mismatched passwords are rejected locally, so the message is checked
		// without waiting.
		assertEquals("Compila tutti i campi", messaggio());
		cambia(cambio, "segreta1", "nuova2024", "nuova2025", "Colore");
		assertEquals("Le password non coincidono", messaggio());
		cambia(cambio, "sbagliata", "nuova2024", "nuova2024", "Colore");
		// Wrong old password, a new one failing the requirements and an overlong phrase are
		// refused by the server, hence attendi.
		attendi(() -> "Password non corretta".equals(messaggio()));
		cambia(cambio, "segreta1", "corta1", "corta1", "Colore");
		attendi(() -> "La nuova password non rispetta i requisiti".equals(messaggio()));
		// new String(new char[101]) is 101 NUL characters; replacing each with 'x' gives a phrase
		// of 101 characters, one over a limit of 100.
		cambia(cambio, "segreta1", "nuova2024", "nuova2024", new String(new char[101]).replace('\0', 'x'));
		attendi(() -> "La frase di controllo è troppo lunga".equals(messaggio()));
		// None of the refused attempts may have changed the password on the server.
		assertEquals("OK", new JSONObject(chiama("pda.do", "ac=check&us=mrossi&pw=segreta1")).getString("OK"));
	}

	@Test
	public void datiPersonaliSalvatiERiletti() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		APersonalArea area = (APersonalArea) menu(home, R.id.nav_areaPersonale);
		area.findViewById(R.id.datUtenteButton).performClick();
		Activity dati = successiva(area);
		// The fields are built after the data arrive, so the test waits for the tagged phone field
		// to exist.
		attendi(() -> dati.findViewById(R.id.datiutenteContainer).findViewWithTag("telefono") != null);
		EditText telefono = dati.findViewById(R.id.datiutenteContainer).findViewWithTag("telefono");
		assertEquals("0123456789", telefono.getText().toString());
		// The name field is shown but not editable.
		assertFalse(((EditText) dati.findViewById(R.id.datiutenteContainer).findViewWithTag("nome")).isEnabled());
		telefono.setText("3331234567");
		dati.findViewById(R.id.invia).performClick();
		attendi(dati::isFinishing);
		assertEquals("Dati aggiornati", ShadowToast.getTextOfLatestToast());
		// A new screen reloads the data, proving the phone number was saved rather than kept in
		// the old view.
		Activity ancora = avvia(ADatiUtente.class, new Intent());
		attendi(() -> ancora.findViewById(R.id.datiutenteContainer).findViewWithTag("telefono") != null);
		assertEquals("3331234567", ((EditText) ancora.findViewById(R.id.datiutenteContainer).findViewWithTag("telefono")).getText().toString());
		// the e-mail is required; a wrong one the server refuses: the screen stays, the data are kept
		EditText email = ancora.findViewById(R.id.datiutenteContainer).findViewWithTag("email");
		email.setText("");
		ancora.findViewById(R.id.invia).performClick();
		// The required-field check is local, so the message is there at once and nothing is sent.
		assertEquals("Compila i campi obbligatori (*)", messaggio());
		email.setText("mario.rossi");
		ancora.findViewById(R.id.invia).performClick();
		// A refused save gives no state to wait on, so the main looper is idled about one second
		// before checking that the screen is still open.
		for (int i = 0; i < 50; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(ancora.isFinishing());
		// The server still holds the earlier, complete e-mail, so the refused value was not
		// stored.
		assertTrue(chiama("pda.do", "ac=datiUtente&us=mrossi&pw=segreta1").contains("mario.rossi@example.org"));
	}

	@Test
	public void tesseraConCodiceABarre() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		Activity tessera = menu(home, R.id.nav_tessera);
		assertEquals("BRI000123", ((TextView) tessera.findViewById(R.id.card_code)).getText().toString());
		// The card image must be an actual bitmap; any other drawable fails the cast.
		assertNotNull(((BitmapDrawable) ((ImageView) tessera.findViewById(R.id.card_image)).getDrawable()).getBitmap());
	}

	@Test
	public void areaPersonaleApreLeSueSchermate() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		APersonalArea area = (APersonalArea) menu(home, R.id.nav_areaPersonale);
		// The three arrays are parallel: button i must carry label i and open screen i.
		int[] bottoni = {R.id.prefSituazioneButton, R.id.prefSuggButton, R.id.datUtenteButton, R.id.prefLocalizationButton};
		Class<?>[] schermate = {AMovements.class, ASuggestions.class, ADatiUtente.class, ALocFavourites.class};
		String[] etichette = {"Situazione lettore", "Vedi suggerimenti", "Dati personali", "Scegli le biblioteche preferite"};
		for (int i = 0; i < bottoni.length; i++) {
			assertEquals(etichette[i], ((TextView) area.findViewById(bottoni[i])).getText().toString());
			area.findViewById(bottoni[i]).performClick();
			// getNextStartedActivity consumes the intent, so each loop step sees only the screen
			// its own click started.
			assertEquals(schermate[i].getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
		}
		// the lists: the favourites synced at the first login
		attendi(() -> {
			// The lists button is clicked until it opens AFavorites; a null intent means the click
			// has not led anywhere yet.
			area.findViewById(R.id.prefListeButton).performClick();
			Intent liste = shadowOf(area).getNextStartedActivity();
			return liste != null && liste.getComponent().getClassName().equals(AFavorites.class.getName());
		});
	}

	@Test
	public void bibliotechePreferiteSulServerEInLocale() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		APersonalArea area = (APersonalArea) menu(home, R.id.nav_areaPersonale);
		area.findViewById(R.id.prefLocalizationButton).performClick();
		ALocFavourites preferite = (ALocFavourites) successiva(area);
		ListView lista = preferite.findViewById(R.id.listViewBiblioFavourites);
		// The reader starts with a single favourite library.
		assertEquals(1, lista.getAdapter().getCount());
		preferite.findViewById(R.id.fab).performClick();
		ALocList scelta = (ALocList) successiva(preferite);
		ListView biblioteche = scelta.findViewById(R.id.localization_list);
		attendi(() -> biblioteche.getAdapter() != null && biblioteche.getAdapter().getCount() > 1);
		int i = 0;
		// Finds the position of BRIB02; the library must be in the list, or getItem runs past its
		// end.
		while (!((Localization) biblioteche.getAdapter().getItem(i)).getCd().equals("BRIB02"))
			i++;
		biblioteche.performItemClick(biblioteche.getAdapter().getView(i, null, biblioteche), i, i);
		// The click adds the library on the server after the existing one, keeping the order.
		assertEquals("[\"BRIB01\",\"BRIB02\"]", infoUser("mrossi", "segreta1").getJSONArray("biblio_PREF").toString());
		scelta.finish();
		// Resuming the favourites screen by hand makes it show the list as it is after the chooser
		// closed.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(preferite);
		ListView ora = preferite.findViewById(R.id.listViewBiblioFavourites);
		assertEquals(2, ora.getAdapter().getCount());
		TextView prima = ora.getAdapter().getView(0, null, ora).findViewById(R.id.nome_elemento);
		assertEquals("Biblioteca Civica Arturo Gelmini", prima.getText().toString());
		// The trash icon of the first row removes BRIB01, both on the server and in the local
		// preferences.
		ora.getAdapter().getView(0, null, ora).findViewById(R.id.trash).performClick();
		assertEquals("[\"BRIB02\"]", infoUser("mrossi", "segreta1").getJSONArray("biblio_PREF").toString());
		assertEquals("[\"BRIB02\"]", LibraryUserPrefs.getBiblioPREF().toString());
	}
}
