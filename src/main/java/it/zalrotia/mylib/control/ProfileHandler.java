/*
 * Loads the app's profile JSON and two lists, localizations and systems, into static fields, and
 * refreshes all three from the network on background threads. getProfileJSON calls load on first
 * use, which takes the profile text from the remote config "properties" value or else from a
 * private file named by the profile key, with an asset as fallback. Each list is merged from a
 * "_pda" file and a "_server" file per cdPolo. updateProfile and updateLocs throttle by timestamps
 * kept in the session preferences, then start ProfileUpdater or LocsUpdater, which store fresh
 * JSON to private files, rebuild the lists and replace the statics.
 */
package it.zalrotia.mylib.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.ImageUtils;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.util.Network;
import it.zalrotia.mylib.util.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileHandler {

    // CONSTANTS
    public static final String LAST_CHECK_PROFILE = "profile_last_check";
    /**
     * Session preference keys holding epoch milliseconds: the "check" keys throttle how often a
     * download starts, the "update" keys feed the If-Modified-Since header.
     */
    private static final String LAST_UPDATE_PROFILE = "profile_last_update";
    public static final String LAST_CHECK_LOCS = "locs_last_check";
    private static final String LAST_UPDATE_LOCS = "locs_last_update";
    /**
     * Merged list from the "_loc_pda" and "_loc_server" files, or the array taken out of the
     * profile when those files yield nothing.
     */
    protected static JSONArray localizations;
    protected static JSONArray systems;
    protected static JSONObject profile;
    /**
     * Last "properties" string read from remote config by load(String, boolean).
     */
    static String config = "";
    /**
     * When true, load reads the profile from files even if remote config has a value.
     */
    static boolean forceUseQuick;
    /**
     * Selects in ProfileUpdater whether the profile comes from remote config instead of an HTTP
     * download; starts true.
     */
    static boolean usingRemoteConfig = true;



    /**
     * A JSONException is logged and profile is returned as it stands, possibly null; a missing
     * profile text comes out of load as an unchecked NullPointerException, which is not caught
     * here.
     */
    public static JSONObject getProfileJSON() {
        if (profile == null) {
            try {
                load();
            } catch (JSONException e) {
                SLog.e("Eccezione lettura json", e);
            }
        }
        return profile;
    }

    /**
     * Returns the current array without loading; it stays null until load or an updater has run.
     */
    public static JSONArray getLocsJSON() {
        return localizations;
    }
    public static JSONArray getSysJSON() {
        return systems;
    }
    protected static void reset() {
    }

    /**
     * Carica profilo di default
     * @throws JSONException
     */
    protected static void load() throws JSONException {
        // Carica file locale per serializzazione
        String jsonTxt = load(Profile.profileKey(), true);
        // Blank here means no remote config value, no stored file and no asset under the profile
        // key.
        if (Strings.isBlank(jsonTxt)) {
            throw new NullPointerException("Missing profile file");
        }

        profile = new JSONObject(jsonTxt);

        // Both lists are rebuilt from their own files before the profile's embedded arrays are
        // considered.
        setLocalizations();
        setSystems();

        // Fallback when the list files give nothing: remove takes the arrays out of profile, so
        // they are not kept twice; if the profile has no "systems" key, systems becomes null.
        if (localizations == null || localizations.length() <= 0) {
            SLog.d("Carico le biblioteche dal file di profilo");
            localizations = (JSONArray) profile.remove("localizations");
            systems = (JSONArray) profile.remove("systems");
        }



    }

    /**
     * Carica file di profilo che deve avere nome uguale a "key"
     * 0. Per il profilo usa la configurazione remota, se presente
     * 1. Prima controllo se esiste file con dati serializzati
     * 2. Controllo se esiste file di default nella directory assets
     * @param key key
     * @param def se true carica il file di default dagli assets quando manca quello serializzato
     * @return JSON
     */
    private static String load(String key, boolean def) {
        String json = null;
        // getString reads the values already active in remote config; fetch only starts a request
        // and its result is not waited for here.
        FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.fetch();
        config = firebaseRemoteConfig.getString("properties");
        // Remote config only replaces the main profile key, and its text is not passed through
        // stripComments; list keys always read files.
        if (config!=null && !config.isEmpty() && !forceUseQuick && key.equals(Profile.profileKey())  ){
            json = config;
        }else {

            // Carica dati serializzati
            try {
                // Reads a private app file named exactly as the key, which is where store writes.
                json = Strings.fetchFromStream(Profile.getApp().openFileInput(key), Strings.UTF8);
            } catch (Exception e) {
                SLog.w("Not found: " + key);
            }
            // Only load() passes def as true, so list files never fall back to assets and stay
            // null when absent.
            if (def && json == null) {
                json = loadDefault(key);
            }
            if (json != null) {
                json = stripComments(json);
            }
        }

        return json;
    }

    /**
     * Carica file di default dagli assets.
     * @param fileName filename
     * @return JSON
     */
    private static String loadDefault(String fileName) {
        // Returns null on any failure, including a missing asset.
        AssetManager am = Profile.getApp().getAssets();
        String json = null;
        try {
            json = Strings.fetchFromStream(am.open(fileName, AssetManager.ACCESS_BUFFER), Strings.UTF8);
        } catch (Exception e) {
            SLog.e("Default not found: " + fileName);
        }
        return json;
    }

    /**
     * Scarica il file di profilo tramite URL specifico contenuto nel profilo caricato nell'applicazione.
     */
    protected static void updateProfile(Runnable onUpdate, Runnable onNotUpdate, Runnable onError, Context context) {
        // When offline, no callback runs at all.
        if (!Network.checkStatus(context)) {
            SLog.d("Network is down");
            return;
        }

        SharedPreferences settings = Profile.getSession();

        // Controlla data ultimo aggiornamento. Scarica il nuovo profilo solo
        // se é trascorso un tempo definito nel profilo
        Date last = new Date(settings.getLong(LAST_CHECK_PROFILE, 0));
        // Example: last check 10:00 and a 60 minute refresh give 11:00; a call at 10:30 sees 11:00
        // after now and runs onNotUpdate, a call at 11:05 proceeds. The default 0 is the epoch, so
        // the first call always proceeds.
        Date deltaTime = DateUtils.addMinutes(last, Profile.getMinuteRefreshPda());

        if (deltaTime.after(new Date())) {
            SLog.d("Controllo profilo : tempo trascorso inferiore a:" + Profile.getMinuteRefreshPda() + " minuti");
            if (onNotUpdate != null)
                onNotUpdate.run();
            return;
        }

        // salva data ultimo controllo
        settings.edit().putLong(ProfileHandler.LAST_CHECK_PROFILE, new Date().getTime()).commit();

        new ProfileUpdater(onUpdate, onError).start();
    }

    /**
     * Scarica le localizzazioni tramite URL specifico contenuto nel profilo caricato nell'applicazione.
     */
    protected static void updateLocs(Runnable onUpdate, Runnable onError, Context context) {
        if (!Network.checkStatus(context)) {
            SLog.d("Network is down");
            return;
        }

        SharedPreferences settings = Profile.getSession();

        Date last = new Date(settings.getLong(LAST_CHECK_LOCS, 0));
        Date deltaTime = DateUtils.addMinutes(last, Profile.getMinuteRefreshPda());

        // The throttle applies only while localizations is non-empty; an empty or null list always
        // triggers a download.
        if (deltaTime.after(new Date()) && localizations!=null && localizations.length()>0) {
            SLog.d("Controllo profilo : tempo trascorso inferiore a:" + Profile.getMinuteRefreshPda() + " minuti");
            return;
        }

        settings.edit().putLong(ProfileHandler.LAST_CHECK_LOCS, new Date().getTime()).commit();
        new LocsUpdater(onUpdate, onError).start();
    }

    /**
     * Gets localizations list.
     */
    private static void setLocalizations() {

        // Entries are appended in order, pda file first then server file; duplicates are kept.
        JSONArray locs = new JSONArray();

        try {
            String json = load(Profile.cdPolo() + "_loc_pda", false);
            if (Strings.isNotBlank(json)) {
                JSONArray arr = new JSONArray(json);
               for (int i = 0; i<arr.length(); i++)
                   locs.put(arr.get(i));

            }

            json = load(Profile.cdPolo() + "_loc_server", false);
            if (Strings.isNotBlank(json)) {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i<arr.length(); i++)
                    locs.put(arr.get(i));

            }

            Log.d("START --> ","START");
            // For each entry with a url_image, the image is downloaded into the private "TMP"
            // directory unless a file with the name from ImageUtils.getImageName already exists
            // there; this runs on the calling thread.
            for (int k = 0; k < locs.length(); k++) {
                JSONObject location = locs.getJSONObject(k);

                String image = location.optString("url_image");
                if (image != null && !image.equals("null") && !(new File(Profile.getApp().getDir("TMP", Context.MODE_PRIVATE), ImageUtils.getImageName(image)).exists())) {
                    ImageUtils.fetchImageFromURL(image, Profile.getApp().getDir("TMP", Context.MODE_PRIVATE));
                }
            }

        } catch (JSONException e) {
            SLog.e("Errore nel recupero delle localizations", e);
        }

        // Also reached after a JSONException, so a partly built array replaces the old one.
        localizations = locs;
    }

    /**
     * Gets systems list.
     */
    private static void setSystems() {
        // Same merge as setLocalizations, without image downloads: pda entries first, then server
        // entries.
        JSONArray sys = new JSONArray();

        try {
            String json = load(Profile.cdPolo()+"_sys_pda", false);
            if (Strings.isNotBlank(json)) {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i<arr.length(); i++)
                    sys.put(arr.get(i));
            }

            json = load(Profile.cdPolo()+"_sys_server", false);
            if (Strings.isNotBlank(json)) {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i<arr.length(); i++)
                    sys.put(arr.get(i));
            }
        } catch (JSONException e) {
            SLog.e("Errore nel recupero del systems", e);
        }

        systems = sys;
    }

    /**
     * Memorizza oggetto "json"
     */
    private static void store(Object json, String key) {
        MSApplication app = Profile.getApp();

        try {
            // The old file is deleted first; if writing then fails, the key has no file and load
            // falls back as for a missing one.
            app.deleteFile(key);

            FileOutputStream fos = app.openFileOutput(key, Context.MODE_PRIVATE);
            fos.write(json.toString().getBytes(Strings.UTF8.name()));
            fos.close();

        } catch (IOException e) {
            SLog.e(e.getMessage(), e);
        }
    }

    private static String stripComments(String jsonString) {
        return jsonString.replaceAll("/\\*(?:.|[\\n\\r])*?\\*/", "");
    }

    /**
     * Worker thread that replaces the profile; onUpdate and onError run on this thread.
     */
    private static class ProfileUpdater extends Thread {

        private Runnable onUpdate;
        private Runnable onError;

        public ProfileUpdater(Runnable onUpdate, Runnable onError) {
            this.onUpdate = onUpdate;
            this.onError = onError;
        }

        public void run() {
            SLog.i("Begin to update profile");
            String polo = Profile.profileKey();
            String url = Profile.getProfileURL();

            // Placeholders in the URL are replaced with the profile key and its signature;
            // replaceAll treats the placeholder as a regex.
            if (!usingRemoteConfig) {
                // Costruzione URL
                if (url.indexOf("PROFILE") >= 0)
                    url = url.replaceAll("PROFILE", polo);
                if (url.indexOf("SIGNATURE") >= 0)
                    url = url.replaceAll("SIGNATURE", Signature.sign("SIGNATURE_SECRET_PLACEHOLDER", polo));
            }


            JSONObject json = new JSONObject();
            HttpURLConnection httpUrlConnection = null;
            try {
                SharedPreferences settings = Profile.getSession();

                if (!usingRemoteConfig) {
                    SLog.d(url);
                    httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();

                    // Conditional GET using the time of the last successful update; a 304 or
                    // non-200 reply returns without running either callback.
                    long lastUpdate = settings.getLong(LAST_UPDATE_PROFILE, 0);
                    if (lastUpdate > 0) {
                        httpUrlConnection.setIfModifiedSince(lastUpdate);
                        SLog.d("setIfModifiedSince");
                    }

                    // Forzo chiusura connessione
                    httpUrlConnection.setRequestProperty("Connection", "close");
                    httpUrlConnection.addRequestProperty("phone-model", Build.MODEL);

                    httpUrlConnection.connect();
                    // Non modificato
                    if (httpUrlConnection.getResponseCode() == 304) {
                        SLog.d("Il file di profilo è aggiornato");
                        return;
                    }

                    if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        SLog.e("Errore in connessione " + httpUrlConnection.getResponseMessage());
                        return;
                    }

                    InputStream in = httpUrlConnection.getInputStream();
                    // The remote profile is decoded as ISO, while localizations are decoded as
                    // UTF-8.
                    String jsonString = Strings.fetchFromStream(in, Strings.ISO);
                    if (StringUtils.isBlank(jsonString)) {
                        SLog.e("Il profilo remoto è vuoto");
                        return;
                    }
                    jsonString = stripComments(jsonString);
                    json = new JSONObject(jsonString);
                }else {

                    try {
                        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        // No HTTP request on this path, so httpUrlConnection stays null and the
                        // finally block skips disconnect.
                        json = new JSONObject(firebaseRemoteConfig.getString("properties"));
                    } catch (JSONException jsonException) {
                        throw jsonException;
                    }

                }

                // Lists embedded in the new profile are moved into the "_pda" files and rebuilt;
                // the profile is then stored without them under the key load reads back.
                if (json.has("localizations")){
                    store(json.remove("localizations"), Profile.cdPolo()+"_loc_pda");
                    setLocalizations();
                }

                if (json.has("systems")){
                    store(json.remove("systems"), Profile.cdPolo()+"_sys_pda");
                    setSystems();
                }

                // Assigned after the lists are rebuilt, so readers never see the new profile with
                // the old lists.
                profile = json;
                store(json, polo);

                settings.edit().putLong(LAST_UPDATE_PROFILE, new Date().getTime()).commit();
                SLog.d("Updated profile from server");
                if (onUpdate != null)
                    onUpdate.run();

            } catch (Exception e) {
                // Any exception, including a JSON parse error, runs onError.
                SLog.e("Errore nel recupero del nuovo profilo", e);
                if (onError != null)
                    onError.run();
            } finally {
                if (httpUrlConnection != null)
                    httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * Worker thread that downloads localizations and systems into the "_server" files; onUpdate
     * and onError run on this thread.
     */
    private static class LocsUpdater extends Thread {

        private Runnable onUpdate;
        private Runnable onError;

        public LocsUpdater(Runnable onUpdate, Runnable onError) {
            this.onUpdate = onUpdate;
            this.onError = onError;
        }

        public void run() {
            String url = Profile.getLocalizationsURL();
            String polo = Profile.cdPolo();

            // Costruzione URL
            if (url.indexOf("CDPOLO") >= 0){
                // For this one profile key ",SAM" is appended to polo before substitution, so the
                // signature below is computed over the extended value too.
                if (Profile.profileKey().equalsIgnoreCase("POLO_UM1V4")){
                    polo+=",SAM";
                    url = url.replaceAll("CDPOLO", polo);
                }else{
                    url = url.replaceAll("CDPOLO", polo);
                }
            }
            if (url.indexOf("LOCALE") >= 0)
                url = url.replaceAll("LOCALE", Locale.getDefault().getLanguage());
            if (url.indexOf("SIGNATURE") >= 0)
                url = url.replaceAll("SIGNATURE", Signature.sign("SIGNATURE_SECRET_PLACEHOLDER", polo));
            // inserisco il parametro sysb SOLO se é stato settato il valore
            if (Profile.dsSysb() != null && !url.toLowerCase().contains("sysb="))
                url = url + "&sysb=" + Profile.dsSysb();

            HttpURLConnection httpUrlConnection = null;
            try {
                SLog.d(url);
                httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();

                SharedPreferences settings = Profile.getSession();


                // forzo l'aggiornamento se non ci sono in memoria
                long lastUpdate = settings.getLong(LAST_UPDATE_LOCS, 0);
                // If-Modified-Since is sent only when lists are in memory, so an empty list forces
                // a full download.
                if (localizations!=null && localizations.length()>0 && lastUpdate > 0) {
                    httpUrlConnection.setIfModifiedSince(lastUpdate);
                    SLog.d("setIfModifiedSince");
                }

                // Forzo chiusura connessione
                httpUrlConnection.setRequestProperty("Connection", "close");

                httpUrlConnection.connect();
                // Non modificato
                if (httpUrlConnection.getResponseCode() == 304) {
                    SLog.d("Le localizazioni sono aggiornate");
                    return;
                }

                if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    SLog.e("Errore in connessione " + httpUrlConnection.getResponseMessage());
                    return;
                }

                InputStream in = httpUrlConnection.getInputStream();
                String jsonString = Strings.fetchFromStream(in, Strings.UTF8);
                if (StringUtils.isBlank(jsonString)) {
                    SLog.e("Nessuna localizzazione ricevuta");
                    return;
                }

                JSONObject json = new JSONObject(jsonString);

                // getJSONArray throws when "localizations" is not an array, which ends in onError;
                // "systems" is read with optJSONArray instead.
                if (json.has("localizations")){
                    store(json.getJSONArray("localizations"), Profile.cdPolo()+"_loc_server");
                    setLocalizations();
                }

                if (json.has("systems")){
                    store(json.optJSONArray("systems"), Profile.cdPolo()+"_sys_server");
                    setSystems();
                }

                // Recorded only after a 200 reply that parsed, giving the next If-Modified-Since
                // value.
                settings.edit().putLong(LAST_UPDATE_LOCS, new Date().getTime()).commit();
                SLog.d("Updated localizations from server");

                if (onUpdate != null) onUpdate.run();

            } catch (Exception e) {
                SLog.e("Errore nel recupero del nuovo profilo", e);
                if (onError != null)
                    onError.run();
            } finally {
                if (httpUrlConnection != null)
                    httpUrlConnection.disconnect();
            }
        }
    }
}
