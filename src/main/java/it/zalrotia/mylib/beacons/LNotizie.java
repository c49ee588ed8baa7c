/*
 * Fetches the news for the beacon strip in the background. It reads the saved library code and two
 * toggles from the profile preferences, builds query parameters from them and sends them through
 * Interactor.getNewSSL. The JSON content is wrapped in a NewsBean, and any failure yields null,
 * which makes FNews hide its box.
 */
package it.zalrotia.mylib.beacons;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import org.json.JSONObject;

public class LNotizie extends AsyncTaskLoader<NewsBean> {

    String bib;
    String json = "";

    boolean beac_tit;
    boolean beac_news;

    public LNotizie(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onStartLoading() {
        // When offline, forceLoad is skipped and nothing is delivered, so onLoadFinished is not
        // called and the box keeps its current state.
        if (!Network.checkStatus(getContext())) {
            return;
        }
        forceLoad();
    }

    @Override
    public NewsBean loadInBackground() {

        final SharedPreferences prefs = Profile.getPreferences();
        bib = prefs.getString("beacons_bib", "");
        beac_tit = prefs.getBoolean("BEACON_TITOLI", true);
        beac_news = prefs.getBoolean("BEACON_AVVISI", true);

        final Uri.Builder builder = new Uri.Builder();
        // The action is "prox" when credentials are held and "proxnu" otherwise.
        if (Credentials.hold()) {
            builder.appendQueryParameter("ac", "prox");
        } else {
            builder.appendQueryParameter("ac", "proxnu");
        }
        // Both toggles default to true and are sent as S or N; for example, titles on and notices
        // off gives titoli=S and news=N.
        if (beac_tit) {
            builder.appendQueryParameter("titoli", "S");
        } else {
            builder.appendQueryParameter("titoli", "N");
        }
        if (beac_news) {
            builder.appendQueryParameter("news", "S");
        } else {
            builder.appendQueryParameter("news", "N");
        }

        // If no library code was ever saved, bb is sent as an empty value.
        builder.appendQueryParameter("bb", bib);

        builder.appendQueryParameter("lc", "it");

        final Response res = Interactor.getNewSSL(builder, null);

        // A null response and a KOResponse are both logged and turned into a null result.
        if (res == null || res instanceof KOResponse) {
            if (res == null) {
                SLog.e("JSON Error null ");
            } else {
                SLog.e("JSON Error " + res.getReturnCode());
            }
            return null;
        }

        final JSONObject content = res.getContent();
        if (content != null) {
            json = content.toString();
        }

        return new NewsBean(content);

    }

    @Override
    public void deliverResult(NewsBean data) {
        if (isReset()) {
            super.deliverResult(null);
        }
        // A result, null or not, reaches the callbacks only while the loader is started.
        if (data != null) {
            if (isStarted()) {
                super.deliverResult(data);
            }
        } else if (isStarted()) {
            super.deliverResult(null);
        }
    }
}
