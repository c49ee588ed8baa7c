/*
 * Shows the user's gamification summary and history in two lists, using data fetched from the
 * server in the background. onCreate starts GamificationTask only when Credentials.hold() is true;
 * otherwise it starts the login flow instead. The task shows a progress dialog and posts an
 * "ac=gamHistory" request through Interactor. On success, onPostExecute fills the two section
 * titles, binds the "summary" and "history" arrays to their own adapters and sizes each list to
 * its rows.
 */
package it.zalrotia.mylib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DGamifHistory;
import it.zalrotia.mylib.adapters.DGamifSummary;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.ListViewUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class AGamificationHistory extends MSActivity {

	Intent intent;
	private ListView listView1;
	private ListView listView2;
	DGamifSummary jSONAdapter1;
	DGamifHistory  jSONAdapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamification_histo);
		listView1 = (ListView)findView(R.id.listViewSummary);
		listView2 = (ListView)findView(R.id.listViewHisto);

		// No credentials means no fetch here: login is started and the lists stay empty.
		if(Credentials.hold())
			new GamificationTask().execute();
		else
			Credentials.doLogin(this);

		// The title comes from the "livello" extra and is set straight away, before the
		// asynchronous task can finish.
		String livello = getIntent().getStringExtra("livello");
		((TextView)findViewById(R.id.histo_titolo)).setText(livello);
	}

	public void doBack(View view){
		onBackPressed();
	}
	private class GamificationTask extends AsyncTask<Void, Void, JSONObject>{

		/**
		 * Created on the UI thread in onPreExecute; both onCancelled and onPostExecute dismiss it
		 * if it is still showing.
		 */
		Dialog dialog ;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AGamificationHistory.this, "", getString(R.string.slWait), true);
		}
		@Override
		protected JSONObject doInBackground(Void... params) {
			Profile.getSession();

			Uri.Builder postData = new Uri.Builder();
			postData.appendQueryParameter("ac", "gamHistory");
			// When Credentials.get reports false for this builder, null is returned, so
			// onPostExecute only closes the dialog.
			if (Credentials.get(postData) == false) return null;

			Response response = Interactor.getNewSSL(postData, AGamificationHistory.this);
			// A null response and a KOResponse both count as failure, but only a KOResponse has a
			// return code to log.
			if(response != null && !(response instanceof KOResponse)){
				JSONObject jret = response.getContent();
				// Content whose text is "{}" (compared ignoring case) or empty is treated the same
				// as no data.
				if(!jret.toString().equalsIgnoreCase("{}") 		
						&& !jret.toString().isEmpty() )
					return jret;
			}else{
				if(response != null)
					SLog.e("JSON Error " + response.getReturnCode());
			}
			return null;

		}
		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPostExecute(final JSONObject obj) {

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			// A null result covers every failure path above, so the titles and lists keep their
			// layout defaults.
			if(obj == null)
				return;

			TextView historyTitle   = (TextView) findViewById(R.id.history);
			TextView summaryTitle   = (TextView) findViewById(R.id.summary);

			// Each title view is checked for null, so the layout may leave either one out.
			if(historyTitle != null)
				historyTitle.setText(obj.optString("historyTitle"));

			if(summaryTitle != null)
				summaryTitle.setText(obj.optString("summaryTitle"));

			JSONArray js_sum = obj.optJSONArray("summary");

			// A missing or empty "summary" array leaves the first list with no adapter; "history"
			// below is handled the same way.
			if(js_sum != null && js_sum.length() > 0){
				jSONAdapter1 = new DGamifSummary(AGamificationHistory.this, js_sum);
				listView1.setAdapter(jSONAdapter1);
				// Called after setAdapter so the height is measured from the newly bound rows.
				ListViewUtility.setListViewHeightBasedOnChildren(listView1);
			}
			
			JSONArray js_hst = obj.optJSONArray("history");

			if(js_hst != null && js_hst.length() > 0){
				jSONAdapter2 = new DGamifHistory(AGamificationHistory.this, js_hst);
				listView2.setAdapter(jSONAdapter2);
				ListViewUtility.setListViewHeightBasedOnChildren(listView2);
			}
			
		}

	}
	
	
}
