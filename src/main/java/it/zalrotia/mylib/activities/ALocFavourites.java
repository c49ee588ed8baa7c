/*
 * Shows the user's favourite libraries, stored in preferences as a JSON array, or a "no
 * favourites" label when there are none. onCreate parses the array from Preferences.getPrefLibs.
 * onResume re-inflates the layout and reloads the array from LibraryUserPrefs.getBiblioPREF, so
 * the list is rebuilt each time the screen returns to the foreground, for example after ALocList.
 * doFAB opens ALocList and passes the current selection as "sel_locs".
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocList;
import it.zalrotia.mylib.adapters.DLocFavourites;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.LibraryUserPrefs;
import it.zalrotia.mylib.control.Preferences;

import org.json.JSONArray;
import org.json.JSONException;

public class ALocFavourites  extends MSActivity {
	
	DLocFavourites jsonAdapter;
	JSONArray jsonArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loc_favourites);
		// If the stored text is not a valid JSON array, onCreate returns before binding anything;
		// onResume still runs afterwards and builds the screen.
		try {
			// Preferenze lette dalle SharedPreferences Android
			jsonArray = new JSONArray(Preferences.getPrefLibs()); 
		
		} catch (JSONException e) {
			return;
		}
		ListView list = (ListView)findViewById(R.id.listViewBiblioFavourites);
		jsonAdapter = new DLocFavourites(ALocFavourites.this, jsonArray);
		TextView no_preferiti = (TextView)findViewById(R.id.no_biblio_pref);
		try {
			// Here an empty array, or any array whose first element is "", counts as no
			// favourites. For example, both [] and ["", "x"] show the label.
			if(jsonArray == null || jsonArray.length() == 0 || (jsonArray.getString(0).equals(""))) {
				no_preferiti.setVisibility(View.VISIBLE);
			}else {
				no_preferiti.setVisibility(View.GONE);
				list.setAdapter(jsonAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
    public void doBack(View v){
		onBackPressed();
	}
	
	
public void doFAB(View v){
		
		Intent lIntent = new Intent(ALocFavourites.this, ALocList.class);
		lIntent.putExtra("sel_locs", Preferences.getPrefLibs());
		startActivity(lIntent);

	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// Re-inflating replaces the views set up in onCreate, so the list and label are looked up
		// again below.
		setContentView(R.layout.loc_favourites);
		jsonArray = LibraryUserPrefs.getBiblioPREF();
		ListView list = (ListView)findViewById(R.id.listViewBiblioFavourites);
		jsonAdapter = new DLocFavourites(ALocFavourites.this, jsonArray);
		TextView no_preferiti = (TextView)findViewById(R.id.no_biblio_pref);
		try {
			// Unlike onCreate, an empty first element counts as "none" only when it is the sole
			// element: [""] shows the label, but ["", "x"] shows the list.
			if(jsonArray == null || jsonArray.length() == 0 || (jsonArray.getString(0).equals("") && jsonArray.length() == 1)) {
				no_preferiti.setVisibility(View.VISIBLE);
			}else {
				no_preferiti.setVisibility(View.GONE);
				list.setAdapter(jsonAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
