/*
 * Shows the user's gamification status: avatar, current and next level, points, progress, badges
 * and contributions. onCreate starts GamificationTask only when credentials are held; otherwise it
 * opens the login flow and closes. The task fetches one JSON object over SSL in the background. On
 * the UI thread it turns the relative image addresses into full URLs, starts one DownloadImageTask
 * per image and fills the texts and the two lists. The current level name is saved in livello so
 * that doHisto can pass it on to the history screen.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DGamificationBadges;
import it.zalrotia.mylib.adapters.DGamificationContribs;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.ListViewUtility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class AGamification extends MSActivity {

    Intent intent;
    /**
     * Name of the current level, set only after the status has loaded and the current-level view
     * exists. Until then it is null.
     */
    String livello;

    private ListView listViewBadges;
    private ListView listViewContribs;
    DGamificationContribs jSONAdapterContribs;
    DGamificationBadges jSONAdapterBadges;

    /**
     * Static reference to the last created instance, reassigned in each onCreate.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.gamification);

        listViewBadges = (ListView)findView(R.id.listViewBadge);
        listViewContribs = (ListView)findView(R.id.listViewContibs);

        //virtual pageview
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,getLocalClassName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Ottengo I dati dal webservice

        if(Credentials.hold()) {
            new GamificationTask().execute();
        }
        else {
            Credentials.doLogin(this);
            finish();
        }


    }

    /*****************************
     *  OnClick events
     ****************************/

    public void doBack(View view) {
        onBackPressed();
    }

    public void doHisto(View view){
        // Passes the level name shown on this screen; if the status has not loaded yet, the extra
        // is null.
        Intent intent = new Intent(AGamification.this, AGamificationHistory.class);
        intent.putExtra("livello", livello);
        startActivity(intent);
    }

    /*****************************
     *  Asynctasks
     ****************************/

    private class GamificationTask extends AsyncTask<Void, Void, JSONObject> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog is not cancelable (last argument true is the indeterminate
            // flag); it is closed in onPostExecute or onCancelled.
            dialog = ProgressDialog.show(AGamification.this, "",
                    getString(R.string.slWait), true);
        }

        // DoIn executes in a separate thread
        @Override
        protected org.json.JSONObject doInBackground(Void... voids) {

            Profile.getSession();

            Uri.Builder url = new Uri.Builder();
            // The request is identified by the query parameter ac=gamStatus. Credentials.get must
            // add the login data to the same builder, and a failure there ends the task with null.
            url.appendQueryParameter("ac", "gamStatus");

            if (!Credentials.get(url)) {
                return null;
            }

            Response response = Interactor.getNewSSL(url, AGamification.this);

            if(response != null){

                // An error response is only logged and falls through to return null. An empty body
                // or an empty object "{}" also counts as no data.
                if(response instanceof KOResponse)
                    SLog.e("JSON Error " + response.getReturnCode());
                else if(response.getContent().toString().equalsIgnoreCase("{}") || response.getContent().toString().isEmpty())
                    return null;
                else
                    return response.getContent();
            }

            return null;
        }

        // onPostExecute executes in UI thread
        @Override
        protected void onPostExecute(final JSONObject responseJSON) {

            if(dialog != null && dialog.isShowing())
                dialog.dismiss();

            // A null result covers every failure and empty case above. The user gets a notice and
            // the screen closes.
            if(responseJSON == null) {
                Talk.lToast(AGamification.this, R.string.gamificationNextComing);
                finish();
                return;
            }


            // avatar utente
            String dUrl = responseJSON.optString("avatar");

            // url icona livello corrente
            JSONObject level = responseJSON.optJSONObject("level");
            if (level == null)
                level = new JSONObject();
            String iUrl = level.optString("img");

            // url icona livello successivo
            JSONObject nextLevel = responseJSON.optJSONObject("nextLevel");
            if (nextLevel == null)
                nextLevel = new JSONObject();
            String nUrl = nextLevel.optString("img");

                // se serve, aggiungo il protocollo all'url
            if (!dUrl.startsWith("http")) {

                if (dUrl.startsWith("//"))
                    dUrl = checkURL(dUrl.substring(2));
                else
                    dUrl = Profile.serverURL() + dUrl;
            }

            ImageView image = (ImageView) findViewById(R.id.avatar);
            new DownloadImageTask(image).execute(dUrl);

            if (!iUrl.startsWith("http")) {
                if (iUrl.startsWith("//"))
                    iUrl = checkURL(iUrl.substring(2));
                else
                    iUrl = Profile.serverURL() + iUrl;
            }

            image = (ImageView) findViewById(R.id.imglivattuale);
            new DownloadImageTask(image).execute(iUrl);




            if (!nUrl.startsWith("http")) {
                if (nUrl.startsWith("//"))
                    nUrl = checkURL(nUrl.substring(2));
                else
                    nUrl = Profile.serverURL() + nUrl;
            }

            image = (ImageView) findViewById(R.id.imglivprox);
            new DownloadImageTask(image).execute(nUrl);


            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Stretches the bar vertically by a factor of five. Its progress comes from "percent",
            // which is 0 when absent.
            progressBar.setScaleY(5f);
            progressBar.setProgress(responseJSON.optInt("percent"));

            TextView view = (TextView) findViewById(R.id.nome);
            if (view != null)
                view.setText(responseJSON.optString("nominative"));

            view = (TextView) findViewById(R.id.nickname);
            if (view != null)
                view.setText(responseJSON.optString("nickname"));

            TextView view2 = (TextView) findViewById(R.id.livattuale);
            if(view2 != null) {
                livello = level.optString("nome");
                view2.setText(livello);
            }

            view2 = (TextView) findViewById(R.id.puntiattuali);
            if(view2 != null)
                view2.setText(responseJSON.optString("points"));

            view2 = (TextView) findViewById(R.id.mancano);
            if(view2 != null) {
                // Builds the points-missing text from two string resources around the "mancano"
                // value.
                String mancano = getString(R.string.timancano) + " " +
                        responseJSON.optString("mancano") + " " +
                        getString(R.string.punti);

                if (responseJSON.has("expire")) {
                    String expire;
                    String originalExpire = responseJSON.optString("expire");
                    // The expiry date arrives as year-month-day and is shown as day-month-year in
                    // the device locale. If it cannot be parsed, the raw value is shown instead.
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = null;
                    try {
                        date = format1.parse(originalExpire);
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        expire = format2.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        expire = responseJSON.optString("expire");
                    }
                    mancano += ". " + getString(R.string.scadono) + " " + expire;
                }

                view2.setText(mancano);
            }

            view2 = (TextView) findViewById(R.id.livprox);
            if(view2 != null)
                view2.setText(nextLevel.optString("nome"));



            //costruisco JSONArray
            JSONArray jo = responseJSON.optJSONArray("badges");

            // A missing or empty badge array hides the badges heading instead of showing an empty
            // list.
            if (jo != null && jo.length() > 0) {
                jSONAdapterBadges = new DGamificationBadges(AGamification.this, jo);
                listViewBadges.setAdapter(jSONAdapterBadges);
                // inserito in quanto la disposizione con scorrimento di ListView non funziona correttamente
                ListViewUtility.setListViewHeightBasedOnChildren(listViewBadges);
            }
            else{
                ((TextView) findViewById(R.id.distintivi)).setVisibility(View.GONE);
            }

            jo = responseJSON.optJSONArray("contrib");

            // Contributions follow the same rule as badges: no entries hide their heading.
            if (jo != null && jo.length() > 0) {
                jSONAdapterContribs = new DGamificationContribs(AGamification.this, jo);
                listViewContribs.setAdapter(jSONAdapterContribs);
                ListViewUtility.setListViewHeightBasedOnChildren(listViewContribs);
            }
            else{
                ((TextView) findViewById(R.id.contributi)).setVisibility(View.GONE);
            }

        }

        @Override
        protected void onCancelled() {
            // Cancelling must still close the progress dialog, since onPostExecute will not run.
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        private String checkURL(String url)  {

            try {
                // if url startswith neither https or http I add one of them

                if(!url.startsWith("https://") && !url.startsWith("http://")) {

                    URL urlObject = new URL("https://" + url);
                    HttpsURLConnection httpConnection = (HttpsURLConnection) urlObject.openConnection();

                    int response = httpConnection.getResponseCode();

                    // if https exist
                    if (200 == response)
                        return "https://" + url;
                    else {
                        // same for http
                        urlObject = new URL("http://" + url);
                        HttpURLConnection httpConnection2 = (HttpURLConnection) urlObject.openConnection();
                        response = httpConnection2.getResponseCode();

                        if (200 == response)
                            return "http://" + url;
                        else
                            return null;
                    }
                }

                return url;

            } catch (Exception e){
                return null;
            }
        }
    }

    /**
     * Loads one image per instance into the ImageView given to its constructor.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any failure, including a null URL from checkURL, is caught here and leaves the
                // bitmap null.
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // A null bitmap clears the ImageView, so a failed download shows no image.
            bmImage.setImageBitmap(result);
        }
    }
}
