/*
 * Loads the image showcase in the background from the TOP query URL, filling its SIZE, LOCALE and
 * BIB placeholders before an HTTP GET. A successful reply is parsed into an ImageShowCase; when
 * showcase caching is on, its raw JSON is also saved to shared preferences. If the request throws,
 * the saved JSON is parsed instead. The last delivered result is kept in showCase, so a restart
 * redelivers it at once.
 */
package it.zalrotia.mylib.loaders;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.loader.content.AsyncTaskLoader;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.bean.ImageShowCase;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LImageShowCase extends AsyncTaskLoader<ImageShowCase> {
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String IMAGE_SHOWCASE_CACHE = "imageShowcase";

    ImageShowCase showCase;

    public LImageShowCase(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Redelivers the held result immediately. A fresh load still follows when content changed,
        // when nothing is held, or when the polo code is VIA in any case, so VIA reloads on every
        // start.
        if (showCase != null) {
            deliverResult(showCase);
        }
        if (takeContentChanged() || showCase == null || Profile.cdPolo().equalsIgnoreCase("VIA")) {
            forceLoad();
        }
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    boolean cart1 = false;

    @Override
    public ImageShowCase loadInBackground() {
        SharedPreferences settings = this.getContext().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        cart1 = settings.getBoolean("save", false);

        // replaceAll treats its first argument as a regex, but these plain words match literally
        // and every occurrence is replaced; for example, SIZE becomes 12 when the showcase size is
        // 12.
        String url = Profile.topQuery();
        if (Strings.isBlank(url)) {
            throw new RuntimeException("TOP query is null");
        }
        if (url.indexOf("SIZE") >= 0) {
            url = url.replaceAll("SIZE", "" + Profile.getShowCaseSize());
        }
        if (url.indexOf("LOCALE") >= 0) {
            url = url.replaceAll("LOCALE", Locale.getDefault().getLanguage());
        }
        // The BIB placeholder is removed, leaving an empty value in the URL.
        if (url.indexOf("BIB") >= 0) {
            Preferences.getPrefLibs();
            url = url.replaceAll("BIB", "");
        }

        HttpURLConnection connection = null;
        try {
            URL mURL = new URL(url);
            SLog.d(mURL.toString());
            connection = (HttpURLConnection) mURL.openConnection();

            connection.connect();
            // Only status 200 is parsed; any other code is logged, and the method ends with null
            // without reading the cache.
            if (connection.getResponseCode() == 200) {

                String json = Strings.fetchFromStream(connection.getInputStream(), Strings.UTF8);
                JSONObject object = new JSONObject(json);
                Response response = Response.get(object);
                if (response instanceof KOResponse) {
                    SLog.e(((KOResponse) response).getReturnCode());
                } else {
                    // The cache is written with commit, so it is on disk before the result
                    // returns; a KO reply is never cached.
                    if (Profile.getCacheVetrina()) {
                        editor.putString(IMAGE_SHOWCASE_CACHE, json);
                        editor.putBoolean("save", true);
                        editor.commit();
                    }

                    return new ImageShowCase(object);
                }
            } else {
                SLog.e(connection.getResponseMessage());
            }
        } catch (Exception e) {
            // Fall back to the cached showcase, if any
            String vetrina = settings.getString(IMAGE_SHOWCASE_CACHE, "");
            // Falls back to the saved JSON only when the request threw; if nothing was saved, the
            // error is logged and null is returned.
            if (vetrina != null && !vetrina.isEmpty()) {
                JSONObject object = null;
                try {
                    object = new JSONObject(vetrina);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                Response response = Response.get(object);
                if (response instanceof KOResponse) {
                    SLog.e(((KOResponse) response).getReturnCode());
                    return null;
                } else {
                    try {
                        return new ImageShowCase(object);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            SLog.e("Error fetching showCase", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void deliverResult(ImageShowCase data) {
        // After a reset, a held result is dropped and this delivery is skipped; with nothing held,
        // data is stored as usual.
        if (isReset()) {
            if (showCase != null) {
                showCase = null;
                return;
            }
        }

        showCase = data;

        // The result reaches the listener only while the loader is started; otherwise it is just
        // kept for the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onCanceled(ImageShowCase data) {

    }

}
