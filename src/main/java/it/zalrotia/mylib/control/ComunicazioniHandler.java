/*
 * Downloads the PDA messages with the user's credentials, keeps them on the application object and
 * in a Kryo-serialised cache file, and falls back to that file when the download fails. The
 * AsyncTask callbacks run in the same order as a plain request: a network check and a cancelable
 * progress dialog, the background fetch, then dialog dismissal and delivery to the DataHandler.
 * The cache file named comunicazioni in the app cache directory is shared by store, which replaces
 * it after every successful fetch, and retrieve, which reads it back on any failure.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.ComunicazioniBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ComunicazioniHandler extends AsyncTask<Void, Void, ComunicazioniBean>
{
    private DataHandler<ComunicazioniBean> handler;
    
    private Activity activity;
    private Dialog dialog;
    
    public ComunicazioniHandler(DataHandler<ComunicazioniBean> handler,
            Activity activity)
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
            // Without network the handler is notified here, since a cancelled task skips
            // onPostExecute; the cache is not consulted on this path.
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
                        // User cancellation ends the task in onCancelled, so nothing reaches the
                        // handler, not even cached data.
                        ComunicazioniHandler.this.cancel(true);
                    }
                });
    }
    
    @Override
    protected ComunicazioniBean doInBackground(Void... params)
    {
        try
        {
            Uri.Builder builder = new Uri.Builder();
            if(!Credentials.get(builder))
            {
                return null;
            }
            builder.appendQueryParameter(
                    "ac",
                    "getPDAMessage");
            Response response = Interactor.getNewSSL(builder, activity);
            // On a null or KO response the last stored messages are returned instead, or null if
            // no cache file exists.
            if (response == null || response instanceof KOResponse)
            {
                SLog.e("JSON Error " + (response == null ? null : response.getReturnCode()));
                return retrieve(false);
            }
            ComunicazioniBean comunicazioni = new ComunicazioniBean(response.getContent());
            // Storing before returning lets a later failed fetch replay this bean from disk.
            store(comunicazioni);
            return comunicazioni;
        }
        catch(Exception ex)
        {
            SLog.e("Error fetching comunicazioni bean", ex);
        }
        return retrieve(false);
    }
    
    @Override
    protected void onPostExecute(ComunicazioniBean news)
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        // news may be fresh, cached or null, and the handler has to cope with all three.
        handler.receive(news);
    }
    
    @Override
    protected void onCancelled()
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
    
    /**
     * Retrieves a ComunicazioniBean from disk, if present
     * @param testOnly Only checks that the cache file exists, returning an empty bean
     * @return Retrieved ComunicazioniBean or null if not present/error
     */
    private ComunicazioniBean retrieve(boolean testOnly)
    {
        Timer interval = new Timer(true);
        
        File tmp = null;
        tmp = new File(Profile.getApp().getCacheDir(), "comunicazioni");
        if(!tmp.isFile())
        {
            return null;
        }
        if(testOnly)
        {
            // The empty bean only signals that the file exists; its contents are not read.
            return new ComunicazioniBean();
        }
        SLog.d("Retrieving comunicazioni from disk");
        Kryo kryo = new Kryo();
        FileInputStream stream = null;
        Input input = null;
        try
        {
            stream = new FileInputStream(tmp);
            input = new Input(stream);
            ComunicazioniBean comunicazioni = kryo.readObject(input, ComunicazioniBean.class);
            input.close();
            return comunicazioni;
        }
        catch (FileNotFoundException notfound)
        {
            SLog.d("Comunicazioni cache not present");
        }
        catch (Exception e)
        {
            SLog.d("Error retrieving comunicazioni bean", e);
        }
        finally
        {
            // The file stream is closed here even if reading fails before input.close runs, and
            // the elapsed time is logged on every path past the file check.
            Streams.close(stream);
            SLog.d(interval.getTimeISO());
        }
        return null;
    }
    
    /**
     * Stores a comunicazioniBean to disk
     * @param comunicazioni Comunicazioni Bean to store
     */
    private void store(ComunicazioniBean comunicazioni)
    {
        Timer interval = new Timer(true);
        MSApplication app = Profile.getApp();
        
        // The in-memory list is replaced before the disk write, so it is updated even if
        // serialisation fails.
        app.comunicazioni = comunicazioni.getComunicazioni();
        
        File tmp = new File(app.getCacheDir(), "comunicazioni");
        // The previous cache is deleted first; a failed delete aborts the store with a
        // RuntimeException.
        if(tmp.isFile() && !tmp.delete())
        {
            throw new RuntimeException("Cannot delete comunicazioni file");
        }
        SLog.d("Storing comunicazioni to disk");
        Kryo kryo = new Kryo();
        FileOutputStream output = null;
        try
        {
            output = new FileOutputStream(tmp);
            Output out = new Output(output);
            kryo.writeObject(out, comunicazioni);
            out.close();
        }
        catch(Exception ex)
        {
            // Write errors are only logged, so doInBackground still returns the freshly downloaded
            // bean.
            SLog.e("Error storing comunicazioni bean", ex);
        }
        finally
        {
            Streams.close(output);
            SLog.d(interval.getTimeISO());
        }
    }
}
