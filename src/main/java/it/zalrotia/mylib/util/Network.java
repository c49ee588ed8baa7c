package it.zalrotia.mylib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import it.zalrotia.andlib.SApplication;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Talk;

public class Network {

	/**
	 * @return true se c'e' una connessione attiva.
	 * @see SApplication#isNetworkAvailable(Application)
	 */
	public static boolean checkStatus(Context context) {
		return SApplication.isNetworkAvailable((Application) context.getApplicationContext());
	}

	/**
	 * Come checkStatus, senza rete avvisa l'utente con un dialog.
	 */
	public static boolean checkStatusWithDialog(Activity activity) {
		return checkStatusWithDialog(activity, false);
	}

	/**
	 * Come checkStatus, senza rete avvisa l'utente con un dialog (dal thread UI: puo' essere
	 * chiamato anche da doInBackground).
	 * 
	 * @param finish
	 *            true per chiudere l'activity alla conferma del dialog.
	 */
	public static boolean checkStatusWithDialog(final Activity activity, final boolean finish) {
		if (checkStatus(activity))
			return true;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Talk.alert(activity, null, R.string.noConnection, finish ? new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				} : null);
			}
		});
		return false;
	}

}
