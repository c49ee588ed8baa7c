/*
 * Fetches reading suggestions as JSON from the server's /pda.do endpoint and lists the "BIB0"
 * array. An optional "autore" extra is sent as the id parameter; without that extra an empty
 * string is passed, and no id is sent. RichiediConsigli shows a wait dialog, downloads and parses
 * the JSON on a background thread, then binds DConsigliLettura on the UI thread.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DConsigliLettura;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.util.ListViewUtility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AConsigliLettura extends AppCompatActivity {

    /**
     * Static weak reference to the latest instance, reset on each onCreate and used as the
     * adapter's context.
     */
    protected static WeakReference<Activity> mActivity;

    ListView consigliLetturaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = new WeakReference<>(this);

        setContentView(R.layout.consigli_lettura);

        consigliLetturaList = findViewById(R.id.consigliLetturaList);

        if (getIntent().hasExtra("autore")) {
            String autore = getIntent().getStringExtra("autore");
            new RichiediConsigli().execute(autore);
        }else{
            new RichiediConsigli().execute("");
        }


    }

    public void doClose(View view) {
        onBackPressed();
    }

    public void doBack(View view) {
        onBackPressed();
    }

    class RichiediConsigli extends AsyncTask<String, Void, JSONObject> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(AConsigliLettura.this, "", AConsigliLettura.this.getString(R.string.slWait), true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Uri.Builder params_u = new Uri.Builder();
            // The format parameter is always sent; the id parameter is added only for a non-empty
            // author.
            params_u.appendQueryParameter("format", "bib0pub");

            if (!params[0].isEmpty())
                params_u.appendQueryParameter("id", params[0]);

            // The builder holds only a query, so its text starts with "?". This gives a URL such
            // as server + "/pda.do?format=bib0pub&id=X".
            String urlStr = Profile.serverURL().concat("/pda.do").concat(params_u.toString());

            URL url = null;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            JSONObject result = null;
            // Network and parse errors are printed and leave result null, so the list is not
            // filled.
            try {
                String fetched = Strings.fetchFromStream(url, Strings.UTF8);
                result = new JSONObject(fetched);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // The dialog is dismissed before the null check, so it closes whether or not the
                // fetch worked.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result == null) {
                    return;
                }
                // A missing "BIB0" key throws a JSONException, which is printed, and no adapter is
                // set.
                consigliLetturaList.setAdapter(new DConsigliLettura(mActivity.get(), result.getJSONArray("BIB0")));

                ListViewUtility.setListViewHeightBasedOnChildren(consigliLetturaList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
