/*
 * Shows the user's questions to the librarian as an expandable list with two groups, current and
 * resolved, plus a button that opens the form for a new question. onCreate builds the views and
 * starts a login when no credentials are held. onResume runs StoricoTask whenever credentials are
 * present, so the list is reloaded on every return to the screen, including after the login and
 * after a new question has been sent. StoricoTask fetches the history off the UI thread and
 * onPostExecute hands it to DChiediStorico on the UI thread.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DChiediStorico;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storico delle domande al bibliotecario: domande correnti e domande risolte
 */
public class AChiediStorico extends MSActivity {

	/**
	 * Holds the most recently created instance; it is assigned in onCreate and read elsewhere
	 * through the class.
	 */
	public static Activity activity;
	private ExpandableListView listView;
	private DChiediStorico adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.chiedi_storico);
		listView = (ExpandableListView) findViewById(R.id.listViewChiediStorico);

		// The button only starts AChiediBibliotecario; the new question shows up here because
		// onResume reloads the list on return.
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AChiediStorico.this, AChiediBibliotecario.class);
				startActivity(intent);
			}
		});

		// non ho credenziali
		if (!Credentials.hold())
			Credentials.doLogin(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ricarico le domande (anche al ritorno da una nuova domanda)
		if (Credentials.hold())
			new StoricoTask().execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 9 is taken as the login request started by Credentials.doLogin.
		super.onActivityResult(requestCode, resultCode, data);
		// login request: le domande si caricano in onResume
		if (requestCode == 9 && resultCode != Activity.RESULT_OK) {
			// Login refused or cancelled: without credentials nothing can be loaded, so the screen
			// closes instead of staying empty.
			finish();
		}
	}

	public void doBack(View v) {
		onBackPressed();
	}

	/**
	 * Carica lo storico delle domande (ac=listChiedi) e le mostra
	 * divise in domande correnti e domande risolte
	 */
	private class StoricoTask extends AsyncTask<Void, Void, JSONObject> {

		/**
		 * Created in onPreExecute and dismissed both on completion and on cancellation, so the
		 * spinner never outlives the task.
		 */
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AChiediStorico.this, "", getString(R.string.slWait), true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			Uri.Builder uri = new Uri.Builder();
			// Credentials.get fills the builder with the login parameters; false means none are
			// available, and the null result takes the connection-error path in onPostExecute.
			if (!Credentials.get(uri))
				return null;
			uri.appendQueryParameter("ac", "listChiedi");

			Response response = Interactor.getNewSSL(uri, AChiediStorico.this);
			// A missing response and a KOResponse are both reported as the same connection error.
			if (response == null || response instanceof KOResponse)
				return null;
			return response.getContent();
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			// error
			if (json == null) {
				Talk.alert(AChiediStorico.this, null, R.string.connectionError, new Runnable() {
					@Override
					public void run() {
						// Closing the alert leaves the screen, so the user is not left on an empty
						// list.
						onBackPressed();
					}
				});
				return;
			}

			// Group order is fixed: index 0 holds the current questions and index 1 the resolved
			// ones, and the adapter receives both arrays as elements of one outer array.
			JSONArray domande = new JSONArray();
			domande.put(json.optJSONArray("correnti"));
			domande.put(json.optJSONArray("risolte"));

			adapter = new DChiediStorico(AChiediStorico.this, domande);
			listView.setAdapter(adapter);
			// Only group 0, the current questions, starts expanded.
			listView.expandGroup(0);
		}
	}
}
