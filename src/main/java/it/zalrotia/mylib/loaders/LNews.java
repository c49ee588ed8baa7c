/*
 * Loads the news list in the background and shares it through the application's news and newsTypes
 * fields, which the constructor seeds and deliverResult updates. A load returns the held list
 * unchanged if the last check was under 30 minutes ago; otherwise it sends a GET, made conditional
 * on the last update time when a list is held. A fresh reply is optionally filtered, written to
 * the cache directory with Kryo and returned. A 304, an error reply or an exception falls back to
 * the held list, and an empty reply or an exception with no held list falls back to the bundled
 * news.json asset.
 */
package it.zalrotia.mylib.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import androidx.loader.content.AsyncTaskLoader;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.util.Network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LNews extends AsyncTaskLoader<NewsBean> {
    MSApplication app;

    public LNews(Context context) {
        super(context);
        app = Profile.getApp();
        // Skips restoring when the app-wide news is already filled.
        if (app.news != null) {
            return;
        }
        NewsBean bean = retrieve();
        if (bean != null) {
            app.news = bean.getNews();
            app.newsTypes = bean.getNewsTypes();
        }
    }

    @Override
    protected void onStartLoading() {
        // Loads only when Network.checkStatus passes; otherwise nothing is delivered and the
        // app-wide list stays as it was.
        if (Network.checkStatus(getContext())) {
            forceLoad();
        }
    }

    @Override
    public NewsBean loadInBackground() {
        SharedPreferences settings = Profile.getSession();
        NewsBean cache = null;
        if (app.news != null) {
            cache = new NewsBean(app.newsTypes, app.news);
        }
        long lastCheck = settings.getLong("news_last_check", 0);
        // 1000 * 60 * 30 is 1,800,000 ms, so with a check made 10 minutes ago the held list is
        // returned without a request. With no held list or no recorded check, a request is always
        // made.
        if (cache != null && lastCheck > 0 && (new Date().getTime() < lastCheck + 1000 * 60 * 30)) {
            return cache;
        }
        String url = Profile.getNewsURL();

        if (Strings.isBlank(url)) {
            throw new IllegalArgumentException();
        }
        if (url.contains("LOCALE")) {
            url = url.replaceAll("LOCALE", Locale.getDefault().getLanguage());
        }
        if (url.contains("SIZE")) {
            url = url.replaceAll("SIZE", String.valueOf(Profile.getNewsListSize()));
        }
        // Appends sysb as an extra query parameter unless one is already present in any letter
        // case; for example, a URL containing SYSB=x is left alone.
        if (Profile.dsSysb()!=null && !url.toLowerCase().contains("sysb=")) {
            url += "&sysb="+Profile.dsSysb();
        }
        HttpURLConnection connection = null;
        try {
            URL mURL = new URL(url);
            SLog.d(mURL.toString());
            connection = (HttpURLConnection) mURL.openConnection();
            long lastUpdate = settings.getLong("news_last_update", 0);
            // If-Modified-Since is sent only when a list is held, so the first load always
            // receives a full body that can be cached.
            if (cache != null && lastUpdate > 0) {
                connection.setIfModifiedSince(lastUpdate);
            }
            connection.connect();
            // Recorded right after connecting, before the status is known, so error replies also
            // restart the 30-minute window.
            settings.edit().putLong("news_last_check", new Date().getTime()).apply();
            switch (connection.getResponseCode()) {
                case 200:
                    String json = Strings.fetchFromStream(connection.getInputStream(), Strings.UTF8);
                    JSONObject object = new JSONObject(json);
                    Response response = Response.get(object);
                    if (response instanceof KOResponse) {
                        SLog.e("JSON Error " + ((KOResponse) response).getReturnCode());
                    } else {
                        NewsBean news = new NewsBean(object);                        //ciclo le news e controllo se la news è di tipo tv e se lo è la aggiungo
                        // An empty or missing list is not stored and does not update
                        // news_last_update; the bundled asset is returned instead.
                        if (!(news.getNews() == null || news.getNews().isEmpty())) {
                            //se il profilo è polo si tiene soltanto le news di tipo tv
                            if (Profile.profileKey().equals("POLO_VIATV")) {
                                // For the POLO_VIATV profile, only news whose sysb is exactly tv
                                // is kept before storing.
                                ArrayList<News> vne =new ArrayList<>();
                                for (News n : news.getNews()){
                                    if ("tv".equals(n.getSysb())){
                                        vne.add(n);
                                    }
                                }
                                news.setNews(vne);
                            }
                            store(news);
                            settings.edit().putLong("news_last_update", new Date().getTime()).apply();
                            return news;
                        } else {
                            return loadBeanFromFile();
                        }
                    }
                    break;
                // No new news: the body is only logged, and the break leads to returning the held
                // list.
                case 304:
                    json = Strings.fetchFromStream(connection.getInputStream(), Strings.UTF8);
                    SLog.d("Non ci sono nuove notizie - " + json);
                    break;
                default:
                    SLog.e("Errore in connessione " + connection.getResponseMessage());
                    break;
            }
        } catch (Exception e) {
            SLog.e("Error fetching news bean", e);
            // On an exception, the held list is preferred over the bundled asset.
            if (cache != null) {
                return cache;
            }
            return loadBeanFromFile();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a KO reply, a 304 or another status; returns the held list, which is null
        // if none was held.
        return cache;
    }

    /**
     * Reads the default news bundled as the news.json asset; returns null if the asset can't be
     * opened or parsed.
     */
    private NewsBean loadBeanFromFile() {

        AssetManager assetManager = this.getContext().getAssets();

        InputStream ims;
        try {
            ims = assetManager.open("news.json");
            if (ims != null) {
                String json = Strings.fetchFromStream(ims, Strings.UTF8);
                JSONObject object = new JSONObject(json);
                NewsBean def= new NewsBean(object);
                return def;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deliverResult(NewsBean data) {
        // After a reset, null is delivered first to clear the listener's data.
        if (isReset()) {
            super.deliverResult(null);
        }

        // Null results are never passed on and leave the app-wide fields untouched; non-null
        // results update those fields even when the loader is not started.
        if (data != null) {
            app.news = data.getNews();
            app.newsTypes = data.getNewsTypes();
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }

    /**
     * Replaces the news file in the cache directory; if the old file can't be deleted, nothing is
     * written.
     */
    private void store(NewsBean news) {
        SLog.d("Storing news to disk");
        File newsFile = new File(app.getCacheDir(), "news");
        if (newsFile.isFile() && (!newsFile.delete())) {
            SLog.e("Cannot delete old news file");
            return;
        }
        Kryo kryo = new Kryo();
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(newsFile);
            Output objectOutput = new Output(fileStream);
            kryo.writeObject(objectOutput, news);
            // Closing the Kryo Output flushes its buffer into the file stream, and the finally
            // block closes that stream even when writing failed.
            objectOutput.close();
        } catch (Exception e) {
            SLog.e("Error storing news bean", e);
        } finally {
            Streams.close(fileStream);
        }
    }

    private NewsBean retrieve() {
        return null;
    }

}
