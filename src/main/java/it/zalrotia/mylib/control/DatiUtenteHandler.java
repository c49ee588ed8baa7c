/*
 * Fetches the user's data in the background and hands the JSON content to a DataHandler.
 * onPreExecute checks the network first; if it is down, it cancels both the handler and the task.
 * Otherwise it shows a cancellable progress dialog whose cancel also cancels the task.
 * doInBackground adds credentials and the "ac=datiUtente" parameter to a query and sends it
 * through Interactor.getNewSSL. onPostExecute closes the dialog and passes the result, which may
 * be null, to the handler.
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

public class DatiUtenteHandler extends AsyncTask<Void, Void, JSONObject> {
  
  private Activity activity;
  private Dialog dialog;
  private DataHandler<JSONObject> handler;

  public DatiUtenteHandler( DataHandler<JSONObject> hndl, Activity a) {
    handler = hndl;
    activity = a;
  }
  
  @Override
  protected void onPreExecute() {
    if (!Network.checkStatusWithDialog(activity)) {
      handler.cancel(new Exception("No network"));
      this.cancel(true);
      return;
    }
    
    dialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait4news), true, true, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        DatiUtenteHandler.this.cancel(true);
      }
    });
    
  }

  @Override
  protected JSONObject doInBackground(Void... params) {
    JSONObject news = null;
    
    try {
      Uri.Builder query = new Uri.Builder();
      
      // Without credentials the task ends with null, which onPostExecute still passes on to the
      // handler.
      if(!Credentials.get(query)) {
        return null;
      }

      query.appendQueryParameter("ac", "datiUtente");
      final Response r = Interactor.getNewSSL(query, activity);
      if(r == null || r instanceof KOResponse) {
        SLog.e("JSON Error " + r.getReturnCode());
      } else {
        news = r.getContent();
      }
      
      return news;
      
    } catch(Exception e) {
      // The exception is only logged, and news stays null unless it was already set from a good
      // response.
      SLog.e("Error fetching news bean", e);
    }
    
    return news;
  }
  
  @Override
  protected void onPostExecute(JSONObject data) {
    if(dialog != null && dialog.isShowing())
      dialog.dismiss();
    handler.receive(data);
  }
  
  @Override
  protected void onCancelled( ) {
    if(dialog != null && dialog.isShowing())
      dialog.dismiss();
  }
  
}
