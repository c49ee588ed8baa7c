/*
 * Sends a user's comment and rating on a document to the server's "commenta" action and reports
 * success or failure through the Response callback. The query carries the login credentials plus
 * source, rating, cd and ds parameters, and the request goes out by constructing a ServerTask.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.net.Uri;

import it.zalrotia.mylib.bean.Comment;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;

import org.json.JSONObject;

public class InteractorComm {

	private static final String ACTION_COMMENTA = "commenta";
	private static final String PARAM_SOURCE = "source";
	private static final String PARAM_RATING = "rating";
	private static final String PARAM_CD = "cd";
	private static final String PARAM_DS = "ds";

	private Activity activity;

	public InteractorComm(Activity _activity){
		activity = _activity;
	}

	public void add(String docName, Comment comment, final Response response){

		final Uri.Builder builder = new Uri.Builder();
		// Without stored credentials the login screen is opened instead, and response is not
		// called at all.
		if(!Credentials.get(builder)){
			Credentials.doLogin(activity);
			return;
		}

		builder.appendQueryParameter(PARAM_SOURCE, docName);
		builder.appendQueryParameter(PARAM_RATING, String.valueOf(comment.getRating()));
		builder.appendQueryParameter(PARAM_CD, comment.getTitolo());
		builder.appendQueryParameter(PARAM_DS, comment.getCommento());

		new ServerTask(ACTION_COMMENTA,builder,null,true){

			@Override
			protected void onResponse(int code, JSONObject jResponse) {
				// Only HTTP 200 counts as success; the response body is ignored in both cases.
				if(code != 200)
					response.run(false, null);
				else
					response.run(true, null);

			}

			@Override
			protected void onError() {
				response.run(false, null);
			}
		};
	}
}
