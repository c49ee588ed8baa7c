/*
 * Checks a user's credentials in the background while a cancellable progress dialog is shown on
 * the given activity. The dialog is created in onPreExecute and dismissed either after the result
 * arrives or on cancellation. In AUnica login mode, doInBackground first asks AUnicaLogin and
 * keeps its answer in resp, which onPostExecute then hands to AUnicaLogin.checkResponse. Otherwise
 * it sends a "check" action with user and password through getNewSSL.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.AULResponse;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;

public abstract class InteractorUser extends Interactor<Response> {
	
	ProgressDialog dialog;
	Activity activity;
	String username;
	String password;
	String token;
	
	// AUNICA
	AULResponse resp;

	/**
	 * Verifica le credenziali.<br><br>
	 * 
	 * Richiede i seguenti parametri:<br>
	 * - username<br>
	 * - password<br>
	 * - activity (per poter inizializzare il dialog)
	 * 
	 * @param username
	 * @param password
	 */
	public InteractorUser(final String username, final String password, final Activity activity){
		
		this.username = username;
		this.password = password;
		this.activity = activity;
	}
	
	/**
	 * Verifica le credenziali.<br><br>
	 * 
	 * Richiede i seguenti parametri:<br>
	 * - username<br>
	 * - password<br>
	 * - token OAUTH<br>
	 * - activity (per poter inizializzare il dialog)
	 * 
	 * @param username
	 * @param password
	 * @param activity
	 * @param token
	 */
	public InteractorUser(String username, String password, String token, Activity activity) {
		this.username = username;
		this.password = password;
		this.activity = activity;
		this.token = token;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is built from the stored activity, so a non-null activity is required before
		// the task runs.
		this.dialog = new ProgressDialog( this.activity );
		this.dialog.setTitle( R.string.credentialsTitle );
		this.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing the dialog alone would leave the check running, so the task is also
				// asked to cancel.
				InteractorUser.this.cancel(true);
			}
		});
		this.dialog.show();
		return;
	}


	@Override
	protected Response doInBackground(Void... params) {

		if (Profile.isAUnicaLogin()) {
			this.resp = AUnicaLogin.checkUser(this.username, this.password, this.activity);
			// A correct AUnica code ends the check here without contacting the server.
			if (this.resp != null && this.resp.getCodice() != null && resp.getCodice() == AULResponse.CORRECT) {
				return new OKResponse();
			}
			// Only a missing answer fails outright; an answer with any other code falls through to
			// the server check below.
			if (this.resp == null) {
				return new KOResponse();
			}
		}

		Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter( Params.ACTION, "check" );
			builder.appendQueryParameter( Params.USER, this.username );
			builder.appendQueryParameter( Params.PWD, this.password );

		return getNewSSL(builder, this.activity);
	}


	@Override
	protected void onPostExecute(Response result) {
		if (Profile.isAUnicaLogin()) {
			// resp is assigned only in AUnica mode, so it is passed here only in that mode.
			AUnicaLogin.checkResponse(this.resp, this.activity);
		}
		// The dialog may already be closed by the cancel button, so it is dismissed only while
		// still showing.
		if (this.dialog != null && this.dialog.isShowing()) {
			try {
				// Any IllegalStateException from dismissing is caught and printed so this callback
				// still returns normally.
				this.dialog.dismiss();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

}
