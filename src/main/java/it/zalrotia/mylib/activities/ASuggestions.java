/*
 * Main list of the user's suggestions, loaded in the background by SuggTask and shown grouped in
 * an ExpandableListView. Loading starts right away when credentials are held; otherwise it starts
 * after login. The insert button is wired only after a successful load, and it opens
 * ASuggestionInsert for a result that triggers a reload.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DSuggestion;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.readersituation.SuggGroup;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorSugg;

import org.json.JSONException;

/**
 * Activity listing the suggestions (main view)
 *
 */
public class ASuggestions extends MSActivity {

	private DSuggestion adapter;
	private ExpandableListView listView;
	/**
	 * Request code for ASuggestionInsert; only RESULT_OK reloads the list, and a cancel leaves it
	 * as it is.
	 */
	public static final int REQUEST_SUGG_INSERT = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestions);
		// Without credentials a login is started first; its result comes back as request code 9
		// below.
		if (Credentials.hold()) {
			new SuggTask().execute();
		} else {
			Credentials.doLogin(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SUGG_INSERT) {
			if (resultCode == Activity.RESULT_OK) {
				// a new suggestion has been added, refresh the list
				new SuggTask().execute();
			}
		
		} else if (requestCode == 9) {
			// login request
			if (resultCode == Activity.RESULT_OK) {
				// A successful login starts the first load; a failed or cancelled login closes the
				// screen.
				new SuggTask().execute();
			} else {
				finish();
			}
		}
	}

	
	public void doBack(View v) { // back button clicked
		onBackPressed();
	}

	/**
	 * Load the suggestions and displays them
	 *
	 */
	private class SuggTask extends AsyncTask<Void, Void, SuggGroup> {

		/**
		 * Progress dialog shown during a load; it is dismissed before the result is handled.
		 */
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ASuggestions.this, "",
					getString(R.string.slWait), true);
		}

		@Override
		protected SuggGroup doInBackground(Void... params) {
			// Runs off the UI thread; a JSONException becomes null, which onPostExecute reports as
			// a connection error.
			try {
				return InteractorSugg.getSuggestions(ASuggestions.this);
			} catch (JSONException e) {
				SLog.e("Error retrieving suggestions", e);
				return null;
			}

		}

		@Override
		protected void onPostExecute(SuggGroup suggestions) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// error
			if (suggestions == null) {
				// After the error alert the screen goes back, so no insert listener is set.
				Talk.alert(ASuggestions.this, null,
						R.string.connectionError, new Runnable() {
							@Override
							public void run() {
								onBackPressed();
							}
						});
			}
			// done
			else {
				((TextView) findViewById(R.id.suggInsert)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ASuggestions.this, ASuggestionInsert.class);
						startActivityForResult(i, REQUEST_SUGG_INSERT);
					}
				});
				
				// With at least one entry a new adapter replaces the old one and the first group
				// is expanded; with none, an alert is shown and any previous adapter stays.
				if (suggestions.getSize() > 0) {
					adapter = new DSuggestion(suggestions, ASuggestions.this);
					if (listView == null) {
						listView = (ExpandableListView) findViewById(R.id.slSuggestionList);
					}
					listView.setAdapter(adapter);
					listView.expandGroup(0);
				} else {
					Talk.alert(ASuggestions.this, R.string.slSuggestionEmpty);
				}
			}

		}
	}
}
