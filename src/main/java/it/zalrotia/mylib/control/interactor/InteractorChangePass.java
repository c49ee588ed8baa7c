/*
 * Sends a password-change request through Interactor.getNewSSL while a cancellable progress dialog
 * is shown. The constructor without a token sends the user as "us"; the one with a token sends
 * OAuth fields and the user as "USER" instead. This base class only manages the dialog, leaving
 * the returned Response to subclasses.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.AULResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;

public abstract class InteractorChangePass extends Interactor<Response> {

	Activity activity;
	ProgressDialog dialog;
	String user;
	String oldPw;
	String newPw;
	String token;
	String checkQuestion;
	String checkAnswer;
	AULResponse resp;
	
	public InteractorChangePass(String u, String old, String newP, String checkQ, String checkA, Activity act) {
		user = u;
		oldPw = old;
		newPw = newP;
		checkQuestion = checkQ;
		checkAnswer = checkA;
		activity = act;
		token =null;
	}

	public InteractorChangePass(String u, String old, String newP, String checkQ, String checkA, String tok, Activity act) {
		user = u;
		oldPw = old;
		newPw = newP;
		checkQuestion = checkQ;
		checkAnswer = checkA;
		activity = act;
		token =tok;
	}
	
	@Override
	protected void onPreExecute() {
		// Created on the UI thread before the background request starts.
		dialog = new ProgressDialog(activity);
		dialog.setTitle(R.string.credentialsTitle);
		// cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled instead
		// of onPostExecute.
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				InteractorChangePass.this.cancel(true);
			}
		});
		dialog.show();
	}
	
	@Override
	protected Response doInBackground(Void... params) {
		Uri.Builder builder = new Uri.Builder();
		
		builder.appendQueryParameter("ac", "cambiaPwd");
		builder.appendQueryParameter("pw", oldPw);
		builder.appendQueryParameter("pwdNew", newPw);
		builder.appendQueryParameter("pwdQ", checkQuestion);
		builder.appendQueryParameter("pwdA", checkAnswer);
		// Any non-null token, even an empty one, selects the OAuth form.
		if(token!=null){
			builder.appendQueryParameter("OAUTH_TOKEN", token);
			builder.appendQueryParameter("APP_NAME", Profile.getOAuthAppName());
			builder.appendQueryParameter("USER", user);
		}else{
			builder.appendQueryParameter("us", user);
		}

		return Interactor.getNewSSL(builder, activity);
	}

	/**
	 * A subclass overriding this must call super for the dialog to close.
	 */
	@Override
	protected void onPostExecute(Response response) {
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	protected void onCancelled() {
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
}
