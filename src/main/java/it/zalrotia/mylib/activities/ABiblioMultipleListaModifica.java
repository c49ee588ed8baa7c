/*
 * Shows one list entry's title, an editable note and four reading-status radio buttons,
 * preselected from the intent extras "titolo", "id", "note" and "stato". When send is pressed and
 * the device is online, the listener builds a query with "ac"="setBib2" and a "json" parameter
 * holding the id, note and chosen status under "mod", then sends it through Interactor.getNewSSL.
 * A null or KOResponse result just closes the screen. Any other result reopens ABiblioMultiple and
 * then closes this one.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ABiblioMultipleListaModifica extends MSActivity
{
	/**
	 * These are fields so the click listener can read the checked state at send time; radio1 to
	 * radio4 stand for "leggere", "letto", "prossima" and "corso", both when preselecting and when
	 * sending.
	 */
	RadioButton radio1,radio2,radio3,radio4;
	JSONArray json = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibliomultiple_lista_modifica);
		Intent intent = getIntent();
		final String titolo = intent.getStringExtra("titolo");
		// Defaults to 0 when the extra is missing; it is final so the listener can put it in the
		// request.
		final int id = intent.getIntExtra("id", 0);
		String note = intent.getStringExtra("note");
		String stato = intent.getStringExtra("stato");
		TextView titoloEdit = (TextView)findViewById(R.id.titolo);
		final EditText noteEdit = (EditText)findViewById(R.id.noteEdit);
		titoloEdit.setText(titolo);
		noteEdit.setText(note);
		RadioGroup statoGroup = (RadioGroup)findViewById(R.id.stato);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		radio2 = (RadioButton)findViewById(R.id.radio2);
		radio3 = (RadioButton)findViewById(R.id.radio3);
		radio4 = (RadioButton)findViewById(R.id.radio4);
		// Matching ignores case, so "LETTO" checks radio2; a value matching none of the four
		// leaves every button unchecked.
		if(stato.equalsIgnoreCase("leggere"))
			radio1.setChecked(true);
		if(stato.equalsIgnoreCase("letto"))
			radio2.setChecked(true);
		if(stato.equalsIgnoreCase("prossima"))
			radio3.setChecked(true);
		if(stato.equalsIgnoreCase("corso"))
			radio4.setChecked(true);

		((Button)findViewById(R.id.invia)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Connectivity is checked before anything is built, so an offline press only shows
				// a short toast and sends nothing.
				if(!Network.checkStatus(ABiblioMultipleListaModifica.this))
		    	{
		    		Talk.sToast(ABiblioMultipleListaModifica.this, R.string.noConnection);
		    		return;
		    	}
				
				// Stays "leggere" when no button is checked.
				String statoQuery = "leggere";
				Uri.Builder uri = new Uri.Builder();	
				uri.appendQueryParameter("ac", "setBib2");
				uri.appendQueryParameter("bb", "");
				JSONObject json = new JSONObject();
				JSONObject jsonPar = new JSONObject();
				JSONArray listaValori = new JSONArray();
				
				boolean check0 = radio1.isChecked();
				boolean check1 = radio2.isChecked();
				boolean check2 = radio3.isChecked();
    			boolean check3 = radio4.isChecked();

				// The tests are independent ifs, so if several buttons were checked the last one
				// tested would win.
				if(check0)
					statoQuery = "leggere";
				if(check1)
					statoQuery = "letto";
				if(check2)
					statoQuery = "prossima";
				if(check3)
					statoQuery = "corso";
				
				// With id 7, note "ok" and radio2 checked, the payload carries
				// {"mod":[{"id":7,"note":"ok","stato":"letto"}]}.
				try {
					jsonPar.put("id", id);
					jsonPar.put("note", noteEdit.getText().toString());
					jsonPar.put("stato",statoQuery);	
					listaValori.put(jsonPar);
					json.put("mod", listaValori);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The whole JSON travels as one query parameter, which Uri.Builder
				// percent-encodes.
				uri.appendQueryParameter("json", json.toString());
				// The same builder is handed to Credentials.get after the json parameter is added
				// and before the request is sent.
				Credentials.get(uri);
				Response resp = Interactor.getNewSSL(uri, ABiblioMultipleListaModifica.this);
				// On failure this screen closes without reopening the list; on success
				// ABiblioMultiple is started anew so it shows the updated entry.
				if(resp==null || resp instanceof KOResponse)
				{
					ABiblioMultipleListaModifica.this.finish();
					return;
				}
				else
				{
	    			Intent intent = new Intent(ABiblioMultipleListaModifica.this, ABiblioMultiple.class);
					ABiblioMultipleListaModifica.this.startActivity(intent);
					ABiblioMultipleListaModifica.this.finish();
				}
			}
		});
	}
	
	public void onSubmit(View view) 
	{
		
	}
	
	/**
	 * Starts ABiblioMultiple fresh rather than popping back, then closes this screen.
	 */
	public void doBack(View v)
	{
		startActivity(new Intent(this,ABiblioMultiple.class));
		finish();
	}
}
