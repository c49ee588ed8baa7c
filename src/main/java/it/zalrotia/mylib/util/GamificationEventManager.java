/*
 * Reports a named user activity to the server and returns true only when the reply is an
 * OKResponse. Every exception is caught and logged, so callers only ever get true or false.
 */
package it.zalrotia.mylib.util;

import android.net.Uri;
import android.util.Log;

import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.Interactor;

public class GamificationEventManager {

	public static boolean onGamificationEvent(String action) {
		try {
			Uri.Builder uri_gam = new Uri.Builder();
			// The || short-circuits, so the module check runs only after Credentials.get returns
			// true. If either check fails, nothing is sent.
			if(!Credentials.get(uri_gam) || !Profile.isModActive(Profile.Module.GAMIFICATION)) {
				Log.v("onGamificationEvent", action+": !loggedIn or !gamification");
				return false;
			}
			uri_gam.appendQueryParameter("ac", "gamActivity");
			uri_gam.appendQueryParameter("activity", action);
			Log.v("onGamificationEvent", "Query: " + Profile.serverSSLURL() + uri_gam);
			// A null response, or any Response that is not an OKResponse, counts as a failure.
			Response resp = Interactor.getNewSSL(uri_gam, null);
			if(resp != null && resp instanceof OKResponse) {
				Log.v("onGamificationEvent", action+": Success");
				return true;
			} else {
				Log.v("onGamificationEvent", action+": Failure");
			}
			return false;
		} catch(Exception e) {
			Log.v("onGamificationEvent", action+": Exception: "+e.getClass().toString());
			e.printStackTrace();
			return false;
		}
	}

}
