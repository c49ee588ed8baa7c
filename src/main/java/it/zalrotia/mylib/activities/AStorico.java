/*
 * Shows the reader's loan history or, with the "mlol" extra, the MLOL loan history, both loaded by
 * StoricoTask. In normal mode the search button opens AStoricoRicerca and closes this screen, and
 * the MLOL button, visible only with the HISTMLOL module, opens another AStorico with mlol set.
 * Search parameters present in the intent are summarised in a label and sent to the server.
 * onPostExecute picks a RecyclerView with DStoricoMLOL or a ListView with DStorico according to
 * the mode.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DStorico;
import it.zalrotia.mylib.adapters.DStoricoMLOL;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storico dei prestiti e delle letture del lettore.
 * Riceve da AStoricoRicerca i parametri della ricerca (sort, dtDa, dtA, q, filtra);
 * con l'extra "mlol" mostra lo storico dei prestiti MLOL.
 */
public class AStorico extends MSActivity {

	/**
	 * Extra names copied unchanged into query parameters; only those present in the intent are
	 * sent.
	 */
	private static final String[] PARAMETRI = {"sort", "dtDa", "dtA", "q", "filtra"};

	/**
	 * Read once in onCreate; it selects the layout, the server action, the result key and the
	 * adapter.
	 */
	private boolean mlol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The MLOL layout has no search button, MLOL button or parameter label, so those views are
		// looked up only in the other branch.
		mlol = getIntent().getBooleanExtra("mlol", false);

		if (mlol) {
			setContentView(R.layout.storico_mlol);
		} else {
			setContentView(R.layout.storico);

			findViewById(R.id.storico_search).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AStorico.this, AStoricoRicerca.class));
					// This screen closes so that the search form takes its place; the filtered
					// list comes from a new AStorico.
					finish();
				}
			});

			View storicoMLOL = findViewById(R.id.storico_mlol);
			storicoMLOL.setVisibility(Profile.isModActive(Profile.Module.HISTMLOL) ? View.VISIBLE : View.GONE);
			storicoMLOL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AStorico.this, AStorico.class);
					intent.putExtra("mlol", true);
					startActivity(intent);
				}
			});

			// parametri della ricerca, se la lista e' filtrata
			TextView parametri = (TextView) findViewById(R.id.parametri);
			// The "filtra" extra marks a filtered list: the label shows "dtDa - dtA", followed by
			// the quoted query when q is not blank.
			if (getIntent().hasExtra("filtra")) {
				String testo = MessageFormat.format("{0} - {1}", getIntent().getStringExtra("dtDa"), getIntent().getStringExtra("dtA"));
				String q = getIntent().getStringExtra("q");
				if (Strings.isNotBlank(q))
					testo += " \"" + q + "\"";
				parametri.setText(testo);
				parametri.setVisibility(View.VISIBLE);
			} else {
				parametri.setVisibility(View.GONE);
			}
		}

		new StoricoTask().execute();
	}

	public void doBack(View v) {
		onBackPressed();
	}

	/**
	 * Carica lo storico (ac=storico, oppure ac=storicoMLOL) e lo mostra
	 */
	private class StoricoTask extends AsyncTask<Void, Void, JSONArray> {

		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AStorico.this, "", getString(R.string.slWait), true);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			Uri.Builder uri = new Uri.Builder();
			// Without credentials the task returns null and onPostExecute shows the connection
			// error.
			if (!Credentials.get(uri))
				return null;

			if (mlol) {
				uri.appendQueryParameter("ac", "storicoMLOL");
			} else {
				uri.appendQueryParameter("ac", "storico");
				// The search parameters go only with ac=storico; the MLOL request never carries
				// them.
				for (String parametro : PARAMETRI) {
					if (getIntent().hasExtra(parametro))
						uri.appendQueryParameter(parametro, getIntent().getStringExtra(parametro));
				}
			}

			Response response = Interactor.getNewSSL(uri, AStorico.this);
			if (response == null || response instanceof KOResponse)
				return null;

			JSONObject json = response.getContent();
			// The array sits under "pregressi" for MLOL and "STORICO" otherwise; a missing key
			// gives null and so the error alert.
			return json.optJSONArray(mlol ? "pregressi" : "STORICO");
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			// error
			if (result == null) {
				Talk.alert(AStorico.this, null, R.string.connectionError, new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				});
				return;
			}

			// An empty history only adds a toast; the empty adapter is still set below.
			if (result.length() == 0)
				Talk.lToast(AStorico.this, R.string.noData);

			if (mlol) {
				RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listaPregressiMLOL);
				recyclerView.setLayoutManager(new LinearLayoutManager(AStorico.this));
				recyclerView.setAdapter(new DStoricoMLOL(result, AStorico.this));
			} else {
				ListView listView = (ListView) findViewById(R.id.listViewStorico);
				listView.setAdapter(new DStorico(AStorico.this, result));
			}
		}
	}
}
