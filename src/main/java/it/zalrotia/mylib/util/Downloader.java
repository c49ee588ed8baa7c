/*
 * Downloads one URL on a worker thread into the external download directory, or into the app cache
 * when external storage is not writable. A progress dialog with a cancel button is shown during
 * the download. The lifecycle runs in order: onPreExecute creates the dialog, doInBackground
 * writes the file and publishes byte counts, onProgressUpdate scales them for the dialog, and
 * onPostExecute opens the result with an ACTION_VIEW intent. A null result, from any error or from
 * cancelling, routes to onCancelled, which shows an error alert.
 */
package it.zalrotia.mylib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHelpHtml;
import it.zalrotia.mylib.control.Talk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader extends AsyncTask<String, Integer, File> {

	Activity activity;
	ProgressDialog dialog;
	boolean overwrite = false;
	
	public Downloader(boolean overwrite, Activity activity) {
		this.activity = activity;
		this.overwrite = overwrite;
	}
    
    @Override
    protected void onPreExecute() {
    	dialog 	= new ProgressDialog(activity);
    	dialog.setTitle(R.string.download);
		dialog.setButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				// cancel button clicked.
				dlg.dismiss();
				// cancel(true) interrupts the worker. The read loop also polls isCancelled and
				// returns null.
				cancel(true);
			}
		});
		dialog.show();
    }

    @Override
    protected File doInBackground(String... urlarg) {
    	if(urlarg == null || urlarg.length == 0)	return null;
        int count;
        String url	= urlarg[0];
        if(Strings.isBlank(url))	{
        	SLog.e("url not specified");
        	return null;
        }
        FileOutputStream out	= null;
        File out_file;
        try {
        	HttpURLConnection conn	= (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			// Only one level of redirect is followed, taking the target from the Location header.
			if(conn.getResponseCode() == 301 || conn.getResponseCode() == 302) {
				// 301 = moved permanently
				// 302 = moved temporarily redirect
				String newUrl = conn.getHeaderField("Location");
				conn	= (HttpURLConnection) new URL(newUrl).openConnection();
				conn.setRequestMethod("GET");
				conn.connect();
			}
        	String filename	= null;
        	String filenameFullDisposition	= conn.getHeaderField("Content-Disposition");
    		// Takes the text after the first '=', up to the next ';', trimmed and unquoted. For
    		// example, attachment; filename="a b.pdf"; size=3 gives a b.pdf.
    		if(filenameFullDisposition != null && filenameFullDisposition.indexOf("=") != -1)
    			filename	= filenameFullDisposition.substring(filenameFullDisposition.indexOf("=") + 1).split(";")[0].trim().replace("\"", "");
    		else {
    			// Without that header, the name is the last path segment of the final URL after
    			// any redirect. For example, /files/doc.epub gives doc.epub.
    			filename	= conn.getURL().getPath();
    			if(filename.contains("/"))	filename = filename.substring(filename.lastIndexOf('/') + 1);
    		}
        	File dir;
    		if(!Storage.isExtWritable())	dir	= activity.getCacheDir();
    		else {
    			dir	= Storage.download();
    			dir.mkdirs();
    		}
            // getName drops any directory parts. The canonical check then rejects names like ".."
            // or an empty name, which would resolve to dir itself or above it. The IOException is
            // caught below and yields null.
            out_file	= new File(dir, new File(filename).getName());
            if(!out_file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
            	throw new IOException("Invalid file name: " + filename);
            if(out_file.exists())	out_file.delete();
            out	= new FileOutputStream(out_file);
            InputStream in	= conn.getInputStream();
            // This is -1 when the server sends no length.
            int lenghtOfFile = conn.getContentLength();
            byte data[] = new byte[1024];
            long total = 0;
            while ((count = in.read(data)) > 0) {
            	// Returning here still runs the finally block, which closes the output stream.
            	if(isCancelled())	return null;
                out.write(data, 0, count);
                total += count;
                // publishing the progress....
                publishProgress(new Integer[]{(int) (total), Integer.valueOf(lenghtOfFile)});
            }
        } catch (Exception e) {
        	SLog.e("Error downloading file " + url, e);
        	return null;
        } finally {
        	Streams.close(out);
        }
        return out_file;
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress) {
    	// setting progress (0-10000)
        int value	= progress[0] * 10 * 1000/ progress[1];
     	dialog.setProgress(value);
   }

    @Override
    protected void onPostExecute(final File cachefile) {
        // dismiss the dialog after the file was downloaded
    	if(dialog != null && dialog.isShowing())	dialog.dismiss();
    	// Errors, a blank URL and a rejected file name all arrive here as null.
    	if(isCancelled() || cachefile == null)	{
    		onCancelled();
    		return;
    	}
    	try {
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_VIEW);
    		String name	= cachefile.getName();
    		if(name.indexOf(".") > 0) {
	    		String mimeType	= MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1));
    	    	Uri urifile	= FileProvider.getUriForFile(activity, "it.zalrotia.mylib.rmb.fileprovider", cachefile);
	    		intent.setDataAndType(urifile, mimeType);
	            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    		} else {
	    		intent.setData(Uri.fromFile(cachefile));
    		}
    		
			// This throws when no installed app can handle the intent. The catch then offers an OK
			// button and an info button that opens AHelpHtml.
			activity.startActivity(intent);
		} catch (Exception e) {
			AlertDialog.Builder ade = new AlertDialog.Builder(activity);
            ade.setTitle(R.string.avviso).setIcon(R.drawable.ic_launcher).setMessage(R.string.app_ebook)
            .setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setNeutralButton(R.string.ebook_info, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					Intent intent = new Intent(activity, AHelpHtml.class);
					activity.startActivity(intent);
				}
			});
            ade.create().show();
		}
    }
    
    @Override
	protected void onCancelled() {
    	// This is reached directly from onPostExecute when no file came back, and through
    	// AsyncTask after cancel(true).
    	Talk.alert(activity, R.string.downloadError);
		if(dialog != null && dialog.isShowing())	dialog.dismiss();
	}
    
}
