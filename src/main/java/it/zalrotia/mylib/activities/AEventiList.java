/*
 * Shows the user's event list fetched from the server. On creation, and again on restart, it
 * starts a login if no credentials are held, inflates the layout and runs ChiediEventiTask. That
 * task sends the "eventiPrenoList" request with the credentials, extracts the "EVENTI" array and,
 * back on the UI thread, wraps it in a DNewsList adapter for the list view. The adapter and the
 * last fetched array live in static fields, so dataChanged and onResume can refresh the list
 * shown.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DNewsList;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEventiList extends MSActivity {

	static DNewsList jSONAdapter;
	private ListView listView;
	static WeakReference<Activity> wActivity;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wActivity=new WeakReference<Activity>(this);

		// The login is started without waiting, so the task below may run before credentials exist
		// and then end with no data.
		if (!Credentials.hold())
			Credentials.doLogin(this);

		setContentView(R.layout.eventi);

		listView = (ListView)findView(R.id.listViewEventi);
		new ChiediEventiTask().execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try{
			// Setting the layout again drops the old views, so listView is looked up anew before a
			// fresh fetch; the notify call refreshes the previous adapter until the new task
			// replaces it.
			setContentView(R.layout.eventi);
			listView = (ListView)findView(R.id.listViewEventi);
			new ChiediEventiTask().execute();
			jSONAdapter.notifyDataSetChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes whichever adapter the latest non-empty load built; it needs at least one list to
	 * have loaded.
	 */
	public static void dataChanged(){
		jSONAdapter.notifyDataSetChanged();
	}


	public class ChiediEventiTask extends AsyncTask<Void,Void,JSONArray> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			// The indeterminate dialog is shown on the UI thread before the background work and
			// closed in onPostExecute or onCancelled.
			dialog = ProgressDialog.show(AEventiList.this,"",getString(R.string.slWait), true);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			final Uri.Builder b = new Uri.Builder();
			b.appendQueryParameter("ac", "eventiPrenoList");
			// When Credentials.get returns false for the builder, no request is sent and the task
			// yields null, leaving the list unchanged.
			if (!Credentials.get(b))
				return null;
			Response response=Interactor.getNewSSL(b, null);
			if (response==null || response instanceof KOResponse) return null;
			
			// sample events payload, parsed but not used
			try {
				new JSONObject("{\n  \"EVENTI\": [\n    {\n      \"cdBiblio\": \"RA401\",\n      \"titolo\": \"Test 1\",\n      \"dataDa\": \"2021-07-08\",\n      \"imgSquared\": \"http://images.example:32080/NEXTsebina/repository/opac/images4App/TWNEWS-2128-SQUARED.jpg\",\n      \"posti\": 1,\n      \"dataA\": \"2021-07-31\",\n      \"inizioPreno\": \"2021-07-08 00:00:00.0\",\n      \"dettagli\": \"<div>Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.</div>\",\n      \"idNews\": 2128\n    },\n    {\n      \"cdBiblio\": \"RA401\",\n      \"titolo\": \"Test 2\",\n      \"dataDa\": \"2021-07-08\",\n      \"imgSquared\": \"http://images.example:32080/NEXTsebina/repository/opac/images4App/TWNEWS-2128-SQUARED.jpg\",\n      \"posti\": 3,\n      \"dataA\": \"2021-07-31\",\n      \"inizioPreno\": \"2021-07-08 00:00:00.0\",\n      \"dettagli\": \"<div>Lorem 2 ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.</div>\",\n      \"idNews\": 2128\n    }\n  ]\n}");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject j = response.getContent();
			result=null;
			try {
				// Any of these yields null: a null object, "{}", an empty string, or no "EVENTI"
				// array. So {"EVENTI":[]} passes and gives an empty array.
				if (j!=null && !j.toString().equalsIgnoreCase("{}") && !j.toString().isEmpty() && j.optJSONArray("EVENTI")!=null) {
					result = j.getJSONArray("EVENTI");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			if (dialog!=null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPostExecute(final JSONArray result) {
			// A failing dismiss is only printed, so the list update below still runs.
			if (dialog!=null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (final Exception e) {e.printStackTrace();}
			}
			// Null means no credentials, no response, a KO response or no "EVENTI"; nothing is
			// shown and no toast appears.
			if (result!=null) {
				if (listView==null)
					listView = (ListView)findViewById(R.id.listViewEventi);
				// An empty array keeps the previous adapter and only shows the no-data toast.
				if (result.length()>0) {
					jSONAdapter = new DNewsList(AEventiList.this, result);
					listView.setAdapter(jSONAdapter);
					listView.setClickable(false);
				}
				else
					Talk.lToast(AEventiList.this, R.string.noData);
			}
		}
	}

	public void doBack(final View v) {
		onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try{
			// Before any non-empty list has loaded, jSONAdapter is null; the exception is caught
			// here.
			jSONAdapter.notifyDataSetChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Shared by every task run and overwritten on each fetch, so it holds the array from the last
	 * one or null.
	 */
	static JSONArray result;
}
