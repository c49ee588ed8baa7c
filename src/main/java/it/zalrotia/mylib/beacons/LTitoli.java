/*
 * Loads in the background the showcase for the library of the last beacon read. It builds a query
 * from Credentials and the beacon preferences, calls Interactor.getNewSSL and parses the reply
 * into a ShowCase. It returns null on any failure.
 */
package it.zalrotia.mylib.beacons;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.ShowCase;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import org.json.JSONException;

public class LTitoli extends AsyncTaskLoader<ShowCase> {

    public LTitoli(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onStartLoading() {
        // Without network the loader never calls forceLoad, so no result is delivered until it is
        // started again.
        if (!Network.checkStatus(getContext())) {
            return;
        }
        forceLoad();
    }

    @Override
    public ShowCase loadInBackground() {

        // stessa richiesta di LNotizie: i titoli della biblioteca del beacon
        final SharedPreferences prefs = Profile.getPreferences();

        final Uri.Builder builder = new Uri.Builder();
        // The action is prox when Credentials.hold() is true and proxnu otherwise.
        if (Credentials.hold()) {
            builder.appendQueryParameter("ac", "prox");
        } else {
            builder.appendQueryParameter("ac", "proxnu");
        }
        // Titles and notices are each requested unless the matching preference is false; both
        // default to S.
        if (prefs.getBoolean("BEACON_TITOLI", true)) {
            builder.appendQueryParameter("titoli", "S");
        } else {
            builder.appendQueryParameter("titoli", "N");
        }
        if (prefs.getBoolean("BEACON_AVVISI", true)) {
            builder.appendQueryParameter("news", "S");
        } else {
            builder.appendQueryParameter("news", "N");
        }

        // The library code saved by LeggoBeacons.leggi, or empty if none is saved.
        builder.appendQueryParameter("bb", prefs.getString("beacons_bib", ""));

        final Response res = Interactor.getNewSSL(builder, null);

        // A missing or KO response is logged and yields null, as does a parse error below.
        if (res == null || res instanceof KOResponse) {
            if (res == null) {
                SLog.e("JSON Error null ");
            } else {
                SLog.e("JSON Error " + res.getReturnCode());
            }
            return null;
        }

        try {
            return new ShowCase(res.getContent());
        } catch (JSONException e) {
            SLog.e("Error parsing titoli", e);
            return null;
        }
    }

    @Override
    public void deliverResult(ShowCase data) {
        // When the loader is reset, null is delivered first; after that, data or null reaches the
        // callbacks only while the loader is started.
        if (isReset()) {
            super.deliverResult(null);
        }
        if (data != null) {
            if (isStarted()) {
                super.deliverResult(data);
            }
        } else if (isStarted()) {
            super.deliverResult(null);
        }
    }
}
