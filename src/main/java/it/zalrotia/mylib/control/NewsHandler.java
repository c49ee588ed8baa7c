/*
 * Loads news in the background behind a cancellable progress dialog and hands the result to a
 * DataHandler on the UI thread. With no id it builds the configured news-list URL, fetches and
 * parses it, filters or reverses the list depending on the profile, and records the time of a
 * successful fetch in the session preferences. With an id it asks the server for that item's child
 * news instead. HTTP, fetch and parse failures yield null, and onPostExecute passes the result to
 * the handler even when it is null. Cancelling the dialog cancels the task, so onCancelled runs
 * instead and the handler is not called.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsHandler extends AsyncTask<Void, Void, NewsBean> {

    private DataHandler<NewsBean> handler;
    private Dialog dialog;
    private Activity activity;
    /**
     * -1 is the sentinel for list mode; any other value selects the child-news request in
     * doInBackground.
     */
    private int newsId;

    public NewsHandler(DataHandler<NewsBean> handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
        newsId = -1;
    }

    /**
     * Passing -1 here behaves exactly like the two-argument constructor and fetches the news list.
     */
    public NewsHandler(DataHandler<NewsBean> handler, Activity activity, int id) {
        this.handler = handler;
        this.activity = activity;
        this.newsId = id;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and cancelable; cancelling it calls cancel(true), which
        // interrupts the background work and routes completion to onCancelled instead of
        // onPostExecute.
        dialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait4news), true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
        });
    }

    @Override
    protected NewsBean doInBackground(Void... params) {
        final SharedPreferences session = Profile.getSession();
        if (newsId == -1) {
            String sURL = Profile.getNewsURL();
            if (Strings.isBlank(sURL)) {
                // This is thrown before the try block below, so it is not turned into a null
                // result.
                throw new IllegalArgumentException();
            }
            // Placeholders are replaced literally; for example "...?n=SIZE&lang=LOCALE" becomes
            // "...?n=20&lang=it" with a list size of 20 and an Italian default locale.
            if (sURL.contains("SIZE")) {
                sURL = sURL.replaceAll("SIZE", String.valueOf(Profile.getNewsListSize()));
            }
            if (sURL.contains("LOCALE")) {
                sURL = sURL.replaceAll("LOCALE", Locale.getDefault().getLanguage());
            }
            if (Profile.dsSysb() != null) {
                // The parameter is added with "&", so the configured URL is expected to already
                // carry a query string; it is skipped if any letter-case form of "sysb=" is
                // present.
                if(!sURL.toLowerCase().contains("sysb="))
                    sURL = sURL + "&sysb=" + Profile.dsSysb();
            }

            Log.d("NewsHandler", sURL);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(sURL);
                SLog.d(url.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Not-modified is checked before the OK check, so a 304 is logged as "no new news"
                // rather than as a connection error.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    SLog.d("Non ci sono nuove notizie");
                    return retrieve(false);
                }

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    SLog.e("Errore in connessione " + connection.getResponseMessage());
                    return retrieve(false);
                }

                String response = Strings.fetchFromStream(connection.getInputStream(), Strings.UTF8);
                JSONObject jNews = new JSONObject(response);
                Response r = Response.get(jNews);
                // A KO response from the server ends the fetch with a null result before any
                // NewsBean is built.
                if (r instanceof KOResponse) {
                    SLog.e("JSON Error " + r.getReturnCode());
                    return retrieve(false);
                }

                NewsBean news = new NewsBean(jNews);

                // For this profile only items whose sysb is exactly "tv" are kept, and the list
                // keeps its original order.
                if (Profile.profileKey().equals("POLO_VIATV")) {
                    ArrayList<News> list = new ArrayList<News>();
                    for (News aux : news.getNews()) {
                        if ("tv".equals(aux.getSysb())) {
                            list.add(aux);
                        }
                    }
                    news.setNews(list);
                }
                // The list returned by getNews is reversed in place and then set back, so for this
                // polo the newest-first or oldest-first order of the server is flipped.
                if (Profile.cdPolo().equalsIgnoreCase("PAR")) {
                    List<News> l = news.getNews();
                    Collections.reverse(l);
                    news.setNews(l);
                }

                // The timestamp is written only after a successful parse, so failed or
                // not-modified fetches leave the last-update time unchanged; apply writes it
                // asynchronously.
                session.edit().putLong("news_last_update", new Date().getTime()).apply();

                return news;
            } catch (Exception e) {
                SLog.e("Error fetching news bean", e);
                return retrieve(false);
            } finally {
                // Runs on every exit path, including the early returns above, so the connection is
                // always released once opened.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            // Only the query is built here, for example format=newsFiglie&ID=42; the base address
            // is passed separately to Interactor.getStream.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("format", "newsFiglie");
            builder.appendQueryParameter("ID", String.valueOf(newsId));

            InputStream stream = Interactor.getStream(Profile.serverURL() + "/pda.do", builder, true);
            String s = Strings.fetchFromStream(stream, Strings.UTF8);
            Response r = null;
            // A body that is not valid JSON leaves r null, which falls through to the final null
            // return.
            try {
                r = Response.get(new JSONObject(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (r instanceof KOResponse) {
                SLog.e(r.getReturnCode());
                return null;
            }
            // se è arrivato qui la response non è KO
            if (r != null) {
                try {
                    // The bean is built from the response's content object, not from the whole
                    // JSON reply as in the list branch.
                    JSONObject res = r.getContent();
                    return new NewsBean(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(NewsBean result) {
        // The dialog may already have been dismissed or never shown, so it is only dismissed while
        // still visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The handler receives null for every failure path, so receive must accept null.
        handler.receive(result);
    }

    @Override
    protected void onCancelled() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private NewsBean retrieve(boolean background) {
        return null;
    }

}
