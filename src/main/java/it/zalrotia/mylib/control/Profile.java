/*
 * Answers configuration questions for the rest of the app from a profile JSON document that
 * ProfileHandler loads and refreshes. Nearly every accessor goes through the private get(group,
 * key). That method turns the pair into a dotted path, walks the profile JSON along it, falls back
 * to a string resource with the same name, and stores hits in the Properties cache held on the
 * MSApplication instance. Parsed lists such as libraries, systems, filters, topics and named
 * searches are also built lazily and kept in fields of that application object. init, or at least
 * fastInit, must run before any accessor, because get throws when no application has been set.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.LocSystem;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.NamedSearch;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.bean.Topic;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrMatcher;
import org.apache.commons.lang3.text.StrTokenizer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
	/**
	 * Group names that form the first segment of the dotted keys handed to get; for example SERVER
	 * with "url" becomes "server.url".
	 */
	private static final String DEBUG = "debug";
	private static final String SERVER = "server";

	private static final String CONFIGURATIONS = "configurations";
	private static final String MODULES = "modules";

	private static final String HOME = "home";
    private static final String VET = "vet";
	private static final String VETEVE = "vetEve";
	private static final String TOPICS = "topicSearches";
	private static final String FILTERS = "filters";
	private static final String NAMEDSEARCH = "esplora";

	private static final String TUTORIAL = "tutorial";
	private static final String AREAPERSONALE = "areaPersonale";

	private static final String URLIMG = "urlImmaginiBibSpeciali";

	private static final String MESSAGGIO_URGENTE = "messaggio_urgente";

    /**
     * Values of "server.type" compared by isOPAC and isZalrotiaYOU.
     */
    public static final String OPAC = "opac";
    public static final String SEBINAYOU = "sebinayou";

	/**
	 * Shared application that owns the string cache and every lazily parsed list; set by init or
	 * fastInit and read by all accessors.
	 */
	private static MSApplication app;
	/**
	 * Selects which base URL serverURL(false) returns; RAGAZZI switches it to
	 * "server.url.ragazzi".
	 */
	private static Mode mode = Mode.BASE;

	public enum NewsOrder {
		DATA_DA_ASC, DATA_DA_DESC, ORDER
	}

	/**
	 * Reads "home.extraButtons" as a JSON array and returns the ds and url of the entry at index,
	 * each as an empty string when the entry lacks it. An index past the end gives a null entry
	 * whose use throws, so the catch returns null, as it does for text that is not an array.
	 */
	public static HashMap<String, String> getButtonConfig(int index) {
		try {
			String extraButtonsString = get(HOME, "extraButtons");
			JSONObject extraButtonJSON = new JSONArray(extraButtonsString).optJSONObject(index);
			HashMap<String, String> ret = new HashMap<>();
			ret.put("ds", extraButtonJSON.optString("ds"));
			ret.put("url", extraButtonJSON.optString("url"));
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null rather than an empty string when "server.urlKids" is absent or blank;
	 * getUrlChiediExt and getUrlMlol follow the same pattern for their keys.
	 */
	public static String getKidsURL() {
		String profilekey = get(SERVER, "urlKids");
		if (profilekey != null && profilekey.length() > 0) {
			return profilekey;
		}
		return null;
	}

	public static String getNewsletterURL() {
		String profilekey = get(SERVER, "urlNewsletter");
		if (profilekey != null && profilekey.length() > 0) {
			return profilekey;
		}
		String format = MessageFormat.format("{0}/dashboard/nls", serverURL(true));
		return format;
	}

	public static String getUrlChiediExt() {
		String profilekey = get(SERVER, "urlChiediExt");
		if (profilekey != null && profilekey.length() > 0) {
			return profilekey;
		}
		return null;
	}

	public static String getUrlMlol() {
		String profilekey = get(SERVER, "urlMlol");
		if (profilekey != null && profilekey.length() > 0) {
			return profilekey;
		}
		return null;
	}
	
	/**
	 * Login schemes chosen by getAuth from the "server.auth" text.
	 */
	public enum Auth {
        STANDARD,
        AUNICA, 
        OAUTH,
        OAUTH2,
    };

	/**
	 * Parses "configurations.listaRisultati" as JSON and maps its "ordinamento" text to a sort
	 * code: "Titolo" 1, "Autore" 2, "Anno" 3. Any other text, a missing field or bad JSON all end
	 * at 0, since getString throws when the field is absent and the catch swallows it.
	 */
	public static int getDefaultSorting() {
		try {
			String profilekey = get(CONFIGURATIONS, "listaRisultati");
			JSONObject json = new JSONObject(profilekey);
			String string = json.getString("ordinamento");

			if (string == null) return 0;

			switch (string) {
				case "Titolo":
					return 1;
				case "Autore":
					return 2;
				case "Anno":
					return 3;
			}
		} catch (Exception e) { }
		return 0;
	}

	/**
	 * The application and an empty cache are put in place before ProfileHandler.load, so lookups
	 * made afterwards resolve against the newly loaded profile instead of strings cached earlier.
	 */
	public static void init(Application app) throws Exception {
		Profile.app = (MSApplication) app;
		Profile.app.cache = new Properties();
		ProfileHandler.load();
	}

	/**
	 * this method does not initialize the whole Profile,
	 * it only sets the application if it is not set yet
	 *
	 * @see MSApplication
	 */
	public static void fastInit(Activity a) {
		// Leaves the cache untouched; get creates an empty one on first use when it is still null.
		if (Profile.app == null) {
			Profile.app = (MSApplication) a.getApplication();
		}
	}

	/**
	 * try to update the profile.json
	 *
	 * @param onNotUpdate to do if profile is not updated
	 */
	public static void update(Runnable onNotUpdate) {
		// The first Runnable runs when the profile was replaced: it drops the string cache and the
		// topics list so the next accessors rebuild them from the new JSON, then sends a local
		// "profileUpdate" broadcast. Only these two are reset in this callback.
		ProfileHandler.updateProfile(new Runnable() {
			@Override
			public void run() {
				app.cache = new Properties();
				app.topics = null;
				Intent i = new Intent("profileUpdate");
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(i);
			}
		}, onNotUpdate, null, Profile.app.getApplicationContext());
		// Libraries are re-downloaded only when "server.aggiornaBibliotecheDaServer" is true. On
		// success locs and locsMap are cleared together, which getLoc relies on because the map
		// holds positions into that list.
		if (Profile.locsFromServer())
			ProfileHandler.updateLocs(new Runnable() {
				@Override
				public void run() {
					app.locs = null;
					app.locsMap = null;
					Intent i = new Intent("profileUpdate");
					LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(i);
				}
			}, null, Profile.app);
	}

	public static String profileKey() {
		return app.getString(R.string.profile_key);
	}

	public static String getProfileURL() {
		return app.getString(R.string.profile_URL);
	}

	public static MSApplication getApp() {
		return app;
	}

	/**
	 * Two separate private preference files; the session file carries per-login values such as the
	 * "sysb_for_user" override read by dsSysb.
	 */
	public static SharedPreferences getPreferences() {
		return app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSession() {
		return app.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
	}

	public static String[] summaryItems() {
		return app.getResources().getStringArray(R.array.summary);
	}

	/**
	 * Reports true when any signing certificate of the installed package has the subject DN of the
	 * standard Android debug certificate, stopping at the first match. Any failure while reading
	 * or parsing the certificates leaves the result false.
	 */
	public static boolean isDebuggable() {
		boolean debuggable = false;

		try {
			PackageInfo pinfo = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_SIGNATURES);
			Signature signatures[] = pinfo.signatures;

			for (int i = 0; i < signatures.length; i++) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");

				ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
				X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
				debuggable = cert.getSubjectX500Principal().equals(new X500Principal("CN=Android Debug,O=Android,C=US"));
				if (debuggable)
					break;
			}
		} catch (Exception e) { }

		return debuggable;
	}

	/** @return the activation status of the module */
	public static boolean isModActive(Module mod) {
		// Most modules map to the boolean at "modules.<cd>" via getBoolean(Level), so TOPICS reads
		// "modules.topicSearches"; any value other than a case-insensitive "true" counts as off.
		// BARCODE also needs camera and autofocus hardware. SEARCHSPECIFICA has no case of its
		// own, so it reaches default and reads as inactive.
		switch (mod) {
			case TOPICS:
				return getBoolean(mod);

			case FAVORITES:
				return getBoolean(mod);

			case BLOG:
				return getBoolean(mod);

			case SETTINGS:
				return getBoolean(mod);

			case SEARCH_EBOOK:
				return getBoolean(mod);

			case SEARCH:
				// Same key that getBoolean(Module.SEARCH) would build.
				return getBoolean("modules", "search");
			case BARCODE:
				PackageManager pm = app.getPackageManager();
				return (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
					&& pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
					&& (getBoolean("modules", "barcode")));

			case AVAILABILITY:
				return getBoolean(mod);

			case RENTAL:
				return getBoolean(mod);

			case SUGGESTIONS:
				return getBoolean(mod);

			case READERSITUATION:
				return getBoolean(mod);

			case SORTING:
				return getBoolean(mod);

			case COMMENTS:
				return getBoolean(mod);

			case READSUGGESTIONS:
				return getBoolean(mod);

			case PREFLOCINLIST:
				return getBoolean(mod);

			case FACCETTE:
				return getBoolean(mod);

			case NEWS:
				return getBoolean(mod);

			case APPESTERNA:
				return getBoolean(mod);

			case COMUNICAZIONI:
				return getBoolean(mod);

			case PRENOTAZIONI:
				return getBoolean(mod);

			case DISPOLIST:
				return getBoolean(mod);

			case SCHEDACATALOG:
				return getBoolean(mod);

			case TUTORIAL:
				return getBoolean(mod);

			case PREVIEW:
				return getBoolean(mod);

			case LINK:
				return getBoolean(mod);

			case EDICOLA:
				return getBoolean(mod);

			case MAPDISPO:
				return getBoolean(mod);
			case INVENTARIO:
				return getBoolean(mod);
			case SFX:
				return getBoolean(mod);

			case CACHE:
				return getBoolean(mod);

			case IMAGELINK:
				return getBoolean(mod);

			case UM1NPL:
				return getBoolean(mod);

			case MESSBIB:
				return getBoolean(mod);

			case TIPIMAPPA:
				return getBoolean(mod);

			case NEWSBOXIMAGE:
				return getBoolean(mod);

			case DATIUTENTE:
				return getBoolean(mod);

			case BIBLIOMULTIPLE:
				return getBoolean(mod);

			case VOTAAPP:
				return getBoolean(mod);

			case PIM:
				return getBoolean(mod);

			case GAMIFICATION:
				return getBoolean(mod);

			case HISTORICALSITUATION:
				return getBoolean(mod);

			case CHIEDI:
				return getBoolean(mod);

			case EDSSEARCH:
				return getBoolean(mod);
			case FTFSEARCH:
				return getBoolean(mod);

			case TESSERA:
				return getBoolean(mod);

			case PRENOEVENTI:
				return getBoolean(mod);

			case AREAPERSONALE:
				return getBoolean(mod);

			case ESPLORA:
				return getBoolean(mod);
			case HISTMLOL:
				return getBoolean(mod);
			default:
				return false;
		}
	}

	/**
	 * Case-insensitive match on "server.auth"; a missing or unknown value gives STANDARD.
	 */
	public static Auth getAuth() {
		String auth = get("server", "auth");
		if ("aunica".equalsIgnoreCase(auth)){
            return Auth.AUNICA;
        } else if ("oauth".equalsIgnoreCase(auth)){
            return Auth.OAUTH;
        } else if ("oauth2".equalsIgnoreCase(auth)){
            return Auth.OAUTH2;
        } else {
            return Auth.STANDARD;
        }
	}

	/**
	 * Looks up "urlImmaginiBibSpeciali.<cd>" and returns it as a URL, or null when the text cannot
	 * be parsed as one.
	 */
	public static URL hasURLIMG(String cd){
		String urlImg =get(URLIMG,cd);
        try {
			URL ret = new URL(urlImg);
            return ret;
        } catch (MalformedURLException e) {
            return null;
        }
    }

	/**
	 * Unlike getAuth, this also requires the AUnica application code and URL to be non-blank, so a
	 * profile with auth "aunica" but no URL reports false here while getAuth still returns AUNICA.
	 * isOAuth applies the same extra checks to app_name and OAuth.URL; isOAuth2 checks the type
	 * alone.
	 */
	public static boolean isAUnicaLogin() {
		return "aunica".equalsIgnoreCase(get("server", "auth"))
			&& Strings.isNotBlank(getAUnicaCApplication())
			&& Strings.isNotBlank(getAUnicaURL());
	}

	public static String getAUnicaCApplication() {
		// get splits this key at every dot, so the value is read at server, then AUnica, then
		// cApplication in the JSON.
		return get("server", "AUnica.cApplication");
	}

	public static String getAUnicaURL() {
		return get("server", "AUnica.URL");
	}

	public static String getAUnicaKeyStore() {
		return get("server", "AUnica.keyStore");
	}

	public static boolean isOAuth() {
		return "oauth".equalsIgnoreCase(get("server", "auth"))
			&& Strings.isNotBlank(getOAuthAppName())
			&& Strings.isNotBlank(getOAuthURL());
	}

	public static boolean isOAuth2() {
		return "oauth2".equalsIgnoreCase(get("server", "auth"));
	}

	public static String getOAuthAppName() {
		return get("server", "app_name");
	}

	public static String getCdAppPush() {
		return get("server", "cdAppPush");
	}

	public static String getOAuthURL() {
		return get("server", "OAuth.URL");
	}

	public static String getOAuthRedirectScheme() {
		return get("server", "OAuth.redirect_scheme");
	}

	public static String getOAuthRedirectUri() {
		return get("server", "OAuth.redirect_uri");
	}

	public static boolean ISBD() {
		return getBoolean("configurations", "ISBD");
	}

	public static boolean COLL() {
		return getBoolean("configurations", "COLL");
	}

	public static boolean VETRINAPREFS() {
		return getBoolean("configurations", "vetrinaPrefs");
	}

	public static boolean TPDOC() {
		return getBoolean("configurations", "TPDOC");
	}

	public static boolean emailSuggerimenti() {
		return getBoolean("configurations", "suggAcq");
	}

	public static boolean emailRichieste() {
		return getBoolean("configurations", "richiestaDocEmail");
	}

	public static boolean emailRiproduzioni() {
		return getBoolean("configurations", "richiestaDocDigitali");
	}

	public static boolean getSortLibByDist() {
		return getBoolean("configurations", "sortLibByDist");
	}

	/**
	 * Splits "configurations.vetrine" on commas without trimming; a missing key makes split throw
	 * NullPointerException, which becomes null.
	 */
	public static String[] getVetrine() {
		try {
		return get("configurations", "vetrine").split(",");
		}catch (NullPointerException np){
			return null;
		}
	}

	public static boolean getVisDettVuoto() {
		return getBoolean("configurations", "visDettVuoto");
	}

	public static boolean getLocListImages() {
		return getBoolean("configurations", "locListImages");
	}

	/**
	 * getInt accepts only unsigned digit strings, so "30" gives 30, while "-1", an empty value or
	 * a missing key give the default of 15.
	 */
	public static int getMinuteRefreshPda() {
		return getInt("configurations", "minuteRefreshPda", 15);
	}

	public static boolean getPuntiPrestito() {
		return getBoolean("configurations", "puntiPrestito");
	}

	public static boolean getDisabilitaTipiNews() {
		return getBoolean("configurations", "disabilitaTipiNews");
	}

	public static boolean getNoVirtualiInPreferite() {
		return getBoolean("configurations", "noVirtualiInPreferite");
	}

	public static String getChiediPopulate() {
		return get("configurations", "chiediPopulate");
	}

	public static String getChiediVersion() {
		return get("configurations", "chiediVersion");
	}

	/**
	 * The key "chiedi.allegato" is split on its dot, so it is read at configurations, then chiedi,
	 * then allegato in the JSON.
	 */
	public static boolean getChiediAllegato(){return getBoolean("configurations", "chiedi.allegato");}

	public static String getAppEsterna() {
		return get("configurations", "appesterna");
	}

	public static boolean getCacheVetrina() {
		return getBoolean("configurations", "vetrinaCache");
	}

	public static boolean getPIM() {
		return getBoolean("modules", "pim");
	}

	public static String unoHtml() {
		return get("configurations", "unoHtml");
	}

	public static String dueHtml() {
		return get("configurations", "dueHtml");
	}
	public static String treHtml() {
		return get("configurations", "treHtml");
	}

	public static String creditsHtml() {
		return get("configurations", "credits");
	}

	public static String helpHtml() {
		return get("configurations", "helpEbook");
	}

	public static String privacyHtml() {
		return get("configurations", "privacy");
	}

	public static String bibliotecheUsemode() {
		return get("configurations", "bibliotecheUsemode");
	}

	public static String linkMenuDue() {
		return get("configurations", "linkMenuDue");
	}

	public static String emailContattaci() {
		return get("configurations", "emailContattaci");
	}

	public static boolean isHomeNewsInEvidenza() {
		return getBoolean("configurations", "homeNewsInEvidenza");
	}

	public static boolean isMenuDestroDisattivato() {
		return getBoolean("configurations", "disattivaMenuDestro");
	}

	/**
	 * Prefers a title for the device language, such as "tutorial.titolo_it" on an Italian locale,
	 * and falls back to "tutorial.titolo"; dsTUT uses the same scheme for the description.
	 */
	public static String titoloTUT() {
		String ret = get(TUTORIAL, "titolo_" + Locale.getDefault().getLanguage());
		if(ret!=null) return ret;
		ret = get(TUTORIAL, "titolo");
		return ret;
	}

    public static int getRateApp() { return getInt(CONFIGURATIONS, "rateApp", 0); }

	/**
	 * Reads the top-level "messaggio_urgente" object straight from the profile JSON, bypassing the
	 * cache. optString yields an empty string when the localized text is missing, which triggers
	 * the fallback to "ds". If "ds" is missing too, getString throws and that empty string is
	 * returned; an absent message object gives null.
	 */
	public static String getMessaggioImportante(){
		JSONObject json = ProfileHandler.getProfileJSON();
		String ds = null;
		if (json.has(MESSAGGIO_URGENTE)) {
			try {
				JSONObject jsonObj = json.getJSONObject(MESSAGGIO_URGENTE);
				ds = jsonObj.optString("ds_"+Locale.getDefault().getLanguage());

				if(StringUtils.isEmpty(ds))
					ds = jsonObj.getString("ds");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ds;
	}

	/**
	 * A missing key makes the constructor throw NullPointerException, and bad text throws
	 * JSONException; both yield an empty object, so callers never receive null.
	 */
	public static JSONObject getChiediFields(){
		JSONObject json = new JSONObject();
		//Recupero la stringa chiedi dal profilo
		String jsonString = get("configurations","chiedi");
		try {
			//Converto la stringa in un oggetto JSON e lo restituisco
			json = new JSONObject(jsonString);
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
			json = new JSONObject();
		}

		return json;
	}


	/**
	 * Builds NamedSearch entries from the top-level "esplora" array, each with a localized ds
	 * ("ds_<lang>", then "ds") and a cd. The list counts as unbuilt while null or empty, so a
	 * profile without the array, where getJSONArray throws, is parsed again on every call. One bad
	 * entry stops the loop, and the entries already added are kept.
	 */
	public static List<NamedSearch> getNamedSearchOptions() {
		if (app.namedSearch == null || app.namedSearch.size()==0) {
			app.namedSearch = new ArrayList<NamedSearch>();
			JSONObject json = ProfileHandler.getProfileJSON();
			if (!json.has(NAMEDSEARCH)) {
				isModActive(Module.ESPLORA);
			}
			try {
				JSONArray jsonA = json.getJSONArray(NAMEDSEARCH);
				for (int i = 0; i < jsonA.length(); i++) {
					JSONObject jsonObj = jsonA.getJSONObject(i);
					NamedSearch ns = new NamedSearch();
					String ds = jsonObj.optString("ds_"+Locale.getDefault().getLanguage());

					if(StringUtils.isEmpty(ds))
						ds = jsonObj.getString("ds");
					ns.setDs(ds);
					ns.setCd(jsonObj.getString("cd"));
					app.namedSearch.add(ns);
				}

			} catch (Exception e) {
				SLog.e("Error retrieving namedSearch", e);
			}
		}
		return app.namedSearch;
	}

	/**
	 * Defaults to active. A missing "bibliotecheAperture" key returns true, and so does a missing
	 * "configurations" object, because getJSONObject then throws. Only an explicit value other
	 * than "true" turns it off.
	 */
	public static boolean isStatoApertureActive() {
		try {
			JSONObject json = ProfileHandler.getProfileJSON();
			json = json.getJSONObject("configurations");
			//Attivo se la chiave non è presente nel profilo
			return !json.has("bibliotecheAperture") || getBoolean("configurations", "bibliotecheAperture");
		} catch (JSONException e) {
			return true;
		}
	}

	public static String cdPolo() {
		return get("server", "cdPolo");
	}

	public static String dsPolo() {
		return get("server", "ds");
	}

	/**
	 * A "sysb_for_user" value stored in the session overrides the profile's "server.sysb"; get
	 * appends whichever is returned to the SY query keys.
	 */
	public static String dsSysb() {
		SharedPreferences pref = getSession();
		if (pref.contains("sysb_for_user")) {
			return pref.getString("sysb_for_user", get(SERVER, "sysb"));
		}
		return get(SERVER, "sysb");
	}

	public static String webServiceURL() {
		return serverURL(false)+"/ws";
	}

	/**
	 * With mainURL false and a non-BASE mode the kids address is used; passing true always gives
	 * "server.url". The key "url.ragazzi" is split on its dot, so get reads it at server, then
	 * url, then ragazzi.
	 */
	public static String serverURL(boolean mainURL) {
		if (!mainURL && mode != null && !mode.equals(Mode.BASE)) {
			return get(SERVER, "url.ragazzi");
		}
		return get(SERVER, "url");
	}

	public static String searchSpecifica(){
		return get(SERVER, "searchSpecifica");
	}

	public static String serverURL() {
		return serverURL(false);
	}
	
	public static String serverQueryMod() {
		return get(SERVER, "queryMod");
	}

	public static String serverWebURL() {
		return get(SERVER, "web");
	}

	/**
	 * A missing "server.type" makes equals throw, and the catch answers true, so an untyped
	 * profile is treated as this server type; isOPAC returns false for the same profile.
	 */
	public static boolean isZalrotiaYOU() {
		try {
			return get(SERVER, "type").equals(SEBINAYOU);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			return true;
		}
	}
	public static boolean isOPAC() {
		return OPAC.equals(get(SERVER, "type"));
	}
	
	public static String serverSSLURL() {
		return get(SERVER, "SSL");
	}

	public static String serverCollezioni() {
		return get(SERVER, "collezioni");
	}

	public static String serverGlossario() {
		return get(SERVER, "glossario");
	}

	public static String serverTestoArchivi() {
		return get(SERVER, "testoArchivi");
	}

	public static String serverUrlChiediExt() {
				return get(SERVER, "urlChiediExt");
	}

	public static boolean locsFromServer() {
		return getBoolean(SERVER, "aggiornaBibliotecheDaServer");
	}

	public static String infoPageIta() {
		return get(SERVER, "pageinfoita");
	}

	public static String infoPageEn() {
		return get(SERVER, "pageinfoen");
	}

	public static String linkImm() {
		return get(SERVER, "linkImmaginiDaServer");
	}

	public static String estensioniImm() {
		return get(SERVER, "estensioneImmaginiDaServer");
	}

	public static String manutenzione() {
		return get(SERVER, "manutenzione");
	}

	/**
	 * Picks the SY or OPAC query, using the catalog-card variant when SCHEDACATALOG is on, and
	 * always prefixes the main server URL whatever the mode. For SY keys whose text lacks "sysb=",
	 * get has already appended the system code, so "/d?id=1" with code S1 becomes
	 * "<url>/d?id=1&sysb=S1".
	 */
	public static String detailQuery() {
		String query;
		if (isZalrotiaYOU()) {
            if(isModActive(Module.SCHEDACATALOG)){
				query = get(null, "SY.detailcat");
			} else {
				query = get(null, "SY.detail");
			}
		} else {
            if(isModActive(Module.SCHEDACATALOG)){
				query = get(null, "OPAC.detailcat");
			} else {
				query = get(null, "OPAC.detail");
			}
		}
		return (query == null) ? null : serverURL(true) + query;
	}

	/**
	 * Unlike detailQuery and dispoQuery, this uses serverURL(), so in RAGAZZI mode list requests
	 * go to the kids server.
	 */
	public static String listQuery() {
		String query;
		if (isZalrotiaYOU()) {
			query = get(null, "SY.list");
		} else {
			query = get(null, "OPAC.list");
		}
		return (query == null) ? null : serverURL()+query;
	}

	public static String dispoQuery() {
		String query;
		if (isZalrotiaYOU()) {
			query = get(null, "SY.dispo");
		} else {
			query = get(null, "OPAC.dispo");
		}
		return (query == null) ? null : serverURL(true)+query;
	}

	/**
	 * Returns null unless the server type is the SY one. A relative query gets the main server URL
	 * in front, while an absolute http or https query is kept as is. When
	 * "configurations.vetrinaPrefs" is true and preferred libraries exist, their codes are joined
	 * with commas into the "b=BIB" placeholder, so ["A","B"] turns "b=BIB" into "b=A,B".
	 */
	public static String topQuery() {
		if (!isZalrotiaYOU())
			return null;
		String query = get(null, "SY.top");
		if (query != null) {
		    if (!query.startsWith("http:") && !query.startsWith("https:")) {
                query = serverURL(true) + query;
            }
            // sostituisce il segnaposto BIB con l'elenco delle biblioteche preferite
            if (VETRINAPREFS()) {
                String[] prefs = Preferences.getPrefLibs();
                if (prefs!=null && prefs.length!=0) {
                    String biblioteche="";
                    for (int i=0;i<prefs.length;i++) {
                        biblioteche+=prefs[i];
                        if (i<prefs.length-1)
                            biblioteche+=",";
                    }
                    query = query.replace("b=BIB", "b="+biblioteche);
                }
            }
		}
		return (query == null) ? null : query;
	}

	/**
	 * This and the following query builders prepend "server.SSL" to the path found under their key
	 * and return null when the path is missing.
	 */
	public static String loanQuery() {
		String query = get(null, "loanpoints.URL");
		return (query == null) ? null : serverSSLURL()+query;
	}

	public static String askQuery() {
		String query = get(CONFIGURATIONS, "chiedi.URL");
		return (query == null) ? null : serverSSLURL()+query;
	}

	public static String askCredQuery() {
		String query = get(null, "chiedicred.URL");
		return (query == null) ? null : serverSSLURL()+query;
	}

	public static String ediCredQuery() {
		String query = get(null, "edicola.URL");
		return (query == null) ? null : serverSSLURL()+query;
	}

	public static String datiUtenteQuery() {
		String query = get(null, "datiutente.URL");
		return (query == null) ? null : serverSSLURL()+query;
	}

	public static String debugURL() {
		return get(DEBUG, "ds");
	}

	/**
	 * Integer.valueOf throws NumberFormatException when "debug.port" is missing or not numeric.
	 */
	public static Integer debugPort() {
		return Integer.valueOf(get(DEBUG, "port"));
	}

	public static String debugUsername() {
		return get(DEBUG, "username");
	}

	public static String debugPassword() {
		return get(DEBUG, "password");
	}

	public static String debugFrom() {
		return get(DEBUG, "from");
	}

	public static String debugTo() {
		return get(DEBUG, "to");
	}

	public static String dsTUT() {
		String ret = get(TUTORIAL, "ds_"+Locale.getDefault().getLanguage());
		if (ret != null)
			return ret;
		ret = get(TUTORIAL, "ds");
		return ret;
	}

	/**
	 * Returns the position of name in the comma-separated "configurations.menuItems", or in the
	 * built-in default order when that key is missing or empty. With the default order,
	 * "nav_ricerca" is 0 and "nav_biblio" is 7. Matching is exact with no trimming, so an entry
	 * written as " nav_biblio" does not match; duplicates return the first index and absent names
	 * -1.
	 */
	public static int checkMenuItem(String name) {
		String menuItems = get(CONFIGURATIONS, "menuItems");

		if (menuItems == null || menuItems.length() == 0) {
			menuItems = "nav_ricerca,eds_search,ftf_search,nav_ebook,nav_searchSpecifica,ragazzi,nav_scan,nav_biblio,nav_news,menu_link_1,nav_menudue,nav_edi,nav_blogs,INI_AREAPERSONALE,nav_tessera,nav_comunic,nav_movements,nav_prenotazioni,nav_pref,nav_eventiPreno,nav_gamification,nav_sugg,nav_chiedi,END_AREAPERSONALE,nav_impostazioni";
		}
		String[] menS = menuItems.split(",");
		for (int i = 0; i < menS.length; i++) {
			if (menS[i].equals(name))
				return i;
		}
		return -1;
	}

	/**
	 * True only for exactly one library; calling getLocs here loads the list on first use.
	 */
	public static boolean isSingleLocalization() {
		return getLocs().size() == 1;
	}

	public static String getLocDs(String locCd) {
		Localization loc = getLoc(locCd);
		if (loc == null)
			return null;
		return loc.getDs();
	}

	public static boolean hasLoc(String locCd) {
		return getLoc(locCd) != null;
	}

	/**
	 * Builds locsMap lazily from library code to position in app.locs, relying on getLocs to fill
	 * that list in sorted order first. With duplicate codes the later position overwrites, so the
	 * last one wins. An unknown code is logged and gives null.
	 */
	public static Localization getLoc(String locCd) {
		if (locCd == null)
			return null;
		if (app.locsMap == null) {
			app.locsMap = new HashMap<String, Integer>();
			int i = 0;
			for (Localization l : getLocs()) {
				app.locsMap.put(l.getCd(), i);
				i++;
			}
		}
		Integer pos = app.locsMap.get(locCd);
		if (pos == null) {
			SLog.w("Localization not in profile " + locCd);
			return null;
		}
		return app.locs.get(pos);
	}

	/**
	 * Parses the library list once, skipping entries whose Localization constructor throws, and
	 * sorts it by ds so positions in locsMap match it. An empty or missing array leaves an empty
	 * list cached, so nothing is fetched again until the field is reset. When entries exist,
	 * callers get a copy and cannot reorder the cached list.
	 */
	public static List<Localization> getLocs() {
		if (app.locs == null) {
			app.locs = new ArrayList<Localization>();
			JSONArray jA = ProfileHandler.getLocsJSON();
			if (jA == null || jA.length() == 0)
				return app.locs;
			for (int i = 0; i < jA.length(); i++) {
				try {
					JSONObject jsonObj = jA.getJSONObject(i);
					app.locs.add(new Localization(jsonObj));
				} catch (Exception e) {
					SLog.e(e);
				}
			}
			Collections.sort(app.locs, new Comparator<Localization>() {
				@Override
                public int compare(Localization loc1, Localization loc2) {
					return loc1.getDs().compareTo(loc2.getDs());
				}
			});
		}
		// return a copy of the list
		return new ArrayList<Localization>(app.locs);
	}

	public static boolean hasSystem(String cdSysb) {
		return getSystem(cdSysb) != null;
	}

	/**
	 * @param cdSysb system code
	 * @return the system or <code>null</code> if cdSysb is null or is not a valid id system
	 */
	public static LocSystem getSystem(String cdSysb) {
		// Linear scan by code over getSystems, which loads the systems on the first call.
		if (cdSysb == null)
			return null;
		for (LocSystem s : getSystems()) {
			if (cdSysb.equals(s.getCd()))
				return s;
		}
		return null;
	}

	/**
	 * Same lazy, copy-returning scheme as getLocs, except that the systems keep their JSON order.
	 */
	public static List<LocSystem> getSystems() {
		if (app.systems == null) {
			app.systems = new ArrayList<LocSystem>();
			JSONArray jA = ProfileHandler.getSysJSON();
			if (jA == null || jA.length() == 0)
				return app.systems;
			for (int i = 0; i < jA.length(); i++) {
				try {
					JSONObject jsonObj = jA.getJSONObject(i);
					app.systems.add(new LocSystem(jsonObj));
				} catch (Exception e) {
					SLog.e("Error parsing system", e);
				}
			}
		}
		// return a copy of the list
		return new ArrayList<LocSystem>(app.systems);
	}

	/**
	 * A first entry labelled with the advFilterTutto resource and no query is added only when the
	 * array has entries: "filters":[] yields an empty list, while two entries yield three filters.
	 * A single try wraps the whole loop, so one malformed entry ends parsing and the filters read
	 * so far stay cached.
	 */
	public static List<SearchFilter> getSearchFilters() {
		if (app.filters == null) {
			app.filters = new ArrayList<SearchFilter>();
			JSONObject json = ProfileHandler.getProfileJSON();
			if (!json.has(FILTERS))
				return app.filters;
			try {
				JSONArray jsonA = json.getJSONArray(FILTERS);
				if(jsonA.length()>0){
					SearchFilter filt = new SearchFilter();
					filt.setDs(app.getString(R.string.advFilterTutto));
					app.filters.add(filt);
				}
				for (int i = 0; i < jsonA.length(); i++) {
					JSONObject jsonObj = jsonA.getJSONObject(i);
					SearchFilter filter = new SearchFilter();
					String ds = jsonObj.optString("ds_"+Locale.getDefault().getLanguage());

					if(StringUtils.isEmpty(ds))
						ds = jsonObj.getString("ds");
					filter.setDs(ds);
					filter.setQuery(jsonObj.getString("query"));
					app.filters.add(filter);
				}
			} catch (Exception e) {
				SLog.e("Error retrieving filters", e);
			}
		}
		return app.filters;
	}

	/**
	 * Unlike getSearchFilters, each entry has its own try, so a topic missing "ds" or "query" is
	 * logged and skipped while the rest load. The optional field, sorting, maxResults and path
	 * values are copied into SearchParams only when present. update resets this list to null so it
	 * is rebuilt.
	 */
	public static List<Topic> getTopics() {
		if (app.topics == null) {
			app.topics = new ArrayList<Topic>();
			JSONObject json = ProfileHandler.getProfileJSON();
			if (!json.has(TOPICS)) {
				return app.topics;
			}
			try {
				JSONArray jsonA = json.getJSONArray(TOPICS);
				for (int i = 0; i < jsonA.length(); i++) {
					try {
						JSONObject jsonObj = jsonA.getJSONObject(i);
						Topic topic = new Topic();
						topic.setDs(jsonObj.getString("ds"));
						if (jsonObj.has("image"))
							topic.setImage(jsonObj.getString("image"));
						if (jsonObj.has("user"))
							topic.setUser(jsonObj.getString("user"));

						String query = jsonObj.getString("query");
						SearchParams sp = new SearchParams(query);
						if (jsonObj.has("field"))
							sp.setField(jsonObj.getString("field"));
						if (jsonObj.has("sorting"))
							sp.setSorting(jsonObj.getInt("sorting"));
						if (jsonObj.has("maxResults"))
							sp.setMaxRes(jsonObj.getInt("maxResults"));
						if (jsonObj.has("path"))
							sp.setCustomURL(jsonObj.getString("path"));
						topic.setSearchParams(sp);
						app.topics.add(topic);
					} catch (Exception e) {
						SLog.e(e);
					}
				}

			} catch (Exception e) {
				SLog.e(e);
			}
		}
		return app.topics;
	}

	/**
	 * Changing the mode switches serverURL(false) between the base and kids addresses, and with it
	 * webServiceURL and listQuery.
	 */
	public static void setMode(Mode m) {
		mode = m;
	}

	public static Mode getMode() {
		return mode;
	}

	public static String getSSLKeyStore() {
		return get(SERVER, "keyStore");
	}

	public static boolean isSSLOpen() {
		return getBoolean(CONFIGURATIONS, "sslTrustAll");
	}

	/**
	 * Appends the locs_URL resource to the main server URL, unaffected by mode.
	 */
	public static String getLocalizationsURL() {
		return serverURL(true) + app.getString(R.string.locs_URL);
	}

	/**
	 * An explicit "server.news.URL", read at server, then news, then URL in the JSON, wins over
	 * the resource-based default.
	 */
	public static String getNewsURL() {
		String profilekey = get(SERVER, "news.URL");
		if (profilekey != null && profilekey.length() > 0) {
			return profilekey;
		}
		return serverURL(true) + app.getString(R.string.news_URL);
	}

	public static String getUrlSitoRealizzatore() {
		return get(CONFIGURATIONS, "urlSitoRealizzatore");
	}

	public static int getNewsListSize() {
		return getInt(CONFIGURATIONS, "newsListSize", 100);
	}

	public static int getBiblioInMapDispoSize() {
		return getInt(CONFIGURATIONS, "biblioInMapDispoSize", 10);
	}

	public static int getShowCaseSize() {
		return getInt(CONFIGURATIONS, "showCaseSize", 20);
	}

	public static List<String> getShowCaseEscludi() {
		return getStringList(CONFIGURATIONS, "showCaseEscludi");
	}

	public static int getNumberOfNews() {
		return getInt(CONFIGURATIONS,"newsincopertina", 10);
	}

	public static String getSettingsComponents(){
		return get(CONFIGURATIONS,"sezioniImpostazioni");
	}

	public static String getPersonalAreaComponents(){
		return get(CONFIGURATIONS,"sezioniAreaPersonale");
	}

	public static int getComunicazioniListSize() {
		return getInt(CONFIGURATIONS, "comunicazioniListSize", 100);
	}

	public static Location getCurrentLocation() {
		return app.curLocation;
	}
	/**
	 * A blank or missing value gives 0, but non-numeric text makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static int getMaxInvInDispo(){
		String configKey = CONFIGURATIONS;
        String fieldKey = "maxInvInDispo";
		String field = get(configKey,fieldKey);
		String defval = "0";
		return Integer.valueOf(Strings.isBlank(field) ? defval : field);

	}
	/**
	 * Blank or missing means true; any text other than a case-insensitive "true" means false.
	 */
	public static boolean getShowBiblioButtonInDispo(){
		String configKey = CONFIGURATIONS;
        String fieldKey = "showBiblioButtonInDispo";
		String field = get(configKey,fieldKey);
		String defval = "true";
		return Boolean.valueOf(Strings.isBlank(field) ? defval : field);
	}
	/**
	 * An empty key makes get use "home" alone, so the whole home section comes back as text and is
	 * parsed here; a missing section or bad JSON yields an empty object.
	 */
	public static JSONObject getHomeComponents() {
		JSONObject json = new JSONObject();

		String jsonString = get("home","");
		try {
			json = new JSONObject(jsonString);

		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}

	/**
	 * Blank or missing gives 15; non-numeric text throws NumberFormatException, as in
	 * getMaxInvInDispo.
	 */
	public static int getDefaultTimeout() {
		String configKey = CONFIGURATIONS;
		String fieldKey = "dialogTimeout";
		String field = get(configKey,fieldKey);
		String defval = "15";
		return Integer.valueOf(Strings.isBlank(field) ? defval : field);
	}

	/**
	 * Only strings of digits are parsed. A digit string beyond int range, such as "3000000000",
	 * passes isNumeric and then makes parseInt throw.
	 */
	private static int getInt(String group, String key, int defVal) {
		String val = get(group, key);
		if (val != null && StringUtils.isNumeric(val))
			return Integer.parseInt(val);
		return defVal;
	}

	/**
	 * Only Module levels map to "modules.<cd>"; any other Level reads as false.
	 */
	private static boolean getBoolean(Level level) {
		return (level instanceof Module) ? getBoolean(MODULES, level.toString()) : false;
	}

	/**
	 * parseBoolean treats null and any text other than a case-insensitive "true" as false, so
	 * missing flags are off.
	 */
	private static boolean getBoolean(String group, String key) {
		return Boolean.parseBoolean(get(group, key));
	}

	/**
	 * Splits on commas while honouring quotes, so a,"b,c" gives the two tokens a and b,c; a
	 * missing key gives null rather than an empty list.
	 */
	private static List<String> getStringList(String group, String key) {
		String valString = get(group, key);
		if (valString == null)
			return null;
		StrTokenizer strTok = new StrTokenizer(valString);
		strTok.setDelimiterMatcher(StrMatcher.commaMatcher());
		strTok.setQuoteMatcher(StrMatcher.quoteMatcher());
		return strTok.getTokenList();
	}

	/**
	 * Parses "configurations.tessera" as JSON and returns its "utente" text. A missing key, an
	 * empty value, bad JSON or an absent field all give an empty string. showCodiceFiscale reads
	 * "codFiscale" from the same object, defaulting to false.
	 */
	public static String fieldToUse(){
		String result = StringUtils.EMPTY;
		try {
			String chiedi = get("configurations", "tessera");
			if(chiedi!=null && !chiedi.isEmpty()) {
				JSONObject json = new JSONObject(chiedi);
				result = json.optString("utente");
			}
		} catch (JSONException e) { }
		return result;
	}

	public static boolean showCodiceFiscale(){
		boolean result = false;
		try {
			String chiedi = get("configurations", "tessera");
			if(chiedi!=null && !chiedi.isEmpty()) {
				JSONObject json = new JSONObject(chiedi);
				result = json.optBoolean("codFiscale", false);
			}
		} catch (JSONException e) { }
		return result;
	}

	/**
	 * Reads the top-level "systems_NO_Disp" value as text, strips quotes and brackets, then splits
	 * on commas, so ["A","B"] becomes the list [A, B] and an empty array leaves a single empty
	 * string. A missing key gives an empty list, and a JSON failure gives null.
	 */
	public static ArrayList<String> getSystemsNODisp() {
		if ((Profile.app) != null && (Profile.app.cache == null))
			Profile.app.cache = new Properties();
		else if (Profile.app == null)
			throw new RuntimeException("Il profilo non è stato caricato");

		String systemDisp = Profile.app.cache.getProperty(Module.SYSTEMSNODISP);
		String jsonString[] = null;
		String result[] = null;
		ArrayList<String> temp = new ArrayList<>();
		if (systemDisp == null) {
			try {
				JSONObject res = ProfileHandler.getProfileJSON();

				if (res.has(Module.SYSTEMSNODISP) && res.get(Module.SYSTEMSNODISP) != null) {
					result = res.getString(Module.SYSTEMSNODISP).replace("\"", "").replace("[", "").replace("]", "").split(",");
					jsonString = result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		if (jsonString != null) {
			for (String aJsonString : jsonString)
				temp.add(aJsonString);
		}

		return temp;
	}

	/*
	 * Questo metodo controlla se ci sono delle biblioteche che non avrebbero dovuto fornire la disponibilità
	 * Nel caso in cui ci fossero restituisce la lista dei codici altrimenti una lista vuota.
	 */
	public static ArrayList<String> getBiblioNODisp() {
		// Same parsing as getSystemsNODisp, but a missing key makes get throw; that is caught and
		// yields an empty list instead of null.
		if ((Profile.app) != null  && (Profile.app.cache == null))
			Profile.app.cache = new Properties();
		else if((Profile.app) == null)
			throw new RuntimeException("Il profilo non è stato caricato");

		String biblioDisp = Profile.app.cache.getProperty(Module.SYSTEMSNODISP);
		String jsonString[] = null;
		String result[] = null;
		ArrayList<String> temp = new ArrayList<>();
		if (biblioDisp == null) {
			try {
				JSONObject res = ProfileHandler.getProfileJSON();
				if (res.get(Module.SYSTEMSNODISP) != null) {
					result = res.getString(Module.SYSTEMSNODISP).replace("\"", "").replace("[", "").replace("]", "").split(",");

					jsonString = result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jsonString!=null) {
			for (String anArr : jsonString)
				temp.add(anArr);
		}
		return temp;
	}

	/**
	 * Resolves a value in three steps: the cache, then the profile JSON, then a string resource.
	 * The lookup key is group + "." + key, or group alone when key is blank, or key alone when
	 * group is blank; for example (null, "SY.list") becomes "SY.list".
	 */
	private static String get(String group, String key) {
		if ((Profile.app) != null  && (Profile.app.cache == null))
			Profile.app.cache = new Properties();
		else if((Profile.app) == null)
			throw new RuntimeException("Il profilo non è stato caricato");

		String curkey = group;
		if (!Strings.isBlank(key)) {
			if (Strings.isNotBlank(group))
				curkey = group + "." + key;
			else
				curkey = key;
		}
		String profilekey = Profile.app.cache.getProperty(curkey);
		if (profilekey == null) {
			// Each dot separates a JSON level: every token but the last must name a nested object,
			// and the last is read with getString. Callers therefore receive structured values as
			// text and parse them themselves.
			StringTokenizer tok = new StringTokenizer(curkey, ".");
			try {
				JSONObject jsonObj = ProfileHandler.getProfileJSON();
				while (tok.countTokens() > 1) {
					String tk = tok.nextToken();
					// A missing level ends the walk with no value and still lets the resource
					// fallback run. A level that exists but is not an object makes getJSONObject
					// throw, and that skips the fallback as well.
					if (!jsonObj.has(tk)) {
						jsonObj = null;
						break;
					}
					jsonObj = jsonObj.getJSONObject(tk);
				}
				String tk = tok.nextToken();
				if (jsonObj != null && jsonObj.has(tk)) {
					profilekey = jsonObj.getString(tk);
				}

				if (profilekey == null){
					// The fallback looks for a string resource named exactly like the dotted key.
					int id = Profile.app.getResources().getIdentifier(curkey, "string",Profile.app.getPackageName());
					if(id>0){
						profilekey = Profile.app.getString(id);
					}
				}

				// Only found values are cached, so a missing key is looked up again on every call.
				if (profilekey != null) {
					Profile.app.cache.setProperty(curkey, profilekey);
				}
			} catch (Exception e) {
				// if it fails the cache is not filled
				SLog.e(e);
			}
		}
		// For the SY query keys, and for "news.URL" or "locs.URL" when used without a group, the
		// current system code is appended unless the text already contains "sysb=" in any case.
		// This step runs after caching, so the cache holds the bare value and a new dsSysb result,
		// such as a session override, takes effect on the next call. dsSysb reads "server.sysb",
		// which is not in this list, so the call does not recurse.
		if ((curkey.equalsIgnoreCase("SY.list") || curkey.equalsIgnoreCase("SY.detail") || curkey.equalsIgnoreCase("SY.detailcat") || curkey.equalsIgnoreCase("SY.dispo") || curkey.equalsIgnoreCase("SY.top") || curkey.equalsIgnoreCase("news.URL") || curkey.equalsIgnoreCase("locs.URL"))
				&& dsSysb() != null && profilekey != null && profilekey.toLowerCase().indexOf("sysb=") < 0) {
			profilekey += "&sysb=" + dsSysb();
		}

		return profilekey;
	}

	/**
	 * Returns true only when FAVORITES and BIBLIOMULTIPLE are both active and Credentials.hold()
	 * is true; every other combination gives false.
	 */
	public static boolean getBibMultiLogin() {
		if(Profile.isModActive(Module.FAVORITES) &&
				(!Profile.isModActive(Profile.Module.BIBLIOMULTIPLE) || !Credentials.hold()))
			return false;
		return Profile.isModActive(Profile.Module.FAVORITES);
	}

	/**
	 *
	 * @param vetrinaId id della vetrina
	 * @return Lista : 1*Ds, 2*Cat // default NULL in caso di dati non trovati
	 */
	public static List<String> getVetEveDett(String vetrinaId) {
		// Scans "home.vetEve" for the entry whose id equals vetrinaId and returns [ds, cat]. The
		// id is compared as a JSON value with equals, so a numeric id in the profile never matches
		// the string argument. Bad JSON, or a matching entry missing ds or cat, is printed and
		// then treated like no match: an error log and null.
		String jsonString = get(HOME, VETEVE);
		try {
			JSONArray jsonArray = new JSONArray(jsonString);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if (jsonObj.get("id").equals(vetrinaId)) {
					List<String> tempList = new ArrayList<>();
					tempList.add(jsonObj.getString("ds"));
					tempList.add(jsonObj.getString("cat"));
					return tempList;
				}
			}
		} catch (JSONException eJson) {
			eJson.printStackTrace();
		}
		Log.e("getVetEveDett: VetEve-" + vetrinaId, "Record in vetEve non trovato!");
		return null;
	}

    /**
	 *
	 * @param id id della vetrina
	 * @return il valore di "titles" // default false in caso di dati non trovati
	 */
    public static Boolean getVetDett(String id) {
        // Returns the "titles" flag of the "home.vet" entry with this id, defaulting to false. Any
        // exception gives false, including a non-object entry whose null result is dereferenced.
        // No match logs an error and also gives false.
        try {
            String jsonString = get(HOME, VET);
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj.get("id").equals(id)) {
                    return jsonObj.optBoolean("titles",false);
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        Log.e("getVetDett: Vet"+id,"Record in vet non trovato!");
        return false;

    }

	/**
	 * Each constant carries the key under "modules" that isModActive reads through toString;
	 * FAVORITES, for example, reads "modules.list".
	 */
	public enum Module implements Profile.Level {
		APPESTERNA("appesterna"),
		AVAILABILITY("availability"),
		BARCODE("barcode"),
		BIBLIOMULTIPLE("bibliografieMultiple"),
		BLOG("blog"),
		CACHE("cache"),
		CHIEDI("chiedi"),
		COMMENTS("comments"),
		COMUNICAZIONI("comunicazioni"),
		PRENOTAZIONI("prenotazioneSale"),
		DATIUTENTE("datiutente"),
		DISPOLIST("dispoListLoc"),
		EDICOLA("edicola"),
		EDSSEARCH("edsSearch"),

		ESPLORA("esplora"),
		FTFSEARCH("ftfSearch"),
		FACCETTE("faccette"),
		FAVORITES("list"),
		GAMIFICATION("gamification"),
		HISTORICALSITUATION("historicalSituation"),

		IMAGELINK("openImageLink"),
		INVENTARIO("inventario"),

		LINK("linkMultimediali"),
		MAPDISPO("mapDispo"),
		MESSBIB("messaggiBiblioteche"),
		NEWS("eventi"),
		NEWSBOXIMAGE("newsBoxImageBig"),

		PIM("pim"),
		PREFLOCINLIST("prefLocInList"),
		PRENOEVENTI("prenoEventi"),
		PREVIEW("anteprima"),

		READERSITUATION("readerSituation"),
		READSUGGESTIONS("readSuggestions"),
		RENTAL("rental"),

		SCHEDACATALOG("schedaCatalografica"),
		SFX("openUrl"),
		SEARCH("search"),
		SEARCHSPECIFICA("searchSpecifica"),
		SEARCH_EBOOK("searchEbook"),
		SETTINGS("settings"),
		SORTING("sorting"),
		SUGGESTIONS("suggestions"),

		TESSERA("tessera"),
		TIPIMAPPA("tipiMappa"),
		TOPICS("topicSearches"),
		TUTORIAL("tutorial"),

		UM1NPL("um1ImmaginiRagazzi"),

		AREAPERSONALE("areaPersonale"),
		VOTAAPP("votaApp"),

        HISTMLOL("histMLOL")
        ;

		/**
		 * Top-level profile key read by getSystemsNODisp and getBiblioNODisp, which also use it as
		 * their cache key.
		 */
		public static String SYSTEMSNODISP = "systems_NO_Disp";
		private final String cd;

		Module(String cd) {
			this.cd = cd;
		}

		@Override
		public String toString() {
			return cd;
		}

	}

	/**
	 * Lets getBoolean(Level) accept any level type, while only Module is mapped to a profile key.
	 */
	private interface Level {
		public String toString();
	}

	public enum Mode {
		// default
		BASE,
		// profilo per i bambini
		RAGAZZI;
	}

	/**
	 * Always -1; nothing in the profile affects it.
	 */
	public static int darkModeStatus(){
		return -1;
	}
}
