/*
 * Fetches the loan points of one document in the background and hands the resulting
 * LoanPointsBean, or null on failure, to a DataHandler on the UI thread. setParametri must be
 * called with the document name before execute, because doInBackground builds its URL from it.
 * onPreExecute aborts when there is no network and otherwise shows a cancelable progress dialog,
 * whose cancel also cancels the task. onPostExecute and onCancelled both dismiss that dialog.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.LoanPointsBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

/**
 * AsyncTask che recupera i punti di prestito di un documento.
 */
public class LoanPointsHandler extends AsyncTask<Void, Void, LoanPointsBean> {

    private DataHandler<LoanPointsBean> handler;
    private Dialog dialog;
    private Activity activity;

    private String docNome;

    public LoanPointsHandler(DataHandler<LoanPointsBean> handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public void setParametri(String nome) {
        this.docNome = nome;
    }

    @Override
    protected void onPreExecute() {
        // When offline, the handler is told through cancel and the task is cancelled, so no result
        // reaches receive.
        if (!Network.checkStatusWithDialog(activity)) {
            handler.cancel(new Exception("No network"));
            cancel(true);
            return;
        }
        dialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait4news), true, true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LoanPointsHandler.this.cancel(true);
                    }
                });
    }

    @Override
    protected LoanPointsBean doInBackground(Void... params) {
        Uri.Builder b;
        LoanPointsBean ln = null;
        String url = Retriever.loanPoints(docNome);
        Response response;
        // A blank URL throws outside the try below, so this exception is not caught here.
        if (Strings.isBlank(url))
            throw new IllegalArgumentException();
        try {
            b = new Uri.Builder();
            // When Credentials.get returns false, no request is made and null is returned.
            if (Credentials.get(b)) {
                response = Interactor.getNewSSL(url, b, activity);
                if (response != null && !(response instanceof KOResponse))
                    ln = new LoanPointsBean(response.getContent());
                else {
                    SLog.e("JSON Error " + response.getReturnCode());
                    ln = null;
                }
            }
        } catch (Exception e) {
            SLog.e("Error fetching news bean", e);
        }
        return ln;
    }

    @Override
    protected void onPostExecute(LoanPointsBean news) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // receive is called even when news is null, so the handler must accept null.
        handler.receive(news);
    }

    @Override
    protected void onCancelled() {
        // Cancellation only closes the dialog; the handler is not notified here.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
