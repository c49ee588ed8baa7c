/*
 * Shows the signed-in user's bookings, switching between active and past bookings through the
 * static storico flag, which picks both the labels and the server query. ChiediPrenotazioniTask
 * runs from onCreate and onResume: it sends "ac=prenoSale" with credentials, keeps the
 * PRENOTAZIONI array in the static result, and installs a new DPrenotazioniList on the list. The
 * static context, activity, jSONAdapter and result let the static deletePrenotazione ask for
 * confirmation, send "prenoSaleDelete", drop the matching entry from result and refresh the
 * adapter.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DPrenotazioniList;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APrenotazioniList extends MSActivity {
	
	/**
	 * Static so the choice survives the finish-and-relaunch done by the toggle button;
	 * onBackPressed sets it back to false, so the next visit opens on active bookings.
	 */
	private static boolean storico = false;
	public static boolean isStorico() {
		return storico;
	}
	public static void setStorico(boolean storico) {
		APrenotazioniList.storico = storico;
	}

	/**
	 * Set in onCreate to the newest instance so the static deletePrenotazione can show dialogs,
	 * toasts and strings without an instance of its own.
	 */
	static Context context;
	public static Activity activity;
	private ListView listView;
	static DPrenotazioniList jSONAdapter;
	/**
	 * Filled by the background task and also given to the adapter, so removing an entry here and
	 * calling notifyDataSetChanged updates the visible rows.
	 */
	static JSONArray result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APrenotazioniList.context =this;
		activity =this;
		
			// non ho credenziali
			if(!Credentials.hold())	Credentials.doLogin(this);
		
		// Apertura activity
		setContentView(R.layout.prenotazioni);
		listView = (ListView) findView(R.id.listViewPreno);
		Button  scambiaStoricoAttuale = (Button) findViewById(R.id.scambiaStoricoAttuale);
		TextView testoPrenotazioni = (TextView) findViewById(R.id.testoPrenotazioni);
		// Labels show the current mode, and the button names the mode it switches to.
		if(!isStorico()){
			testoPrenotazioni.setText(getResources().getString(R.string.prenoAttive).toUpperCase());
			scambiaStoricoAttuale.setText(R.string.storicoPrenoButton);
		}else{
			testoPrenotazioni.setText(getResources().getString(R.string.storicoPreno).toUpperCase());
			scambiaStoricoAttuale.setText(R.string.prenoAttiveButton);
			
		}
		scambiaStoricoAttuale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//apertura activity
				setStorico(!isStorico());
				// The flag is flipped before the relaunch so the new instance reads the new mode
				// in onCreate; finish then closes this one.
				Intent intent = new Intent(APrenotazioniList.context, APrenotazioniList.class);
				startActivity(intent);
				finish();
			}
		});
		
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(APrenotazioniList.this, APrenotazioniAggiungi.class);
				startActivity(intent);
			}
		});
		
		new ChiediPrenotazioniTask().execute();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// jSONAdapter stays null until a fetch returns a non-empty array, so the exception is
			// caught and only printed.
			jSONAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void doBack(View btn) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// cancello lo stato di storico
		storico = false;
		super.onBackPressed();
		
	}

	
	public static void deletePrenotazione(final String idPreno){
		try{
			// The deletion runs inside the first Runnable; the second one does nothing.
			Talk.alert(activity, null, context.getString(R.string.confirm_preno_delete), new Runnable() {
				@Override
				public void run() {
						// ac=prenoSaleDelete & idPreno
						Uri.Builder uri = new Uri.Builder();
						// costruisco la query
						if(!Credentials.get(uri)) return;
							uri.appendQueryParameter("ac", "prenoSaleDelete");
							uri.appendQueryParameter("idPreno", String.valueOf(idPreno));
						// A null response gets a generic error toast and leaves result untouched.
						final Response response = Interactor.getNewSSL(uri,null);
						if (response == null) {
							Talk.lToast(activity, R.string.genericError);
							return;
						}
						Talk.lToast(activity,response.getMessage());
						jSONAdapter.notifyDataSetChanged();
						if (response instanceof OKResponse){
							try {
								// Entries are matched by comparing their IDPRENO string with
								// idPreno, and a match is removed from the shared array in place.
								for (int i=0;i<result.length();i++){
										JSONObject jsonTemp = (JSONObject) result.get(i);
										String idcercato = jsonTemp.getString("IDPRENO");
										if(idcercato.equals(idPreno)) result.remove(i);
								}
								jSONAdapter.notifyDataSetChanged();
							} catch (JSONException e) {e.printStackTrace();}
							
						}else if (response instanceof KOResponse){
							Talk.alert(activity, response.getMessage());
						}
				}
			}, new Runnable() {@Override public void run() {}});
		}catch(Exception e){
			Talk.lToast(activity, R.string.genericError);
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		new ChiediPrenotazioniTask().execute();
	}
	
	
	private class ChiediPrenotazioniTask extends AsyncTask<Void, Void, JSONArray> {
		Dialog dialog;
		@Override
		protected void onPreExecute() {
			// eseguo dialog
			dialog = ProgressDialog.show(APrenotazioniList.this, "", getString(R.string.slWait), true);
			}
		@Override
		protected JSONArray doInBackground(Void... args) {
			Uri.Builder uri = new Uri.Builder();
			// costruisco la query
			uri.appendQueryParameter("ac", "prenoSale");
			// In history mode "scadute=s" is added to the query; otherwise the parameter is left
			// out.
			if(isStorico())uri.appendQueryParameter("scadute", "s");
			Credentials.get(uri);
			
			final Response response = Interactor.getNewSSL(uri,null);

			// Returning null makes onPostExecute do nothing, so any list already shown stays as it
			// was.
			if(response == null || response instanceof KOResponse) {
				return null;
			} else {
				JSONObject json = response.getContent();
				result=null;
				try {
					// An empty object or a missing PRENOTAZIONI key leaves result null; a parsing
					// exception is printed and whatever result holds is returned.
					if(json == null || json.toString().equalsIgnoreCase("{}") || json.toString().isEmpty()){
						return result;
					}else{
						if(json.optJSONArray("PRENOTAZIONI") != null)
							result = json.getJSONArray("PRENOTAZIONI");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		}
		@Override
		protected void onCancelled() {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
		}
		@Override
		protected void onPostExecute(final JSONArray result) {
			// tolgo dialog
			if(dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			// A null result shows nothing, while an empty array shows the noData toast.
			if (result == null)
				return;
			if (listView == null) {
				listView = (ListView) findViewById(R.id.listViewPreno);
			}
			
			if (result.length() > 0) {
				// A fresh adapter replaces the static one, so later deletions refresh the list
				// that is on screen.
				jSONAdapter = new DPrenotazioniList( APrenotazioniList.this,result);
				listView.setAdapter(jSONAdapter);
				listView.setClickable(false);
			} else {
				Talk.lToast(APrenotazioniList.this, R.string.noData);
			}
		}
	}
}
