/*
 * Edits a list's title, description, notes and a three-way "pubblica" setting (N, S or F), all
 * prefilled from intent extras. The send button posts the current view values under "modList" with
 * "ac"="setBib2". The trash icon asks for confirmation, checks connectivity and then posts only
 * the id under "delList" to the same action. Both requests go through Credentials.get and
 * Interactor.getNewSSL and share one outcome rule. A null or KOResponse result closes the screen,
 * and any other result reopens ABiblioMultiple before closing.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
public class ABiblioMultipleModifica extends MSActivity
{
	/**
	 * Kept as fields so the send listener reads the text as edited at click time, not the
	 * prefilled values.
	 */
	TextView titolo,descrizione,note;
	JSONArray json = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibliomultiple_modifica);
		Intent intent = getIntent();
		final String titoloPre = intent.getStringExtra("titolo");
		// Defaults to 0 when absent; both the modify and the delete request use it.
		final int id = intent.getIntExtra("id", 0);
		final String notePre = intent.getStringExtra("note");
		final String descrizionePre = intent.getStringExtra("ds");
		final String pubblicaPre = intent.getStringExtra("pubblica");
		final String colorePre = intent.getStringExtra("colore");
		titolo = (TextView)findViewById(R.id.titoloEdit);
		descrizione = (TextView)findViewById(R.id.descrizioneEdit);
		note = (TextView)findViewById(R.id.noteEdit);
		// A null extra leaves the layout's own text in place instead of clearing it.
		if(titoloPre!=null)
			titolo.setText(titoloPre);
		if(descrizionePre!=null)
			descrizione.setText(descrizionePre );
		if(notePre!=null)
			note.setText(notePre);
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		final RadioButton radio1 = (RadioButton)findViewById(R.id.radio1);
		final RadioButton radio2 = (RadioButton)findViewById(R.id.radio2);
		final RadioButton radio3 = (RadioButton)findViewById(R.id.radio3);
		// Case-insensitive mapping N to radio1, S to radio2 and F to radio3; the send listener
		// maps back the same way, and any other value leaves all three unchecked.
		if(pubblicaPre.equalsIgnoreCase("N"))
			radio1.setChecked(true);
		if(pubblicaPre.equalsIgnoreCase("S"))
			radio2.setChecked(true);
		if(pubblicaPre.equalsIgnoreCase("F"))
			radio3.setChecked(true);

		((Button)findViewById(R.id.invia)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Uri.Builder uri = new Uri.Builder();	
				uri.appendQueryParameter("ac", "setBib2");
				uri.appendQueryParameter("bb", "");
				JSONObject json = new JSONObject();
				JSONObject jsonPar = new JSONObject();
				JSONArray listaValori = new JSONArray();
				
				boolean check0 = radio1.isChecked();
				boolean check1 = radio2.isChecked();
				boolean check2 = radio3.isChecked();
				// Defaults to "N", so a pubblica value is always sent even with nothing checked;
				// independent ifs mean the last checked button tested wins.
				String pubblica = "N";
				if(check0)
					pubblica = "N";
				if(check1)
					pubblica = "S";
				if(check2)
					pubblica = "F";
				
				// Values come from the views as they are now, so an emptied field is sent as an
				// empty string. With id 3 and radio3 checked, the payload carries
				// {"modList":[{"id":3,"titolo":…,"ds":…,"note":…,"pubblica":"F"}]}.
				try {
					jsonPar.put("id", id);
					jsonPar.put("titolo", titolo.getText().toString());
					jsonPar.put("ds", descrizione.getText().toString());
					jsonPar.put("note", note.getText().toString());
					jsonPar.put("pubblica", pubblica );	
					listaValori.put(jsonPar);
					json.put("modList", listaValori);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				uri.appendQueryParameter("json", json.toString());
				// Credentials.get receives the builder after the json parameter is added and
				// before the request is made.
				Credentials.get(uri);
				Response resp = Interactor.getNewSSL(uri, ABiblioMultipleModifica.this);
				// Failure closes the screen without reopening the list; success restarts
				// ABiblioMultiple so it reflects the change.
				if(resp==null || resp instanceof KOResponse)
				{
					ABiblioMultipleModifica.this.finish();
					return;
				}
				else
				{
	    			Intent intent = new Intent(ABiblioMultipleModifica.this, ABiblioMultiple.class);
					ABiblioMultipleModifica.this.startActivity(intent);
					ABiblioMultipleModifica.this.finish();
				}
			}
		});
		// Nothing is sent on tap; the request is built only inside the dialog's positive button.
		ImageButton delete = (ImageButton)findViewById(R.id.bidone);
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ABiblioMultipleModifica.this).setIcon(android.R.drawable.ic_dialog_alert)
		        .setMessage(R.string.conferma)
		        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// Connectivity is checked here, after confirmation; offline, only a toast
		            	// is shown and the dialog has already closed.
		            	if(!Network.checkStatus(ABiblioMultipleModifica.this))
		    	    	{
		    	    		Talk.sToast(ABiblioMultipleModifica.this, R.string.noConnection);
		    	    		return;
		    	    	}
		    			Uri.Builder uri = new Uri.Builder();	
		    			uri.appendQueryParameter("ac", "setBib2");
		    			uri.appendQueryParameter("bb", "");
		    			JSONObject json = new JSONObject();
		    			JSONObject jsonPar = new JSONObject();
		    			JSONArray listaValori = new JSONArray();
		    			try {
		    				// The delete payload differs from the edit one only in its key and
		    				// fields, e.g. {"delList":[{"id":3}]}, sent with the same "ac" value.
		    				jsonPar.put("id", id);
		    				listaValori.put(jsonPar);
		    				json.put("delList", listaValori);
		    			} catch (JSONException e) {
		    				e.printStackTrace();
		    			}
		    			uri.appendQueryParameter("json", json.toString());
		    			Credentials.get(uri);
		    			Response resp = Interactor.getNewSSL(uri, ABiblioMultipleModifica.this);
		    			// Same outcome rule as the edit request: failure just closes, success
		    			// reopens ABiblioMultiple first.
		    			if(resp==null || resp instanceof KOResponse)
						{
							ABiblioMultipleModifica.this.finish();
							return;
						}
						else
						{
				    			Intent intent = new Intent(ABiblioMultipleModifica.this, ABiblioMultiple.class);
				    			ABiblioMultipleModifica.this.startActivity(intent);
				    			ABiblioMultipleModifica.this.finish();
						}
		    		}
		        })
		         .setNegativeButton(R.string.no, null)
		         .show();
			}
		});
	}
	
	/**
	 * Starts ABiblioMultiple fresh and closes this screen.
	 */
	public void doBack(View v)
	{
		startActivity(new Intent(this,ABiblioMultiple.class));
		finish();
	}
}
