package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.NamedSearch;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;

import java.util.List;

/**
 * Activity utilizzato per l'esplorazione del catalogo.
 */
public class AEsplora extends MSActivity {

	private ListView listView;

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esplora);
        
        // Configure search boxes
        listView = (ListView) findView(R.id.listView);

        //SEARCH TITOLO
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView=(SearchView) findViewById(R.id.searchBar);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        hideKeyboard(this);
    }

    @Override
	protected void onStart() {
    	Button[] buttons = new Button[20];
    	final List<NamedSearch> namedSearchOptions = Profile.getNamedSearchOptions();
    	for (int i=0; i<namedSearchOptions.size(); i++) {
    		final NamedSearch namedSearch = namedSearchOptions.get(i);
    		int id = getResources().getIdentifier("context_"+(i+1), "id", R.class.getPackage().getName());
        	buttons[i] = (Button) findViewById(id);
        	((View)buttons[i].getParent()).setVisibility(View.VISIBLE);
        	buttons[i].setVisibility(View.VISIBLE);
        	buttons[i].setText(namedSearch.getDs());
        	buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doNamedSearch(namedSearch);
				}
			} );
        }
		super.onStart();
	}

	/** builds the optionsMenu. The resulting optionsMenu is a searchBar for fulltext searches	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchBar = (SearchView) menu.findItem(R.id.searchBar).getActionView();
        searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchBar.setIconifiedByDefault(false);
		return true;
    }

    public void onSelectDigitalElement(View v) {}
    
    /** builds and executes a search en masse to retrieve objects matching the named search description */
	public void doNamedSearch(NamedSearch namedSearch) {
		doNamedSearch(null, namedSearch);
	}

	/** builds and executes a search en masse to retrieve objects matching the named description. If the query string is not null, the query string is added to the search */
	public void doNamedSearch(String query, NamedSearch namedSearch) {
		Preferences.setSearchFilter(null);
        Intent intent = new Intent(this, ASearchResult.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra("SORTING", 3);
        intent.putExtra("NAMEDSEARCH", namedSearch.getCd()+"$"+namedSearch.getDs());
        if (query!=null)
        	intent.putExtra(SearchManager.QUERY, query);
        startActivity(intent);
	}

    public void doBack(View v) {
		finish();
	}
}
