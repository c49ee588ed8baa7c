/*
 * Requests a link from the server in the background, hands the full JSON response to a
 * DataHandler, then opens the link with an ACTION_VIEW intent. The network check and cancellable
 * progress dialog work as in DatiUtenteHandler. The request goes to the URL from
 * Profile.ediCredQuery, with credentials added by Credentials.get. The response's "url" field is
 * kept in urlEdicola between doInBackground and onPostExecute, which rewrites it and opens it, or
 * shows a KO toast when none was received.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class EdicolaHandler extends AsyncTask<Void, Void, JSONObject> {
  
  private Activity activity;
  private Dialog dialog;
  private DataHandler<JSONObject> handler;
  /**
   * Written on the background thread and read in onPostExecute on the UI thread; it stays null
   * when the request fails.
   */
  String urlEdicola;
  /**
   * Optional path segment that replaces "/edicola" in the received URL; a null or empty value
   * keeps the URL as it is.
   */
  String type;

  public EdicolaHandler( DataHandler<JSONObject> hndl, Activity a, String type ) {
    handler = hndl;
    activity = a;
    this.type = type;
  }
  
  @Override
  protected void onPreExecute() {
    if (!Network.checkStatusWithDialog(activity)) {
      handler.cancel(new Exception("No network"));
      this.cancel(true);
      return;
    }
    
    dialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait4edicola), true, true, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        EdicolaHandler.this.cancel(true);
      }
    });
  }

  @Override
  protected JSONObject doInBackground(Void... params) {
    JSONObject edicola = null;
    
    String connectURL = Profile.ediCredQuery();
    
    // Thrown before the try, so this exception is not caught or logged here.
    if(Strings.isBlank(connectURL))
      throw new IllegalArgumentException();
    
    try {
      Uri.Builder query = new Uri.Builder();
      
      if(!Credentials.get(query)) {
        return null;
      }
      
      final Response r = Interactor.getNewSSL(connectURL, query, activity);
      if(r == null || r instanceof KOResponse) {
        SLog.e("JSON Error " + r.getReturnCode());
      } else {
        // getString throws if "url" is absent; the catch then logs it, edicola stays null, and the
        // handler receives null.
        urlEdicola = r.getContent().getString("url");
        edicola = r.getContent();
      }
      
      return edicola;
      
    } catch(Exception e) {
      SLog.e("Error fetching news bean", e);
    }
    
    return edicola;
  }
  
  @Override
  protected void onPostExecute(JSONObject data) {
    if(dialog != null && dialog.isShowing())
      dialog.dismiss();
    
    handler.receive(data);

    // The handler always receives the data first; the browser opens only when a non-empty URL was
    // stored.
    if( urlEdicola != null && urlEdicola.length() > 0 ) {
      if(StringUtils.isNotEmpty(type)) {
        // String.replace rewrites every occurrence; for example, type "riviste" turns
        // "/edicola?x=1" into "/riviste?x=1".
        this.urlEdicola = this.urlEdicola.replace("/edicola", "/" + type);            
      }      
                          
      urlEdicola += "&u=solsearch" + Profile.profileKey().toLowerCase().replaceAll("_", "") + "://home";
      
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(urlEdicola));
      activity.startActivity(i);                
    }
    else
      Toast.makeText(activity.getApplication(), R.string.KO, Toast.LENGTH_LONG).show();
	    
  }
  
  @Override
  protected void onCancelled( ) {
    if(dialog != null && dialog.isShowing())
      dialog.dismiss();
  }
	  
}
