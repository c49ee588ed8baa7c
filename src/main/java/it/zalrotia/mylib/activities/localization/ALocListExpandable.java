/*
 * Shows the profile's localizations grouped under their systems in an expandable list, with a
 * first synthetic "tutte" group. onCreate reads localizations and systems from Profile, drops
 * hidden systems and hidden or virtual localizations, and finishes with RESULT_CANCELED when
 * Profile returns none. prepareListData then builds the children of each group and removes empty
 * groups, before the adapter is built. Tapping a child opens ALocDetail for its code, and typing
 * in the search field filters through the adapter.
 */
package it.zalrotia.mylib.activities.localization;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ALocFavourites;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.LocSystem;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ALocListExpandable extends MSActivity {
	public static final String SEL_LOCS = "sel_locs";
	public static final String SEL_RESULT = "sel_result";
	List<Localization> locs;
	List<LocSystem> systs;
	/**
	 * Keyed by system code, and after prepareListData it holds only systems that have at least one
	 * localization.
	 */
	HashMap<String, List<Localization>> locsChild;
	
	private ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    
//    ------------------------------------ Filter For Search --------------------------------------------------- 
    private final TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable ss) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change passes the whole current text, not just the edited part, to the
			// adapter's filter.
			ALocListExpandable.this.listAdapter.filterData(s);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localization_system_list);
		
		locs = Profile.getLocs();
		systs = new ArrayList<LocSystem>();
		// The synthetic group gathers every remaining localization in prepareListData, but only
		// when its getLocs() returns null.
		LocSystem All= new LocSystem("tutte",getString(R.string.tutte));
		systs.add(All);
		systs.addAll(Profile.getSystems());
		List<String> systsNODisp = Profile.getSystemsNODisp();
		systsNODisp = new ArrayList<String>(systsNODisp);
		ArrayList<LocSystem> finalSYSList = new ArrayList<>();
		for(LocSystem s :systs){
			// The same hidden-code list also removes the "tutte" group if it contains "tutte".
			if(!systsNODisp.contains(s.getCd())){
				finalSYSList.add(s);
			}else
				Log.i("Sys removed:", s.getCd());
		}
		
		systs = finalSYSList;
		// Checked before the filtering below, so that filtering can still leave the list empty
		// without finishing.
		if (locs == null || locs.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		List<Localization> finalLOCList = new ArrayList<>();
		for(int i=0;i<locs.size();i++){
			Localization loc = locs.get(i);
			String cd = loc.getCd();
			// A code such as "AB$1" is dropped when getNoVirtualiInPreferite() is true, and any
			// code listed among the hidden system codes is dropped too.
			if(systsNODisp.contains(locs.get(i).getCd()) || (locs.get(i).getCd().contains("$") && Profile.getNoVirtualiInPreferite())){
				Log.i("Loc removed:", cd);
				continue;
			}
			finalLOCList.add(loc);
		}	
		locs = finalLOCList;
		
		// The system-map button is shown only for the BUS pole, compared without case.
		if (Profile.cdPolo().equalsIgnoreCase("BUS")) {
			final ImageButton sy = (ImageButton) findViewById(R.id.listMapAll);
			sy.setVisibility(View.VISIBLE);
			sy.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(ALocListExpandable.this, ALocListWebSY.class);
					startActivity(intent);
				}
			});
		}
		final ImageButton mapAll = (ImageButton) findViewById(R.id.locMapAll);
		// The first localization with both latitude and longitude makes the button visible;
		// otherwise it keeps its layout visibility, though its listener is still set.
		for (Localization loc : locs) {
			if (loc.getLatitude() != null && loc.getLongitude() != null) {
				mapAll.setVisibility(View.VISIBLE);
				break;
			}
		}
		mapAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(ALocListExpandable.this, ALocMapView.class);
				startActivity(intent);
			}
		});
		// get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
 
        // preparing list data
        prepareListData();
 
        // systs has been pruned by prepareListData so that its groups match the keys of locsChild.
        listAdapter = new ExpandableListAdapter(this, systs, locsChild);
 
        // setting list adapter
        expListView.setAdapter(listAdapter);
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			 
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            	final Intent intent = new Intent(ALocListExpandable.this, ALocDetail.class);
            	intent.putExtra("cd", listAdapter.getChild(groupPosition, childPosition).getCd());
				startActivity(intent);
                // Returning false leaves the click marked as not handled.
                return false;
            }
        });
        
        final EditText text = (EditText) findView(R.id.searchtext);
        text.addTextChangedListener(searchWatcher);
    }

	/**
	 * Fills locsChild for each system by matching its codes against locs, ignoring case.
	 */
	private void prepareListData() {
        locsChild = new HashMap<String, List<Localization>>(); 
        // Adding child data
        for(int i=0;i<systs.size();i++){
        	LocSystem s = systs.get(i);
        	String[] sysCds = s.getLocs();
        	List<Localization> top250 = new ArrayList<Localization>();
        	if(sysCds!=null){
	        	for(int j=0;j<sysCds.length;j++){
	        		String cd = sysCds[j]; 
	        		for(Localization l:locs){
	        			// A code that appears twice in sysCds adds the same localization twice.
	        			if(cd.equalsIgnoreCase(l.getCd())){
	        				top250.add(l);
	        			}
	        		}
	        	}
        	}else{
        		if(s.getCd().equals("tutte")){
        			for(Localization l:locs){ 
	        			top250.add(l);
	        		}
        		}
        	}
        	if(top250.size()>0){
        		locsChild.put(s.getCd(), top250);
        	}else{
        		// Stepping i back keeps the next system, which shifts into this index, from being
        		// skipped: removing index 2 sets i to 1, and the loop's increment then checks
        		// index 2 again.
        		systs.remove(i);
        		i--;
        	}
        }
	}
	public void switchSearc(View v) {
		EditText txt = (EditText)findView(R.id.searchtext);
		if(txt.getVisibility()==View.GONE)
		{
			txt.setVisibility(View.VISIBLE);
		}
		else
		{
			// Clearing the text fires the watcher with an empty string, which resets the filter
			// before the field hides.
			txt.setText("");
			txt.setVisibility(View.GONE);
		}
	}
	public void doBack(View view) {
		onBackPressed();
	}
	
	public void onBiblioPref(View v){
		final Intent intent = new Intent(this, ALocFavourites.class);
		startActivity(intent);	
	}

}
