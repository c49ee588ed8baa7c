/*
 * Shows one message that arrives as the serializable extra "comunicazioni". It marks the message
 * as read on the server when the screen opens, and deletes it when the user confirms. Both server
 * calls go through AsyncCaller, whose param is sent as the "ac" query value together with the
 * message id. Only the delete shows a progress dialog and then returns to the list. Back handling
 * always starts a fresh AComunicazioni and finishes this screen.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Comunicazioni;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

public class AComunicazioniDetail extends MSActivity {

    Comunicazioni comunicazioni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comunicazioni_detail);

        comunicazioni = (Comunicazioni) getIntent().getSerializableExtra("comunicazioni");
        // Without the extra, the return stops populate and the read call from running on null.
        if (comunicazioni == null) {
            Talk.lToast(this, R.string.newsError);
            finish();
            return;
        }

        // Reuses the list row binder on the whole content view, so the detail layout must carry
        // the same view ids as a list row.
        AComunicazioni.LICache mf = new AComunicazioni.LICache(getContentView());
        mf.populate(comunicazioni);

        // Set description
        ((TextView) findView(R.id.testo_domanda)).setText(comunicazioni.getDsEstesa());
        // The read mark runs without any progress UI, and its outcome is not checked.
        AsyncCaller asyncCaller = new AsyncCaller("setPDAMsgR");
        asyncCaller.execute();
    }

    public void delete(View view) {
        // The delete runs only after the positive button is pressed; the negative button just
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.conferma)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncCaller asyncCaller = new AsyncCaller("delPDAMsg");
                        asyncCaller.execute();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();

    }

    public void doBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(this, AComunicazioni.class);
        setResult(RESULT_CANCELED, it);
        // A negative request code means no result comes back. This behaves like a plain start of a
        // new list, which reloads the messages.
        startActivityForResult(it, -1);
        finish();
    }

    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdLoading;
        String param;

        public AsyncCaller(String param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //display dialog only if we are going to delete
            if ("delPDAMsg".equals(param)) {
                //this method will be running on UI thread
                pdLoading = new ProgressDialog(AComunicazioniDetail.this);
                pdLoading.setMessage("\tLoading...");
                pdLoading.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                Uri.Builder params_u = new Uri.Builder();

                // When Credentials.get returns false, no request is sent and nothing is reported
                // to the user.
                if (!Credentials.get(params_u)) {
                    return null;
                }

                params_u.appendQueryParameter("ac", this.param);
                params_u.appendQueryParameter("idMess", "" + comunicazioni.getId());
                // The response is not read. Exceptions are only logged, so onPostExecute still
                // returns to the list after a failed delete.
                Interactor.getNewSSL(params_u, AComunicazioniDetail.this);


            } catch (Exception e) {
                SLog.e("Error fetching comunicazioni bean", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog exists only for a delete, because onPreExecute creates it only then.
            if (pdLoading != null)
                pdLoading.dismiss();

            //after a delete go back to the list
            if ("delPDAMsg".equals(this.param))
                AComunicazioniDetail.this.onBackPressed();
        }
    }




}
