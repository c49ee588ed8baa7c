/*
 * Tests each way a reader signs in and out: the drawer's login screen, a login started from
 * another screen, AUnica, OAuth and OAuth2, plus refused logins and credentials that stop working
 * on the server. The helpers are shared with other tests: entra logs in from the drawer and waits
 * for the reader's name, menu opens a drawer entry, risultato hands a finished activity's result
 * back to its starter, and chiama sends a request to the server from outside the app. The login
 * mode is switched by writing properties into Profile.getApp().cache before the drawer's login is
 * tapped.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import it.zalrotia.mylib.activities.AChangePassword;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALoginOAuth;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.activities.APersonalArea;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import standin.server.LibraryServer;

/** Log in and out: standard auth from the drawer and from a screen, AUnica, OAuth, OAuth2. */
public class LoginTest extends ConServer {

	/** Fills the login screen and taps its button. */
	static void accedi(Activity login, String us, String pw) {
		((EditText) login.findViewById(R.id.username)).setText(us);
		((EditText) login.findViewById(R.id.password)).setText(pw);
		// The button is tapped only after both fields are filled, so the login reads the values
		// just set.
		login.findViewById(R.id.login).performClick();
	}

	/** The home screen, logged in from the drawer as the given reader, its name shown. */
	static AHome entra(String us, String pw) throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		home.onUserInteraction();
		home.findViewById(R.id.drawer_login).performClick();
		Activity login = successiva(home);
		accedi(login, us, pw);
		// The login screen finishing and then the drawer showing a name is how the test knows the
		// login round trip has completed.
		attendi(login::isFinishing);
		TextView account = home.findViewById(R.id.drawer_account);
		attendi(() -> !account.getText().toString().isEmpty());
		return home;
	}

	/** Picks an entry of the home screen's drawer. */
	static Activity menu(AHome home, int id) throws Exception {
		MenuItem voce = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id);
		// Calls the navigation listener directly instead of tapping the drawer; the activity it
		// starts is returned.
		home.onNavigationItemSelected(voce);
		return successiva(home);
	}

	/** Hands the result of a finished activity back to the one that started it for a result. */
	static void risultato(Activity da, Activity finita) {
		// Robolectric does not deliver results by itself: the finished activity's intent, result
		// code and result data are passed to the starter through receiveResult.
		shadowOf(da).receiveResult(finita.getIntent(), shadowOf(finita).getResultCode(), shadowOf(finita).getResultIntent());
	}

	static String messaggio() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; String.valueOf turns the CharSequence message into a
		// String.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** A request straight to the stand-in server (what another device or a browser does): the reply's body. */
	static String chiama(String percorso, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(LibraryServer.BASE + "/" + percorso).openConnection();
		// Redirects are not followed so that a Location header can be returned as the reply
		// itself.
		c.setInstanceFollowRedirects(false);
		if (query != null) {
			// With a query, it is written as the request body, which makes the request a POST;
			// with null, a GET is sent.
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(query.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Set-Cookie wins over Location, and either replaces the body: the OAuth token page
		// answers with a cookie that accessoOAuth hands to CookieManager, the OAuth2 page with a
		// redirect that accessoOAuth2 passes to onPageFinished.
		String cookie = c.getHeaderField("Set-Cookie"), dove = c.getHeaderField("Location");
		if (cookie != null || dove != null)
			return cookie != null ? cookie : dove;
		// The \A delimiter makes the whole stream a single token; an empty body gives the empty
		// string.
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	@Test
	public void accessoDalMenuMostraIlNome() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		assertEquals("Mario Rossi", ((TextView) home.findViewById(R.id.drawer_account)).getText().toString());
		assertEquals("Benvenuto", ((TextView) home.findViewById(R.id.drawer_login)).getText().toString());
		assertTrue(Credentials.hold());
	}

	@Test
	public void accessoRifiutatoVuotoOPrimoAccesso() throws Exception {
		avvia(AHome.class, new Intent());
		ALoginSOL login = avvia(ALoginSOL.class, new Intent().putExtra("fwdClass", APersonalArea.class));
		// An empty password gets a toast; a wrong one gets an alert built from the server's reply.
		accedi(login, "mrossi", "");
		assertEquals("Nessun utente", ShadowToast.getTextOfLatestToast());
		accedi(login, "mrossi", "sbagliata");
		attendi(() -> "Utente o password errati".equals(messaggio()));
		assertFalse(Credentials.hold());
		// first access: on to the password change
		accedi(login, "lbianchi", "prima1");
		attendi(login::isFinishing);
		Intent cambio = shadowOf(login).getNextStartedActivity();
		assertEquals(AChangePassword.class.getName(), cambio.getComponent().getClassName());
		assertEquals("lbianchi", cambio.getStringExtra("username"));
		// the screen asked for goes after the change, not over it
		assertEquals(APersonalArea.class, cambio.getSerializableExtra("fwdClass"));
		// Only the password change is started; the requested screen is carried along as fwdClass
		// and not opened yet.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void accessoDaUnaSchermataEUscita() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		home.onUserInteraction();
		home.findViewById(R.id.drawer_login).performClick();
		accedi(successiva(home), "lbianchi", "prima1");
		attendi(Credentials::hold);
		APersonalArea area = (APersonalArea) menu(home, R.id.nav_areaPersonale);
		TextView utente = area.findViewById(R.id.prefCredentials);
		assertEquals("Il tuo utente: lbianchi", utente.getText().toString());
		// When a reader is logged in, the button logs out and the screen shows that no one is.
		area.findViewById(R.id.prefCredentialsButton).performClick();
		assertFalse(Credentials.hold());
		assertEquals("Nessun utente", utente.getText().toString());
		// the same button logs in again, and the screen shows the reader
		area.findViewById(R.id.prefCredentialsButton).performClick();
		Activity login = successiva(area);
		accedi(login, "mrossi", "segreta1");
		attendi(login::isFinishing);
		// The area refreshes its text only when it gets the login's result, which risultato
		// delivers.
		risultato(area, login);
		assertEquals("Il tuo utente: mrossi", utente.getText().toString());
	}

	@Test
	public void credenzialiNonPiuValideDisconnettono() throws Exception {
		AHome home = entra("mrossi", "segreta1");
		// the password changes elsewhere
		chiama("pda.do", "ac=cambiaPwd&us=mrossi&pw=segreta1&pwdNew=altra2024&pwdQ=Colore&pwdA=verde");
		DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START, false);
		attendi(() -> !Credentials.hold());
		attendi(() -> "Credenziali non valide".equals(messaggio()));
	}

	@Test
	public void accessoAUnica() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		// Points AUnica at the server's login page with the application code it expects.
		Profile.getApp().cache.setProperty("server.auth", "aunica");
		Profile.getApp().cache.setProperty("server.AUnica.URL", LibraryServer.BASE + "/aunica/login");
		Profile.getApp().cache.setProperty("server.AUnica.cApplication", "BRIBAPP");
		home.onUserInteraction();
		home.findViewById(R.id.drawer_login).performClick();
		Activity login = successiva(home);
		accedi(login, "mrossi", "segreta1");
		attendi(login::isFinishing);
		TextView account = home.findViewById(R.id.drawer_account);
		attendi(() -> account.getText().toString().equals("Mario Rossi"));
	}

	@Test
	public void accessoOAuth() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		Profile.getApp().cache.setProperty("server.auth", "oauth");
		Profile.getApp().cache.setProperty("server.OAuth.URL", LibraryServer.BASE + "/oauthtoken.do?APP_NAME={APP_NAME}");
		home.onUserInteraction();
		home.findViewById(R.id.drawer_login).performClick();
		ALoginOAuth pagina = (ALoginOAuth) successiva(home);
		WebView web = pagina.findViewById(R.id.webviewLogin);
		String url = shadowOf(web).getLastLoadedUrl();
		// the reader signs in on the page: the service sets its cookie
		CookieManager.getInstance().setCookie(url, chiama(url.substring(url.indexOf("oauthtoken")), "us=mrossi&pw=segreta1"));
		// The shadow web view loads nothing, so the page-finished callback is called by hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(Credentials.hold());
		TextView account = home.findViewById(R.id.drawer_account);
		attendi(() -> account.getText().toString().equals("Mario Rossi"));
	}

	@Test
	public void accessoOAuth2() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		Profile.getApp().cache.setProperty("server.auth", "oauth2");
		Profile.getApp().cache.setProperty("server.OAuth.URL", LibraryServer.BASE + "/");
		Profile.getApp().cache.setProperty("server.OAuth.redirect_scheme", "bribibljorete");
		home.onUserInteraction();
		home.findViewById(R.id.drawer_login).performClick();
		// The login page is waited for before successiva is called.
		attendi(() -> shadowOf(home).peekNextStartedActivity() != null);
		ALoginOAuth pagina = (ALoginOAuth) successiva(home);
		WebView web = pagina.findViewById(R.id.webviewLogin);
		String url = shadowOf(web).getLastLoadedUrl();
		// the reader signs in on the page, which sends the web view back to the app with a code
		String ritorno = chiama(url.substring(url.indexOf("oauth2login")), "us=mrossi&pw=segreta1");
		// The redirect target, which carries the code, is handed to onPageFinished as the finished
		// page.
		shadowOf(web).getWebViewClient().onPageFinished(web, ritorno);
		attendi(Credentials::hold);
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		TextView account = home.findViewById(R.id.drawer_account);
		attendi(() -> account.getText().toString().equals("Mario Rossi"));
	}
}
