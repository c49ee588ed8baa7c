/*
 * Shows the user's movements in an expandable list, loaded in the background by MovTask once a
 * login result arrives through onActivityResult. A successful result with request code 9 starts
 * the load, and any other result closes the screen. refreshMovs runs the same task again on
 * demand. The task's progress dialog is kept in a field shared with onDestroy and onCancelled so
 * that each can dismiss it.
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

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DMovements;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorMov;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AMovements extends MSActivity {
	
	Dialog dialog;

	private DMovements adapter;
	
	/**
	 * Static, so other classes can reach the current instance through getwActivity; being weak, it
	 * does not keep a destroyed activity in memory.
	 */
	private static WeakReference<Activity> wActivity;
	
	private ExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movements);
		
		wActivity = new WeakReference<Activity>(this);		
		Credentials.doLogin(this);
		
		View cerca = findViewById(R.id.ic_storico);
		cerca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AMovements.this, AStorico.class);
				startActivity(intent);				
			}
		});
		
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			new MovTask().execute();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving its window when the
		// activity goes away mid-load.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void refreshMovs(){
		new MovTask().execute();
	}
	
	public static WeakReference<Activity> getwActivity(){
		return wActivity;
	}

	private class MovTask extends AsyncTask<Void, Void, JSONObject> {
		
		@Override
		protected void onPreExecute() {

			// Without held credentials the user is alerted and the activity finishes before the
			// progress dialog is shown.
			if (!Credentials.hold()) {
				Talk.alert(AMovements.this, R.string.error_authentication_ko);
				finish();
				return;
			}

			dialog = ProgressDialog.show(AMovements.this, "", AMovements.this.getString(R.string.slWait), true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				// Any exception becomes null, which onPostExecute reports as a generic error.
				return InteractorMov.getMovementsAsJson(AMovements.this);
			} catch (Exception e) {
				SLog.e("Error retrieving movements", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(final JSONObject result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result == null) {
				Talk.lToast(AMovements.this, R.string.genericError);
				return;
			}
			
			// Looked up once, on the first result, and reused by later refreshes.
			if(listView==null)
				listView = (ExpandableListView) findViewById(R.id.slMovementList);
					
	        if (result.length() > 0) {
	            adapter = new DMovements(result, AMovements.this);
	            listView.setAdapter(adapter);
	            // Expands the first group only when the result has exactly one entry and the
	            // profile code is not "BUS" in any case.
	            if(result.length()==1 && !Profile.cdPolo().equalsIgnoreCase("BUS"))
	            	listView.expandGroup(0);
	        } else {
				Talk.lToast(AMovements.this, R.string.slMovementEmpty);
			}			
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Takes a View so it can be bound as a click handler.
	 */
	public void doBack(View view){
		onBackPressed();
	}
	
	
}
