/*
 * Runs one credentialed "chiedi" request off the UI thread and hands the resulting JSON to a
 * DataHandler. onPreExecute checks network status and shows a cancelable progress dialog,
 * doInBackground builds the query and calls Interactor.getNewSSL, and onPostExecute dismisses the
 * dialog before calling handler.receive. Each instance can run only once, because AsyncTask allows
 * a single execute.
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
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import org.json.JSONObject;

public class AskHandler extends AsyncTask<Void, Void, JSONObject>
{
    private DataHandler<JSONObject> handler;
    
    private Activity activity;
    private Dialog dialog;
    
    public AskHandler(DataHandler<JSONObject> handler, Activity activity)
    {
        this.handler = handler;
        this.activity = activity;
    }
    
    @Override
    protected void onPreExecute()
    {
        // Checks internet connection
        if(!Network.checkStatusWithDialog(activity))
        {
            // The handler is told explicitly here because a cancelled task skips onPostExecute and
            // so never calls handler.receive; returning early leaves dialog null.
            handler.cancel(new Exception("No network"));
            cancel(true);
            return;
        }
        dialog = ProgressDialog.show(
                activity,
                "",
                activity.getString(R.string.wait4news),
                true,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0)
                    {
                        // Dismissing the dialog cancels the whole task, which then ends in
                        // onCancelled without notifying the handler.
                        AskHandler.this.cancel(true);
                    }
                });
    }
    
    @Override
    protected JSONObject doInBackground(Void... params)
    {
        try
        {
            Uri.Builder builder = new Uri.Builder();
            if(!Credentials.get(builder))
            {
                // Missing credentials make the result null, which onPostExecute still passes to
                // handler.receive.
                return null;
            }
            // Adds the username only when Credentials.get did not already put a us parameter, so
            // the parameter is not duplicated.
            if (builder.build().getQueryParameter("us") == null)
            {
                builder.appendQueryParameter("us", Credentials.getUsername());
            }
            builder.appendQueryParameter("ac", "chiedi");
            builder.appendQueryParameter("populate", Profile.getChiediPopulate());
            builder.appendQueryParameter("v", Profile.getChiediVersion());
            Response response = Interactor.getNewSSL(builder, activity);
            // A KO response is treated like no response: its return code is logged and null is
            // delivered.
            if (response == null || response instanceof KOResponse)
            {
                SLog.e("JSON Error " + (response == null ? null : response.getReturnCode()));
                return null;
            }        
            return response.getContent();
        }
        catch(Exception ex)
        {
            SLog.e("Error fetching news bean", ex);
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(JSONObject json)
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        handler.receive(json);
    }
    
    @Override
    protected void onCancelled()
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
