/*
 * Shows beacon-related lists for the region passed in the launching intent, whose title and
 * description extras label the screen. onCreate records the time the screen opened and reads the
 * two preferences that decide whether titles and notices are requested. The inner task queries the
 * server with those flags and the region, then shows the returned lists, each opening a detail
 * screen. When the server call fails, returns an empty object or cannot be parsed, the task falls
 * back to retrieve, which serves the last list kept in memory or in the Kryo cache file that store
 * writes after every successful download.
 */
package it.zalrotia.mylib.beacons;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ABiblioMultipleLista;
import it.zalrotia.mylib.adapters.DBiblioMultiple;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class ABeacons extends FragmentActivity {

    private ListView listView;
    DBiblioMultiple jSONAdapter;
    /**
     * Region code from the "region" extra, sent to the server as the "bb" parameter; stays empty
     * when the activity starts without extras.
     */
    String valueBib = "";
    String ds = "";

    boolean beac_tit;
    boolean beac_news;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beacons);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            valueBib = extras.getString("region");
            ds = extras.getString("bib_ds");
        }
        final TextView testotitolo = (TextView) findViewById(R.id.testoTitolo);
        testotitolo.setText(getString(R.string.testoTitolo) + " " + ds);

        TextView ds_news = (TextView) findViewById(R.id.ds_news);
        ds_news.setText(getString(R.string.titoloNewsBeacons));

        SharedPreferences prefs = Profile.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // Stamps the time this screen was opened; commit writes synchronously, so the value is
        // saved before the activity continues.
        editor.putLong("beaconsTime", System.currentTimeMillis());
        editor.commit();

        // Both flags default to true, so a fresh install asks the server for titles and notices
        // alike.
        beac_tit = prefs.getBoolean("BEACON_TITOLI", true);
        beac_news = prefs.getBoolean("BEACON_AVVISI", true);


    }

    /**
     * Runs the download off the main thread while a progress dialog blocks the screen, then builds
     * the list on the main thread from whatever array it obtained.
     */
    private class TaskInutilizzato extends AsyncTask<Void, Void, JSONArray> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ABeacons.this, "", getString(R.string.slWait), true);
        }

        @Override
        protected  JSONArray doInBackground(Void... params) {
            final SharedPreferences session = Profile.getSession();
            // Records the attempt time even when the request later fails; "beacons_last_update"
            // below is written only on success.
            session.edit().putLong("beacons_last_check", new Date().getTime()).commit();

            final Uri.Builder builder = new Uri.Builder();
            // The action value depends on Credentials.hold(): "prox" when it is true, "proxnu"
            // otherwise.
            if (Credentials.hold()) {
                builder.appendQueryParameter("ac", "prox");
            } else {
                builder.appendQueryParameter("ac", "proxnu");
            }
            // Each flag becomes "S" or "N"; with both defaults true the query carries titoli=S and
            // news=S.
            if(beac_tit){
                builder.appendQueryParameter("titoli", "S");
            } else {
                builder.appendQueryParameter("titoli", "N");
            }
            if(beac_news){
                builder.appendQueryParameter("news", "S");
            } else {
                builder.appendQueryParameter("news", "N");
            }

            builder.appendQueryParameter("bb", valueBib);
            // When Credentials.get reports false for the builder, null is returned, so
            // onPostExecute shows the no-results toast and closes the screen without trying the
            // cache.
            if (!Credentials.get(builder)) return null;

            final Response res = Interactor.getNewSSL(builder, ABeacons.this);
            // A missing or KO response falls back to the cached list; retrieve can still return
            // null when no cache exists, with the same outcome as above.
            if (res == null || res instanceof KOResponse) return retrieve(false);

            final JSONArray objRo2;
            try {
                // An empty object "{}" means nothing usable came back, so the cache is used
                // instead of failing on the missing "liste" key.
                if (res.getContent().toString().equalsIgnoreCase("{}")) return retrieve(false);
                objRo2 = res.getContent().getJSONArray("liste");
            } catch (JSONException e) {
                e.printStackTrace();
                SLog.e("Error fetching news bean", e);
                return retrieve(false);
            }

            if (objRo2 != null) {
                // The cache is refreshed before the success time is written, so the timestamp only
                // follows a stored list.
                store(objRo2);
                session.edit().putLong("beacons_last_update", new Date().getTime()).commit();
            }

            return objRo2;
        }

        @Override
        protected void onCancelled() {
            if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();            }
        }

        @Override
		protected void onPostExecute(final JSONArray result) {
            if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();            }
              // Null ends the activity; a non-null but empty array keeps the screen open and only
              // shows the empty-list toast in the else branch.
              if(result == null){
                  Talk.lToast(ABeacons.this, R.string.lsNoResults);
                  ABeacons.this.finish();
                  return;
              }
                if(listView == null)
                    listView = (ListView) findViewById(R.id.listView);

                if(result.length() > 0) {
                    // The adapter sorts entries by title for display.
                    jSONAdapter = new DBiblioMultiple(ABeacons.this, result, DBiblioMultiple.SortOrder.TITOLO);
                    listView.setAdapter(jSONAdapter);

                    listView.setClickable(true);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            Intent intent = new Intent(ABeacons.this, ABiblioMultipleLista.class);
                            try {
                                // Each extra is read from the result array at the clicked
                                // position; optString yields an empty string for a missing key.
                                intent.putExtra("titolo", result.getJSONObject(position).optString("titolo"));
                                intent.putExtra("colore", result.getJSONObject(position).optString("colore"));
                                intent.putExtra("ds", result.getJSONObject(position).optString("ds"));
                                intent.putExtra("link", result.getJSONObject(position).optString("link"));
                                // getJSONArray throws when "RESULT" is absent; the catch then
                                // skips the list extra, but the detail screen is still started
                                // with the fields already set.
                                if (result.getJSONObject(position).getJSONArray("RESULT") != null)
                                    intent.putExtra("biblioLista", result.getJSONObject(position).getJSONArray("RESULT").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                            ABeacons.this.finish();
                        }
                    });
                }else
                    Talk.lToast(ABeacons.this, R.string.slMovementEmpty);
        }
    }

    /**
     * Looks first in the application's in-memory copy, then in the cache file; with justCheck set
     * it only confirms the file exists, returning an empty array instead of reading it.
     */
    private JSONArray retrieve(boolean justCheck) {
        final Timer tmr = new Timer(true);
        final MSApplication app = Profile.getApp();

        // A list kept in memory is returned without touching disk, even when justCheck is true.
        if (app.beacons != null) return app.beacons;

        final File file = new File(app.getCacheDir(), "beacons");
        if (!file.isFile()) return null;
        if (justCheck) return new JSONArray();

        SLog.d("Retrieving beacons from disk");

        JSONArray DB = null;
        final Kryo k = new Kryo();
        FileInputStream inDat = null;

        try {
            inDat = new FileInputStream(file);
            final Input in = new Input(inDat);
            DB = k.readObject(in, JSONArray.class);
            in.close();
            // The memory copy is set only after a complete read, so a failed read never replaces
            // it.
            app.beacons = DB;
        } catch (final FileNotFoundException e1) {
            SLog.d("Beacons cache not present");
        } catch (final Exception e) {
            // Any other read failure, such as a corrupt or incompatible file, yields null rather
            // than a partial array.
            DB = null;
            SLog.d("Error retrieving beacons bean", e);
        } finally {
            Streams.close(inDat);
            SLog.d(tmr.getTimeISO());
        }

        return DB;
    }

    /**
     * Replaces the in-memory list first and then rewrites the cache file; a write error is only
     * logged, so memory can hold a newer list than disk.
     */
    private void store(JSONArray jsonArray) {
        final Timer timer = new Timer(true);
        final MSApplication app = Profile.getApp();
        app.beacons = jsonArray;
        final File src = new File(app.getCacheDir(), "beacons");

        // A stale file that cannot be deleted stops storing with a RuntimeException, which is
        // thrown inside doInBackground.
        if (src.isFile() && !src.delete()) throw new RuntimeException("Cannot delete beacons file");

        SLog.d("Storing beacons to disk");
        final Kryo k = new Kryo();
        FileOutputStream outDat = null;

        try {
            outDat = new FileOutputStream(src);
            final Output output = new Output(outDat);
            k.writeObject(output, jsonArray);
            output.close();
        } catch (final Exception e) {
            SLog.e("Error storing dizionario bean", e);
        } finally {
            Streams.close(outDat);
            SLog.d(timer.getTimeISO());
        }

    }


    public void doBack(View v) {
        onBackPressed();
    }

}
