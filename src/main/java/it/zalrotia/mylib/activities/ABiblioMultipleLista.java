/*
 * Shows a list of documents that arrives as a JSON array string in the "biblioLista" extra, with a
 * title coloured from an extra or a default colour and an optional description. onCreate parses
 * the extra into the json field, and both the adapter and the click listener read entries from it
 * by position. A tapped entry is parsed by a parser chosen from the profile. EDS documents open
 * AEDSDetail with their raw JSON, and the rest open ADocSummary. Back relaunches ABiblioMultiple
 * and finishes this screen.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.adapters.DBiblioMultipleLista;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.BiblioMultiListe;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.parsers.DocumentParser;
import it.zalrotia.mylib.bean.parsers.DocumentParserOpac;
import it.zalrotia.mylib.bean.parsers.DocumentParserSY;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.intents.IntentExtender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABiblioMultipleLista extends MSActivity {
	
	/**
	 * Stays null when the extra is missing or cannot be parsed, which leads to the empty-list
	 * toast.
	 */
	JSONArray json = null;
	DBiblioMultipleLista jSONAdapter;
	private ListView listViewDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibliomultiple_lista);
		
		Intent intent = getIntent();
		String titolo = intent.getStringExtra("titolo");
		String colore = intent.getStringExtra("colore");
		String descr= intent.getStringExtra("ds");
		intent.getStringExtra("link");
		if(intent.getStringExtra("biblioLista")!=null)
		{		
			try {
				json = new JSONArray(intent.getStringExtra("biblioLista"));
			} catch (JSONException e) {
				SLog.e("Parse biblioLista error", e);
			}
		}
		
		
		TextView title = (TextView) findViewById(R.id.title);
    	TextView desc = (TextView) findViewById(R.id.desc);
    	
    	title.setText(titolo);
    	if(colore!=null && !colore.isEmpty()){
    		// Color.parseColor expects strings such as "#RRGGBB" or a named colour.
    		title.setTextColor(Color.parseColor(colore));
    	}else {
    		title.setTextColor(getResources().getColor(R.color.OrangeRed));
    	}
		
    	if(descr!=null && !descr.isEmpty()){
    		desc.setText(descr);
    	}else{
    		// GONE also removes the description's space from the layout.
    		desc.setVisibility(View.GONE);
    	}
		
		if(json!=null && json.length()!=0)
		{
			if (listViewDoc == null)
				listViewDoc = (ListView) findViewById(R.id.listViewDoc);
			jSONAdapter = new DBiblioMultipleLista(this, json);
			listViewDoc.setAdapter(jSONAdapter);
			listViewDoc.setClickable(true);
			listViewDoc.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The parser is picked on every tap, so it follows the current profile.
					DocumentParser docParser = Profile.isZalrotiaYOU() ? new DocumentParserSY() : new DocumentParserOpac();
					try {
						Document document = docParser.fromJSON(json.getJSONObject(position));
						if (document.isEdsDoc()) {
							Intent intent = IntentExtender.build(ABiblioMultipleLista.this, AEDSDetail.class);
							// org.json returns the stored object, so the "isInBib0" flag is
							// written into the json entry itself and is still there on later taps.
							JSONObject js = json.getJSONObject(position);
							js.put("isInBib0", true);
							intent.putExtra("edsTitle", js.toString());
							startActivity(intent);
						} else {
							Intent intent = IntentExtender.build(ABiblioMultipleLista.this, ADocSummary.class);
							// An empty BiblioMultiListe is attached before the document is passed
							// as an extra.
							document.addBiblioMultiListe(new BiblioMultiListe());
							intent.putExtra("document", document);
							startActivity(intent);
						}
						
					} catch (JSONException e) {
						SLog.e("Parse document error", e);
					}
					
				}});
		} else {
			// No adapter is set in this case, so the list stays blank.
			Talk.lToast(ABiblioMultipleLista.this, R.string.slListEmpty);
		}			
	}
	
	@Override
	public void onBackPressed() {
		doBack(null);
	}

	public void doBack(View v) {
		// Starts ABiblioMultiple explicitly instead of using the default back-stack pop.
		startActivity(new Intent(this, ABiblioMultiple.class));
		finish();
	}
}
