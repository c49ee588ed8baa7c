/*
 * Asks the server for access to a digital copy in a chosen e-book format, then opens an external
 * URL, opens an audiobook chapter screen, or reports a message. onPreExecute shows a cancellable
 * progress dialog, doInBackground makes the request and picks the outcome, and onCancelled shows
 * replyMsg and closes the dialog. doInBackground returns null on every path, so results are
 * carried by replyMsg, cancel(true) and the activities it starts rather than by the returned File.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ADettAudioLibro;
import it.zalrotia.mylib.bean.Capitoli;
import it.zalrotia.mylib.bean.DigitalCopy;
import it.zalrotia.mylib.bean.EBookFormat;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractorEBook extends Interactor<File>{

	DigitalCopy digitalCopy;
	EBookFormat eBookFormat;
	Activity activity;

	ProgressDialog dialog;
	/**
	 * Set in the background and shown by onCancelled; it stays null when there is nothing to show,
	 * as when credentials are missing.
	 */
	private String replyMsg;

	/**
	 * Builds the task and starts it at once.
	 */
	public static void run(DigitalCopy copy, EBookFormat format, Activity act){
		new InteractorEBook(copy,format,act).execute();
	}

	public InteractorEBook(DigitalCopy copy, EBookFormat format, Activity act){
		digitalCopy = copy;
		eBookFormat = format;
		activity = act;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		// The format code PREB gets its own dialog title and, on success, a confirmation message
		// instead of a download.
		if(eBookFormat.getCd().equalsIgnoreCase("PREB"))
			dialog.setTitle(R.string.downloadpren);
		else
			dialog.setTitle(R.string.download);
		dialog.setButton(ProgressDialog.BUTTON_NEUTRAL, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Cancelling marks the task so that onCancelled runs and closes the dialog.
				InteractorEBook.this.cancel(true);
			}
		});
		dialog.show();
	}

	@Override
	protected File doInBackground(Void... nothing) {


		final Uri.Builder builder = new Uri.Builder();
		// Formats flagged noaut skip the server: their cd is opened directly as a URL, without
		// credentials.
		if(eBookFormat.isNoaut()) {
			final Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(eBookFormat.getCd()) );
			activity.startActivity(intent);
			return null;
		}
		
		// No credentials: returns with replyMsg still null, so no alert appears.
		if(!Credentials.get(builder))
			return null;
		

		builder.appendQueryParameter("ac", eBookFormat.getCd());
		builder.appendQueryParameter("bb", digitalCopy.getLocCd());
		builder.appendQueryParameter("lc", Locale.getDefault().getLanguage());
		builder.appendQueryParameter("cd", digitalCopy.getId().toString());
		builder.appendQueryParameter("tp", eBookFormat.getCdTipo());

		Response response = getNewSSL(builder, activity);
		// Error responses show the server's MSG when there is a message; if MSG can't be read, or
		// there is no message, a generic connection error is shown.
		if (response instanceof KOResponse) {
			if (!response.getMessage().isEmpty()) {
				JSONObject jResponse = response.getContent();
				try {
					replyMsg = jResponse.getString("MSG");
				} catch (JSONException e) {
					replyMsg = activity.getString(R.string.connectionError);
					e.printStackTrace();
				}
			}
			else replyMsg = activity.getString(R.string.connectionError);

			cancel(true);
			return null;
		} else {
			JSONObject jResponse = response.getContent();

			// optString returns "" when ESITO is absent, so esito is never null and a missing
			// ESITO is handled like a success; only the exact value KO takes the failure path.
			final String esito = jResponse.optString("ESITO");
			// The null default lets the failure branch tell an absent MSG apart from an empty one.
			final String msg = jResponse.optString("MSG", null);

			if (esito != null && !esito.equals("KO")) {
				if(eBookFormat.getCd().equalsIgnoreCase("PREB")) {
					replyMsg = activity.getString(R.string.richpren);
					cancel(true);
					return null;
				}


				JSONArray capitoliArrayJson = jResponse.optJSONArray("CAPITOLI");
				// A non-empty CAPITOLI array means an audiobook: the chapters are passed to
				// ADettAudioLibro; if parsing them throws, the code falls through to the URL
				// handling.
				if(capitoliArrayJson != null && capitoliArrayJson.length() > 0)
				{
					try
					{
						ArrayList<Capitoli> capitoliList = Capitoli.capitoliList(jResponse.optJSONArray("CAPITOLI"));
						Intent audioActivity = new Intent(activity, ADettAudioLibro.class);
						audioActivity.putExtra("capitoli", capitoliList);
						activity.startActivity(audioActivity);
						return null;
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				String URL = jResponse.optString("URL");
				if (Strings.isBlank(URL)) {
					replyMsg = activity.getString(R.string.downloadError);
					cancel(true);
					return null;
				}

				if((!URL.startsWith("http://") && !URL.startsWith("https://")))
					URL = "http://"+URL;
				
				URL = URL.replaceAll(" ", "%20");
				
				final Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(URL) );
			    activity.startActivity(intent);
			    return null;

			}
			if(msg != null) //errore fondamentale
			{
				replyMsg = msg;
				cancel(true);
				return null;
			}

			// Reached when ESITO is KO and no MSG came back.
			replyMsg = activity.getString(R.string.genericError);
			cancel(true);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Scales done over total by 10,000: 50 of 200 gives 2500.
		int percentage = progress[0]*10*1000/progress[1];
		dialog.setProgress(percentage);
	}

	@Override
	protected void onPostExecute(File file) {
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();

		// A null file is handled the same way as a cancellation.
		if (isCancelled()||(file==null)) {
			onCancelled();
			return;
		}

		try {
			Intent fileIntent = new Intent();
			fileIntent.setAction(Intent.ACTION_VIEW);
			String fname = file.getName();
			// The extension is taken after the first dot, so "book.epub" gives "epub"; names
			// without a dot, or starting with one, are opened with no MIME type.
			if (fname.indexOf(".") > 0) {
				String extension = fname.substring(fname.indexOf(".") + 1);
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				fileIntent.setDataAndType(Uri.fromFile(file), mimetype);
			} else
				fileIntent.setData(Uri.fromFile(file));
			activity.startActivity(fileIntent);
		} catch (Exception e) {
		    AlertDialog.Builder builder= new AlertDialog.Builder(activity);
		        builder.setTitle(R.string.avviso)
		               .setIcon(R.drawable.ic_launcher)
		               .setMessage(R.string.app_ebook)
		               .setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                       dialog.dismiss();
		                   }
		               });
		        AlertDialog alertDialog = builder.create();
		            alertDialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		if(replyMsg != null)
			Talk.alert(activity, replyMsg);
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}


}
