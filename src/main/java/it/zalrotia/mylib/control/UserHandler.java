/*
 * Fetches the signed-in user's profile from the server on a background thread and caches it in the
 * session preferences from Profile. onPreExecute cancels the task when the network check fails.
 * doInBackground posts an "infoUser" query through Interactor.getNewSSL, writes the returned
 * fields into the preferences, and returns the display name. onPostExecute merges libraries and
 * broadcasts "login-event" only when that result is non-null. A KO reply carrying the
 * authentication error code resets the stored credentials.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import org.json.JSONObject;

public class UserHandler extends AsyncTask<Void, Void, String> {

	/**
	 * Used for the network dialog, as the request context and for the local broadcast.
	 */
	private Activity activity;
	private Dialog dialog;

	public UserHandler(Activity _activity){
		this.activity = _activity;
	}

	@Override
	protected void onPreExecute() {

		// Cancelling here means onPostExecute is not called for this run.
		if(!Network.checkStatusWithDialog(activity)){
			this.cancel(true);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		// The only server error code that clears stored credentials; other KO codes just end the
		// task with null.
		final String ERRORCODE = "error.authentication.ko";

		SharedPreferences sp = Profile.getSession();

		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter("ac", "infoUser");

		// A false result ends the task before any request is sent.
		if (!Credentials.get(builder)) {
			return null;
		}

		Response response = Interactor.getNewSSL(builder, activity);

		if (response == null)
			return null;

		// Any exception while reading ERROR.CD, such as a KO body without that object, also ends
		// the task with null.
		try {
			if (response instanceof KOResponse) {
				SLog.e("JSON Error " + response.getReturnCode());
				String error = response.getContent().getJSONObject("ERROR").getString("CD");
				if (error.equals(ERRORCODE))
					Credentials.reset(AHome.activity);
				return null;
			}

		} catch (Exception e) {
			return null;
		}

		JSONObject jObject = response.getContent();

		// optString yields "" for a missing key and optBoolean yields false, so absent fields are
		// stored as empty or false, never as null.
		String userNameDisplayed = jObject.optString("DISPLAY_NAME");

		String userCardName = jObject.optString("CARD_NAME");

		String userCardNumber = jObject.optString("CARD_NUMBER");

		String userCardCode = jObject.optString("CARD_CODE");

		String userCardDate = jObject.optString("CARD_DATE");

		String userCardType = jObject.optString("CARD_TYPE");

		String userAltrocodice = jObject.optString("CODICE_ALTROCODICE");

		String userCodiceFiscale = jObject.optString("CODICE_FISCALE");

		String userSysb4User = jObject.optString("sysbForUser");

		Boolean cardValid = jObject.optBoolean("CARD_VALID");

		// A single editor writes every field; apply commits asynchronously.
		sp.edit().putString("user_name_displayed", userNameDisplayed).
				putString("user_card_code", userCardCode).
				putString("user_card_name", userCardName).
				putString("user_card_date", userCardDate).
				putString("user_card_number", userCardNumber).
				putString("user_card_type", userCardType).
				putString("user_codice_fiscale", userCodiceFiscale).
				putString("user_card_altrocodice", userAltrocodice).
				putBoolean("user_card_valid", cardValid).apply();

		// An empty value leaves any previously stored "sysb_for_user" untouched.
		if (userSysb4User != null && !userSysb4User.isEmpty()) {
			sp.edit().putString("sysb_for_user",userSysb4User).apply();
		}

		if(jObject.optJSONArray("biblio_PREST")!= null)
			LibraryUserPrefs.setBiblioPREST(jObject.optJSONArray("biblio_PREST"));

		// An absent DISPLAY_NAME returns "", which is still non-null and so still triggers the
		// login broadcast.
		return userNameDisplayed;
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(String userNameDisplayed) {

		// Null means the check, request or response failed.
		if (userNameDisplayed != null) {

			Intent intent = new Intent("login-event");
			// The merge runs before the broadcast is sent.
			LibraryUserPrefs.mergeRemoteWithLocalLibs();
			LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
		}
	}
	
	public static void showAlert(Activity _act) {
		new AlertDialog.Builder(_act).
		setMessage(R.string.errore).
		setPositiveButton(R.string.yes, null)
		.show();
	}
	
	public static SharedPreferences getPreferences() {
		return Profile.getSession();
	}
}
