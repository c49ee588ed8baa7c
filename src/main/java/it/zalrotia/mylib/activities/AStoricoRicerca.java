/*
 * Shows a form for searching the reading history, with the date range filled in as one year ago to
 * today. On submit it reads the sort choice from the radio buttons and checks the network. It then
 * opens AStorico with the sort, dates, query text and a fixed filter value as extras, and closes
 * itself.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.util.Network;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Activity for searching the reading history
 */
public class AStoricoRicerca extends MSActivity {


    JSONArray json = null;
	TextView cerca;
	TextView datada;
	TextView dataa;
	/**
	 * Sort key for the search; it is recomputed on every submit click.
	 */
	String radiovalue;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storico_ricerca);
		cerca = (TextView) findViewById(R.id.cercaEdit);
		datada = (TextView) findViewById(R.id.datadaEdit);
		dataa = (TextView) findViewById(R.id.dataaEdit);
		
		 // The same Calendar gives both dates: it is formatted as today first, then moved back one
		 // year, so the order of these steps decides which field gets which date.
		 final Calendar c = Calendar.getInstance();
	 	 SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		 final String date  = sdf.format(c.getTime());

		 c.add(Calendar.YEAR, -1);
		 final String date2 = sdf.format(c.getTime());
		 
		 // The "from" field gets the date one year back and the "to" field gets today.
		 datada.setText(date2);
		 dataa.setText(date);

		 RadioGroup storricoRadio = (RadioGroup)findViewById( R.id.radioGroup1 ); 
		 RadioButton radio1Button = (RadioButton)findViewById( R.id.radio1 ); 
		 final RadioButton radio2Button = (RadioButton)findViewById( R.id.radio2 ); 
		 final RadioButton radio3Button = (RadioButton)findViewById( R.id.radio3 ); 
		 
		 final Button invia = (Button) findViewById(R.id.invia);
		 
		 invia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Defaults to "data"; radio3 is checked before radio2, and radio1 is never read,
				// so it simply leaves the default.
				radiovalue="data";
				if(radio3Button.isChecked())
					radiovalue="tipo";
				else if(radio2Button.isChecked())
					radiovalue="titolo";
				
				
		    	// With no connection the user gets a toast and stays on the form; nothing is
		    	// launched.
		    	if (!Network.checkStatus(AStoricoRicerca.this)) {
    				Talk.sToast(AStoricoRicerca.this, R.string.noConnection);
    				return;    				
    			}
    			Intent i = new Intent(AStoricoRicerca.this, AStorico.class);
    			i.putExtra("sort", radiovalue);
    			i.putExtra("dtDa", datada.getText().toString());
    			i.putExtra("dtA", dataa.getText().toString());
    			i.putExtra("q", cerca.getText().toString());
    			i.putExtra("filtra", "wpaige");

    			// The form closes after launching, so going back from the results does not return
    			// to it.
    			startActivity(i);
    			finish();
    			}

		});
	}

	 /**
	  * Reopens AStorico with no search extras and closes this form.
	  */
	 public void doBack(View v){
	 	// handle back action
	 	Intent i = new Intent(AStoricoRicerca.this, AStorico.class);	
		startActivity(i);
		finish();
	 }
}
