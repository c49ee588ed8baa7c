/*
 * Checks a user name and password against a remote login service and reports the result.
 * getResponse puts the application code and credentials into a query, reads the reply through
 * Interactor.getStream, parses it into an AULResponse and logs its status code. checkResponse then
 * shows an alert and returns true only for the CORRECT code.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.net.Uri;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.AULResponse;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

public class AUnicaLogin {

	public static final String PARAM_TICKET = "ti";

	private static final String CAPPLICATION = "c_application";
	private static final String USER_NAME = "user_name";
	private static final String PASSWORD = "password";

	
	/**
	 * Returns getResponse's result, which is null when the request or parsing fails.
	 */
	public static AULResponse checkUser(String userName, String password, Activity activity) {
		return getResponse(userName,password);
	}

	public static boolean checkResponse(AULResponse response, Activity activity) {

		// A null response or null code falls to the failure branch.
		if (response != null && response.getCodice() != null && response.getCodice().intValue() == AULResponse.CORRECT) { // SUCCESS
			Talk.alert(activity, R.string.userCheckOK);
			return true;
		}
		else {
			// A failure without a message from the service, or a null response, shows no alert.
			if (response != null && response.getMessaggio() != null)
				Talk.alert(activity, response.getMessaggio());
			return false;
		}
	}

	public static AULResponse getResponse(String login, String password) {

		Timer timer = new Timer(true);
		// Stays null if an exception occurs before parsing.
		AULResponse response = null;

		try {

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter(CAPPLICATION, Profile.getAUnicaCApplication());
			builder.appendQueryParameter(USER_NAME, login);
			builder.appendQueryParameter(PASSWORD, password);

			String path = Profile.getAUnicaURL();
			URL url = new URL(path + builder);
			URLConnection conn = url.openConnection();

			BufferedInputStream bisr = new BufferedInputStream(Interactor.getStream(path, builder, true));

			response = new AULResponse(bisr);
			bisr.close();

			// The status code is only logged here, and callers act on it through checkResponse.
			if (response.getCodice() == AULResponse.NO_LOGIN)
				SLog.d("No Login");
			else if (response.getCodice() == AULResponse.IDENTIFICATION_ERROR)
				SLog.d("Identification error");
			else if (response.getCodice() == AULResponse.CORRECT)
				SLog.d("Identification correct");
			else
				SLog.d("response status not reconized " + response.getCodice() + " " + response.getMessaggio());			
				
		} catch (Exception e) {
			// Any failure is logged and not rethrown, so the caller gets a null or partly
			// processed response.
			SLog.e(e);
		}

		return response;
	}
}
