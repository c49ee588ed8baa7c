/*
 * Runs as a background task that builds a signed redirect URL for one catalogue id and opens it
 * with an ACTION_VIEW intent, showing a wait dialog meanwhile. onPreExecute shows the dialog on
 * the activity held by AHome. doInBackground fills the query with Credentials, signs the id,
 * starts the intent through that same activity, and then dismisses the dialog even if an exception
 * was logged.
 */
package it.zalrotia.mylib.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Res;

public class GetMLOLToken extends AsyncTask<String, Void, Void> {

    Dialog dialog;

    String param;
    ProgressDialog pdLoading;

    protected void onPreExecute() {

        dialog = ProgressDialog.show((Context) AHome.getwActivity().get(), "", Res.getString(R.string.slWait), true );

    }


    protected Void doInBackground(String... params) {

        try {

            Uri.Builder builder = new Uri.Builder();
            if( Credentials.get(builder) ) {
                // Only the text before the first 'T' is kept: '123T45' gives '123', and a value
                // with no 'T' is used whole.
                String id = params[0].split("T")[0];
                builder.appendQueryParameter("idOpac", id);
                builder.appendQueryParameter("ac","mlolRedirect");
                builder.appendQueryParameter("s", Signature.sign(Signature.SIGN_SOL, id));
                String url = Profile.serverSSLURL() + builder.toString();

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                AHome.getwActivity().get().startActivity(i);
            }

        } catch (Exception e) {
            SLog.e("Error fetching comunicazioni bean", e);
        }

        if (dialog.isShowing()) dialog.dismiss();
        return null;
    }
}
