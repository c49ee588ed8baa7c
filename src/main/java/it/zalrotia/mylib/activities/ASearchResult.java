/*
 * Runs a catalogue search and shows the matching documents in a list, in one of three modes chosen
 * in onCreate from the starting intent: reading suggestions, a named search, or a plain text
 * search. handleSearch builds SearchParams from the intent, or from myParams once the facets or
 * advanced screen has returned them, and starts SearchTask. In the background SearchTask builds a
 * signed query URI and falls back to Searcher.work when the server call fails. onPostExecute
 * either shows a no-results or error dialog, or stores the result in status and calls populate to
 * fill the ListView. SearchTask also rebuilds facetsList and sends a local "facets-updated"
 * broadcast, and the receiver registered in onCreate answers it by redrawing the horizontal facet
 * strip.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.SearchRecentSuggestions;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.adapters.DDocument;
import it.zalrotia.mylib.adapters.DFacetScrollAdapter;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.NamedSearch;
import it.zalrotia.mylib.bean.SearchBean;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.bean.SearchResult;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Searcher;
import it.zalrotia.mylib.control.SuggestionProvider;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.interfaces.WSConstants;
import it.zalrotia.mylib.util.ListViewUtility;
import it.zalrotia.mylib.util.Network;
import it.zalrotia.mylib.util.Signature;
import it.zalrotia.mylib.view.StarSwitch;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ASearchResult extends MSActivity {

	/**
	 * Assigned only in populate, so it stays null until a result has been shown; onResume,
	 * onRestart, onPause and onDestroy all allow for that.
	 */
	protected ListView listView;
	/**
	 * Saved in onPause and reapplied in populate, so a list rebuilt on return keeps its scroll;
	 * doSearch clears it so a fresh search starts at the top.
	 */
	Parcelable scrollPosition = null;

	/**
	 * Last successful result together with the params that produced it; set in onPostExecute or
	 * recovered after a configuration change, and read by doFacet, doAdvanced, doSearchEDS and
	 * onActivityResult.
	 */
	private SearchBean status;
	private boolean isNamedSearch = false;
	boolean isSuggLettura;

	/**
	 * Facets that were active in the last request; replaced in doInBackground, trimmed in populate
	 * of those the server rejected, and displayed by updateFacets.
	 */
	public ArrayList<SearchParams.StatusFacet> facetsList = new ArrayList<>();

	/**
	 * The first onPause after it is set resets it, so only one scroll save is skipped.
	 */
	boolean newSearch = false; //is a new search (so don't keep old ListView)

	String titolo, descrizione;

	DFacetScrollAdapter dFacetScrollAdapter;

	/**
	 * handleSearch starts SearchTask only while this is true; handleContextedSearch sets it back
	 * to true.
	 */
	boolean doSearch = true;

	NamedSearch namedSearch; //used only if isNamedSearch
	/**
	 * SearchTask uses it as the context for its local broadcast, because the task cannot rely on
	 * an outer activity that may be gone.
	 */
	public static WeakReference<Activity> mActivity; //WeakReference to the parent activity (this)
	/**
	 * Taken from the "query" extra in onCreate or from NAMEDSEARCH in handleContextedSearch;
	 * populate shows the EDS button only when it is non-null.
	 */
	static String searchName;

	/**
	 * Params returned by the facets or advanced screen through onActivityResult; while non-null,
	 * handleSearch uses them instead of rebuilding params from the intent. doSearch and
	 * doSearchEDS clear it.
	 */
	SearchParams myParams;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy; it stays null when onCreate
	 * returns early with a recovered status.
	 */
	BroadcastReceiver mMessageReceiver;

	/**
	 * Copies every facet except the one at position, e.g. facets [A,B,C] with position 1 give
	 * [A,C]; a position out of range removes nothing and null facets give an empty list. The new
	 * list replaces the facets of lastParams in place and is also set on a new SearchParams, which
	 * goes into the intent as SEARCH_PARAMS with its other fields left at their constructor
	 * values.
	 */
	public static Intent removeFacet(int position , Intent intent, SearchParams lastParams){
		SearchParams newParams  = new SearchParams();
		ArrayList<SearchParams.StatusFacet> lastFacets = lastParams.getFacets();
		ArrayList<SearchParams.StatusFacet> newFacets = new ArrayList<>();
		if(lastFacets != null)for(int k = 0; k < lastFacets.size(); k++){
			SearchParams.StatusFacet e = lastFacets.get(k);
			if(k != position)
				newFacets.add(e);
		}

		lastParams.setFacets(newFacets);
		newParams.setFacets(newFacets);
		intent.putExtra("SEARCH_PARAMS", newParams);
		return intent;
	}

	@Override
	protected void onResume(){
		// notifyDataSetChanged redraws the rows from the adapter's current data, so changes made
		// while this screen was hidden become visible.
		if(listView != null) {
			DDocument adapter = ((DDocument) listView.getAdapter());

			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		Intent i = getIntent();
		// Runs on every resume, so returning from another screen searches again; onActivityResult
		// runs before onResume, so params it stored in myParams are already in place here.
		handleSearch(getIntent());

		ImageButton sortButton = ( ImageButton ) findViewById(R.id.sortButton);

		super.onResume();
	}//onResume

	/**
	 * Rebuilds the horizontal facet strip from facetsList. If the adapter constructor throws
	 * NullPointerException with myParams, it is built again with null params so the strip still
	 * appears.
	 */
	protected void updateFacets(){
		findView(R.id.facetHorList).setVisibility(View.VISIBLE);

		try {
			dFacetScrollAdapter = new DFacetScrollAdapter(facetsList, ASearchResult.this, myParams);
		}catch (NullPointerException e){
			e.printStackTrace();
			dFacetScrollAdapter = new DFacetScrollAdapter(facetsList, ASearchResult.this, null);
		}

		RecyclerView horizontalList = (RecyclerView) findView(R.id.facetHorList);

		horizontalList.setAdapter(dFacetScrollAdapter);
		RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(ASearchResult.this, RecyclerView.HORIZONTAL, false);
		horizontalList.setLayoutManager(horizontalLayoutManager);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that any SearchTask started later can reach this instance
		// through the weak reference.
		mActivity = new WeakReference<Activity>(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_result);
		// Clears the one-time preferred-library filter kept in Preferences each time this screen
		// is created.
		Preferences.filterByPrefLibsThisTime = null;

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchBar = ( SearchView ) findViewById(R.id.searchBar);
		searchBar.setIconified(true);
		searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchBar.setIconifiedByDefault(false);

		searchName =(getIntent().getStringExtra("query"));
		myParams = null;

		// Reading-suggestion mode hides sorting and the search bar and shows the suggestion's
		// title, description and author block; tapping the author opens AConsigliLettura with the
		// entity id from SDL_ID_ENT.
		if( this.getIntent().hasExtra( "SUGGLETTURA" ) ) {
			isNamedSearch = false;
			isSuggLettura = true;
			((ImageButton) findView(R.id.sortButton)).setVisibility(View.GONE);
			((LinearLayout) findView(R.id.dettagliConsigli)).setVisibility( View.VISIBLE );
			findView(R.id.searchBar).setVisibility( View.GONE );

			titolo = getIntent().getStringExtra("SDL_TITOLO");
			descrizione = getIntent().getStringExtra("SDL_DS");

			String autore = getIntent().getStringExtra("SDL_AUTORE");
			final String idEntita = getIntent().getStringExtra("SDL_ID_ENT");

			((TextView)findViewById(R.id.consLettTit)).setText( titolo );

			TextView desc = ((TextView)findViewById(R.id.consLettDesc));

			// An empty or missing description hides its view instead of showing a blank line.
			if( descrizione == null || descrizione.isEmpty() ) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setText(descrizione);
			}

			TextView aut = ((TextView)findViewById(R.id.consLettAut));

			if( autore == null || autore.isEmpty() ) {
				findView( R.id.bloccoAutore ).setVisibility( View.GONE );
			} else {
				aut.setText(autore);
				aut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ASearchResult.this, AConsigliLettura.class);
						i.putExtra( "autore", idEntita );
						startActivity(i);
					}
				});
			}

		} else if (getIntent().hasExtra("NAMEDSEARCH")) {
			isNamedSearch = true;
			// The extra has the form "cd$ds", split on a literal '$'; it needs text on both sides
			// of the '$', otherwise values[1] does not exist and reading it throws.
			String [] values = getIntent().getStringExtra("NAMEDSEARCH").split("\\$");
			namedSearch = new NamedSearch(values[0], values[1]);

			searchBar.setQueryHint( getString(R.string.cerca_in) + " " + namedSearch.getDs().toLowerCase() );

			findViewById( R.id.title_classic ).setVisibility( View.INVISIBLE );
			findViewById( R.id.title_container ).setVisibility( View.VISIBLE );
			( (TextView)findViewById( R.id.search_context ) ).setText( namedSearch.getDs() );

		}else{
			isNamedSearch = false;

			// In plain mode the query is copied into the search bar unless the caller asked for
			// hideSearch.
			if(!getIntent().getBooleanExtra("hideSearch", false))
				searchBar.setQuery(searchName, false);
		}
		
		// With this key mode, typing on this screen starts a local search.
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

		// recover status instance
		try {
			// After a configuration change the previous SearchBean is returned here, and the list
			// is rebuilt from it directly. The early return skips analytics and receiver
			// registration, and onDestroy allows for the null receiver.
			status = ( SearchBean ) getLastCustomNonConfigurationInstance();
			if (status != null) {
				populate();
				return;
			}
		}catch (Exception e){
			e.printStackTrace();
			finish();
		}
		

		//send Analytics
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getLocalClassName());
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Ricerca");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


		// LocalBroadcastManager delivers to receivers on the main thread, so updateFacets can
		// touch views even though SearchTask sends the broadcast from its background thread.
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateFacets();

			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("facets-updated"));

	}//onCreate

	@Override
	protected void onNewIntent(  Intent intent  ) {
		super.onNewIntent( intent );
		// Replacing the stored intent makes later getIntent calls, in onResume and in the dialogs
		// of onPostExecute, see the new query.
		setIntent( intent );
		handleSearch( intent );

	} //onNewIntent

	@Override
	protected void onPause(){
		super.onPause();

		// After doSearch has set newSearch, the old list's scroll is not saved, so the new results
		// are not restored to a stale position.
		if( ! newSearch ) {
			try{
				scrollPosition = listView.onSaveInstanceState();
			}catch (NullPointerException e){
				e.printStackTrace(); //in case of an activity destroyed
			}
		}else
			newSearch = false;
	}

	@Override
	protected void onRestart(){
		// Same refresh as in onResume, for a return from the stopped state.
		if( listView != null) {
			DDocument adapter = ((DDocument) listView.getAdapter());

			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent result ) {
		super.onActivityResult( requestCode, resultCode, result );

		// Results without SEARCH_PARAMS, and RESULT_CANCELED (0), leave myParams unchanged, so the
		// next onResume repeats the previous search.
		if ( result == null || ! result.hasExtra( "SEARCH_PARAMS" ))
			return;

		if ( resultCode == 0 ) // Return, nothing to do
			return;

		SearchParams params = (SearchParams) result.getParcelableExtra( "SEARCH_PARAMS" );

		// Puts the current facet groups and params into this activity's intent, which requires
		// status to be non-null. The returned params are kept in myParams, and the following
		// onResume passes them to handleSearch.
		Intent intent = getIntent();
		intent.putExtra( "facetGroups", status.documents.getFacets() );
		intent.putExtra( "SEARCH_PARAMS", status.params );
		setIntent( intent );

		myParams = params;

	} //onActivityResult

	/**
	 * When myParams is set, the intent must carry extras. A non-empty "query" extra overrides only
	 * the query of myParams, and every other setting from the facets or advanced screen is kept.
	 */
	protected void handleSearch( Intent intent ) {
		SearchParams params = new SearchParams ( intent );

		if (myParams != null) {
			String query = intent.getExtras().getString("query");
			if(query != null && ! query.isEmpty()) {
				myParams.setQuery(query);
			}
			params = myParams;
		}

		// Only ACTION_SEARCH intents run a search; any other action opens the system search UI
		// through onSearchRequested.
		if (Intent.ACTION_SEARCH.equals( intent.getAction() )) {
			String query = params.getQuery();

			if(isNamedSearch)
				params.setNamedSearchCd( namedSearch.getCd() );

			// A blank query ends the activity with a toast in plain mode only; named searches and
			// reading suggestions may run without text.
			if( Strings.isBlank( query ) && ( !isNamedSearch )&& (!isSuggLettura) ) {
				Toast.makeText( this, R.string.searchInputNoText, Toast.LENGTH_SHORT ).show();
				finish();
				return;
			}

			//Use firebase for search analytics
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			Bundle bundle = new Bundle();
			bundle.putString (FirebaseAnalytics.Param.SEARCH_TERM, query);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

			// The search result arrives later in onPostExecute; returning here avoids falling
			// through to onSearchRequested.
			if(doSearch)
				new SearchTask().execute( params );
			return;
			
		} else {
			onSearchRequested();
		}
		
	} //handleSearch

	/**
	 * A non-empty NAMEDSEARCH extra replaces searchName, and doSearch is forced back to true so
	 * the following handleSearch actually starts a task.
	 */
	protected void handleContextedSearch( Intent intent ) {
		if( intent.hasExtra( "NAMEDSEARCH" ) && ! intent.getStringExtra( "NAMEDSEARCH" ).isEmpty() )
			searchName = (intent.getStringExtra("NAMEDSEARCH"));
		doSearch = true;
		handleSearch( intent );
	} //handleContextedSearch

	
	/**
	 * Does nothing until a search has succeeded or a status has been recovered.
	 */
	protected void populate() {
		if (status == null) return;
		populate( status.documents, status.params );
	} //populate

	private void populate( SearchResult docs, SearchParams params ) {

		SLog.d ("populating list");
		
		DDocument.doStarCheckOnly( docs.get() );

		// Each rejected facet arrives as "groupCd:idTerm", e.g. "AUT:12", and the matching entry
		// in facetsList (groupCd "AUT", idTerm 12) is removed with a snackbar. The part after ':'
		// must parse as an integer.
		List<String> koFacets = docs.getKoFacets();
		if( (koFacets != null) && (koFacets.size() != 0) ) {

			for( String e : koFacets){
				String [] spl = e.split(":");
				for(int i = 0; i < facetsList.size(); i++){
					if( facetsList.get(i).groupCd.equals(  spl[0] )  && facetsList.get(i).idTerm ==  Integer.parseInt( spl[1] )  ) {
						facetsList.remove(i);
						Snackbar.make(getContentView(), getResources().getString(R.string.filtri_rimossi), Snackbar.LENGTH_LONG).show();
					}//if
				}
			}

		}

		// Same fallback as in updateFacets when the adapter rejects myParams.
		try {
			dFacetScrollAdapter = new DFacetScrollAdapter(facetsList, ASearchResult.this, myParams);
		}catch (NullPointerException e){
			e.printStackTrace();
			dFacetScrollAdapter = new DFacetScrollAdapter(facetsList, ASearchResult.this, null);
		}

		// A non-blank query is shown in the title and, unless hideSearch is set, saved to recent
		// suggestions, but only when the SEARCH module is active.
		if ( params != null && Strings.isNotBlank ( params.getQuery() ) ) {
			if( Profile.isModActive(Profile.Module.SEARCH) ) {
				if (! getIntent().getBooleanExtra("hideSearch", false)) {
					// Mode 1 is SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES, which
					// stores only the query line; it has to match the mode the provider was set up
					// with.
					SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
							this, SuggestionProvider.getAuthority(this), 1
					);
					suggestions.saveRecentQuery(params.getQuery(), null);
				}

				String query = params.getQuery();
				setTitle(getString(R.string.dlHaiCercato) + " " + query);
			}

		}

		ImageButton searchEDSButton = (ImageButton) findView ( R.id.searchEDSButton );

		// populate never hides this button, so it keeps whatever visibility it had when none of
		// these conditions holds.
		if( Profile.isModActive(Profile.Module.EDSSEARCH) && (searchName != null) &&(!isSuggLettura)  ) {
			searchEDSButton.setVisibility(View.VISIBLE);
			searchEDSButton.setClickable(true);
		}

		ImageButton facetButton = (ImageButton) findView (R.id.facetButton);
		// The facet button appears only when the result actually carries facets and the FACCETTE
		// module is active.
		if( Profile.isModActive(Profile.Module.FACCETTE) && ( docs.facetSize() != 0 ) && ( !isSuggLettura ) ) {
			facetButton.setVisibility(View.VISIBLE);
			facetButton.setClickable(true);
		} else
			facetButton.setVisibility(View.GONE);

		ImageButton sortButton = (ImageButton) findView(R.id.sortButton);
		if( Profile.isModActive(Profile.Module.SORTING) && ( !isSuggLettura ) ) {
			sortButton.setVisibility(View.VISIBLE);
			sortButton.setClickable(true);
		} else
			sortButton.setVisibility(View.GONE);

		listView = ( ListView ) findViewById( R.id.listView );

		// A new adapter is built on every populate, and the saved scroll state is applied after
		// setAdapter so that it affects the new rows.
		DDocument adapter = new DDocument ( this, docs );

		listView.setAdapter( adapter );

		if(scrollPosition != null){
			listView.onRestoreInstanceState(scrollPosition);
		}

		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View v, int pos, long id ) {

				// Opens the summary for the tapped row and passes its list position along with the
				// document.
				Document d = ( Document ) listView.getAdapter().getItem( pos );
				if( d == null ) return;
				Intent intent = IntentExtender.build( ASearchResult.this, ADocSummary.class );
				intent.putExtra( "document", d);
				intent.putExtra( "position", pos);
				startActivity( intent );
			} //onItemClick

		});

		registerForContextMenu( listView );
		// Sizes the ListView to the total height of its rows.
		ListViewUtility.setListViewHeightBasedOnChildren( listView );

	} //populate

	//Start the Facets Activity
	public void doFacet(View v) {
		// The result comes back through onActivityResult with request code 0. An exception here,
		// such as a null status before any result, is caught so the tap simply does nothing.
		try {
			Intent intent = new Intent(this, ASearchFacets.class);

			intent.putExtra("facetGroups", status.documents.getFacets());
			intent.putExtra("SEARCH_PARAMS", status.params);

			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_up, 0);
		}catch (Exception e){e.printStackTrace();}
	} //doFacet

	//Start the Advanced Search Activity
	public void doAdvanced(View v) {
		// Nothing to refine before a search has succeeded.
		if( status == null ) return;

		Intent intent = new Intent( this, ASearchAdvanced.class );
		intent.putExtra( "SEARCH_PARAMS", status.params );

		startActivityForResult( intent, 0 );
		overridePendingTransition( R.anim.slide_up, 0 );
	} //doAdvanced

	/**
	 * Drops params kept from the facets or advanced screens and the scroll position, then opens
	 * the search UI for a fresh query.
	 */
	public void doSearch(View v){
		myParams = null;
		scrollPosition = null;
		newSearch = true;
		this.onSearchRequested();
	}

	/**
	 * Reads status, so it requires a result to have been shown.
	 */
	public void doSearchEDS(View v){
		myParams = null;
		Intent intent= new Intent(this, AEDSSearch.class);
		intent.putExtra("searchQuery", status.params.getQuery());
		startActivity(intent);
	}

	public void doBack(View v){
		finish();
	}

	@Override
	public void onCreateContextMenu(  ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo  ) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.document_list, menu );

		AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) menuInfo;
		Document doc = ( Document ) listView.getAdapter().getItem( info.position );
		menu.setHeaderTitle( doc.getTitle() );

		StarSwitch starSwitch = ( StarSwitch ) info.targetView.findViewById( R.id.dlStar );

		if ( starSwitch.isChecked() )
			menu.removeItem( R.id.addToList );
		else
			menu.removeItem( R.id.removeFromList );

	} //onCreateContextMenu

	@Override
	public boolean onContextItemSelected(  MenuItem item  ) {
		AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) item.getMenuInfo();
		Document doc = ( Document ) listView.getAdapter().getItem( info.position );
		Toast toast = null;
		View targetView = info.targetView;

		if ( targetView == null )
			return false;

		StarSwitch starSwitch = ( StarSwitch ) targetView.findViewById ( R.id.dlStar );

		// The star in the row is toggled and a toast shown only when the helper reports success,
		// so the row stays in step with the list.
		if ( item.getItemId() == R.id.addToList ) {
			if ( helper.addToList( doc, true ) ) {
				toast = Toast.makeText( this, R.string.lists_added, Toast.LENGTH_SHORT );
				starSwitch.toggle();
			}

		} else if ( item.getItemId() == R.id.removeFromList ) {
			if ( helper.removeFromList( doc, true ) ) {
				toast = Toast.makeText( this, R.string.lists_removed, Toast.LENGTH_SHORT );
				starSwitch.toggle();
			}

		} else if ( item.getItemId() == R.id.detail ) {
			Intent intent;

			intent = IntentExtender.build( this, ADocSummary.class );
			intent.putExtra( "document", doc );
			startActivity( intent );

		} else
			return super.onContextItemSelected( item );
		
		if ( toast != null ) {
			toast.show();
		}
		
		return true;
	} //onContextItemSelected

	@Override
	public void onDestroy() {
		
		if ( listView != null ) {
			// Detaching the adapter on destroy releases the rows and the result they hold.
			listView.setAdapter( null );
		}
		
		if ( mMessageReceiver != null ) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		}

		super.onDestroy();
	} //onDestroy
	

	/**
	 * onPreExecute runs on the UI thread, then doInBackground builds and sends the request off it,
	 * then onPostExecute shows the outcome, or onCancelled finishes the activity.
	 */
	private class SearchTask extends AsyncTask<SearchParams, Void, SearchResult> {

		protected SearchParams params;
		public Dialog dialog;

		@Override
		protected void onPreExecute() {

			// When there is no network, an alert is shown whose action cancels the task and closes
			// the screen if there are no earlier results to fall back on.
			if ( ! Network.checkStatusWithDialog( ASearchResult.this ) ) {
				Talk.alert( ASearchResult.this, null, R.string.connectionError, new Runnable() {
					@Override
					public void run() {
						SearchTask.this.cancel( true );
						if ( status == null ) { ASearchResult.this.finish(); } 
					}
				});
			}
			
			try {
				// Shows the progress dialog and makes it non-cancelable; any exception while
				// showing it, for example because the window is gone, is caught and the search
				// goes on without it.
				if ( dialog == null || dialog.isShowing() )
					dialog = ProgressDialog.show( ASearchResult.this, "", getString( R.string.searchWait ), true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel( DialogInterface cancelledDialog ) {
							SearchTask.this.cancel( true );
						}
					});
				dialog.setCancelable( false );
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}


		@Override
		protected SearchResult doInBackground( SearchParams... params ) {
			// Cancelling with no params leads to onCancelled, which finishes the activity.
			if ( params == null || params.length == 0 ) {
				cancel( true );
				return null;
			}

			// Reading-suggestion mode asks the server for a list instead of running a query. The
			// builder holds only query parameters, so its text starts with '?', giving serverURL +
			// "/pda.do?format=rosterBib0&idBib0=<id>". Any failure returns null, and onPostExecute
			// reports that as an error.
			if( isSuggLettura ) {
				String toSearch;

				Uri.Builder tosend = new Uri.Builder();
				tosend.appendQueryParameter( "format", "rosterBib0" );
				tosend.appendQueryParameter("idBib0", getIntent().getStringExtra("idBib0"));

				URL url = null;

				try {
					url = new URL(Profile.serverURL().concat("/pda.do").concat(tosend.toString()));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				try {
					toSearch = Strings.fetchFromStream(url, Strings.UTF8);
					JSONObject tmpobj = new JSONObject(toSearch);
					return new SearchResult(tmpobj);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			this.params = params[0];
			
			if ( isCancelled() )
				return null;
			
			SLog.d( "Query: " + this.params.getQuery() );
			SLog.d( "Field: " + this.params.getField() );
			SLog.d( "Sorting: " + this.params.getSorting() );
			SLog.d( "NamedSearch: " + this.params.getNamedSearchCd() );

			Uri.Builder uri = new Uri.Builder();

			StringBuilder query = new StringBuilder();

			// The query gets a prefix: "ISBN:" for an ISBN field, and "LIBERA:" when there is no
			// field and this is not a named search; e.g. a plain query "dante" becomes
			// "LIBERA:dante".
			if( this.params.isISBN( this.params.getField() ) ) {
				query.append( "ISBN:" );
			}

			if ( this.params.getField() == null && ( ! ASearchResult.this.isNamedSearch ) ) {
				query.append( "LIBERA:" );
			}

			StringBuilder facets = new StringBuilder();

			if( this.params.getQuery() != null ) {
				query.append( this.params.getQuery() );
			}

			// Active facets are joined as "groupCd:idTerm," including a trailing comma, e.g.
			// "AUT:3,LIN:7," for two facets, and sent as qfacet; facetsList is replaced with
			// exactly those facets.
			facetsList = new ArrayList<>();
			if( this.params.getActiveFacetCount() > 0 ) {
				for( SearchParams.StatusFacet e : this.params.getFacets() ) {
					if( e.isActive() ) {
						facetsList.add( e );
						facets.append( e.groupCd );
						facets.append( ":" );
						facets.append( e.idTerm );
						facets.append( "," );
					}
				}
				uri.appendQueryParameter("qfacet", facets.toString());
			}

			Intent intent = new Intent("facets-updated");
			// Asks the UI to redraw the facet strip; mActivity.get() must still return the
			// activity here.
			LocalBroadcastManager.getInstance(mActivity.get()).sendBroadcast(intent);

			SearchFilter searchFilter = this.params.getSearchFilter();
			// A non-empty filter is ANDed onto the query.
			if ( searchFilter != null && ! searchFilter.isEmpty() ) {
				query.append( " AND " ).append( searchFilter.getQuery() );
			}
			
			String serverQueryMod = Profile.serverQueryMod();
			if ( serverQueryMod != null ) {
				// The server modifier is separated from the query by exactly one space, whether or
				// not it already starts with one.
				query.append( serverQueryMod.startsWith( " " ) ? "" : " ").append(serverQueryMod);
			}

			String [] prefLibs;

			// An explicit library list wins; preferred libraries are used only when there is none
			// and filterByPrefLibs is set.
			if ( this.params.getLibraries() == null && this.params.getFilterByPrefLibs() ) {
				prefLibs = Preferences.getPrefLibs();
			} else {
				prefLibs = this.params.getLibraries();
			}
			
			StringBuilder libraries = new StringBuilder();
			
			if ( prefLibs != null && prefLibs.length > 0 ) {
				// A named search with an empty query sends the libraries as a comma list in "b".
				// Otherwise they are ANDed into the query as an OR group, e.g. "LIBERA:dante" with
				// libraries [X,Y] becomes "LIBERA:dante AND (BIB:X OR BIB:Y)".
				if(isNamedSearch && (query.toString()).isEmpty() ){
					for( int i = 0 ; i < prefLibs.length ; i++ ) {
						libraries.append( prefLibs[ i ] );
						if ( i < prefLibs.length - 1 )
							libraries.append( "," );
					}
				}else{
					query.append(" AND (");



					for( int i = 0 ; i < prefLibs.length ; i++ ) {
						if( i == 0) {
							query.append("BIB:");

						}else{
							query.append(" OR BIB:");

						}

						query.append( prefLibs[ i ] );
					}
					query.append(")");
				}
			}

			if(!libraries.toString().isEmpty())
				uri.appendQueryParameter( "b", libraries.toString() );

			uri.appendQueryParameter( "ac", "search" );
			libraries.toString().equals("");
			uri.appendQueryParameter( "af", "S" );
			
			if ( this.params.getNamedSearchCd() != null && ! this.params.getNamedSearchCd().equals("null") ) {
				uri.appendQueryParameter( "namedSearch", this.params.getNamedSearchCd() );
			}

			uri.appendQueryParameter( "mr", String.valueOf( this.params.getMaxRes() ) );

			if(!query.toString().equals("null"))
				uri.appendQueryParameter( "q", query.toString() );

			uri.appendQueryParameter( "af", ( Profile.isModActive(Profile.Module.FACCETTE))?"S":"N" );

			// The sorting value is used as an index into WSConstants.SORT, so it must lie within
			// that array.
			uri.appendQueryParameter("o", WSConstants.SORT[this.params.getSorting()]);
			
			if ( Credentials.hold() )
				Credentials.get( uri );
			
			// The signature covers the final query string, so every change to the query has to
			// happen before this line.
			uri.appendQueryParameter( "s", Signature.sign( "<SIGNATURE_KEY>", query.toString() ) );

			uri.appendQueryParameter("cover", "big");

			// A null response, a KOResponse or content that fails to parse all fall back to
			// Searcher.work with the same params.
			Response resp = Interactor.getNewSSL(uri, ASearchResult.this);

			if ( resp != null && !(resp instanceof KOResponse) ) {

				try {
					return new SearchResult( resp.getContent() );
				} catch ( Exception e ) {
					e.printStackTrace();

					SearchResult result = Searcher.work( this.params );

					return result;
				}

			} else {

				SearchResult result = Searcher.work( this.params );

				return result;
			}

		} //doInBackground

		@Override
		protected void onCancelled() {
			if ( dialog != null && dialog.isShowing() ) {
				SLog.d( "Cancelled" );
				dialog.dismiss();
			}

			ASearchResult.this.finish();
		} //onCancelled

		@Override
		protected void onPostExecute( SearchResult result ) {
			// Zero means no error; otherwise it holds the message resource shown in the dialog.
			int errorString = 0;

			if ( result == null ) {
				errorString = R.string.dlError;
			} else if ( result.size() == 0 ) {

				( (ImageButton)findView(R.id.searchEDSButton) ).setClickable(false);
				( (ImageButton)findView(R.id.facetButton) ).setClickable(false);
				( (ImageButton)findView(R.id.sortButton) ).setClickable(false);

				// A scanned code with no results gets its own dialog: cancel finishes the screen,
				// the request button opens ASuggestionInsert, and the EDS button searches for the
				// scanned ISBN. The early return leaves the list untouched.
				if( getIntent() != null && "SCAN".equals( getIntent().getStringExtra( "OPERATION" ) ) && ( ! isNamedSearch ) ) {
					final String isbn = getIntent().getStringExtra( "query" );
					try {
						if ( dialog != null && dialog.isShowing() )
							dialog.dismiss();
					} catch ( Exception e ) {
						e.printStackTrace();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ASearchResult.this);
					builder
					.setMessage(R.string.dlNoResults)
		           	.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
	           			public void onClick(DialogInterface dialog, int id) { ASearchResult.this.finish(); }
		           	});
					
					if ( Profile.isModActive(Profile.Module.SUGGESTIONS) ) builder.setNegativeButton(R.string.richiedi, new DialogInterface.OnClickListener() {
						@Override
	           			public void onClick(DialogInterface dialog, int id) {
							Intent view = new Intent(ASearchResult.this, ASuggestionInsert.class);

			            	startActivity(view);
						}
		           	});
					
					if ( Profile.isModActive(Profile.Module.EDSSEARCH) ) builder.setNeutralButton(R.string.ricerca_eds, new DialogInterface.OnClickListener() {
			    		@Override
			           	public void onClick(DialogInterface dialog, int which) {					           		
			           		Intent view = new Intent(ASearchResult.this, AEDSSearch.class);
			            	view.putExtra("searchQuery", isbn);
			           		startActivity(view);
			    		}
			    	});

					builder.create().show();
					
					return;
				}
				
				errorString = R.string.dlNoResults;
			}

	    	// The error is shown for a null result, for any empty plain search, or for a named
	    	// search started with a query. An empty named search without one falls through and is
	    	// stored as an empty list.
	    	if ( errorString > 0 && (result == null || !isNamedSearch || getIntent().hasExtra("query") ) ) {
	    		
	    		// The dialog offered depends on the EDS and SUGGESTIONS modules: both give two
	    		// buttons, EDS alone gives one, SUGGESTIONS alone gives a request button, and
	    		// neither gives only the message.
	    		if(Profile.isModActive(Profile.Module.EDSSEARCH) && (!isNamedSearch) ) {
	    			findView( R.id.searchEDSButton ).setVisibility( View.VISIBLE );
	    			
	    			if ( Profile.isModActive(Profile.Module.SUGGESTIONS) ) { 
	    				AlertDialog.Builder builder = new AlertDialog.Builder(ASearchResult.this);
		    			builder
			            	.setMessage(errorString)
				           	.setPositiveButton(R.string.cercaEDS, new DialogInterface.OnClickListener() {
				           		@Override
				           		public void onClick(DialogInterface dialog, int id) { 
				           			String isbn = getIntent().getStringExtra( "query" );
					           		
					           		Intent view = new Intent(ASearchResult.this, AEDSSearch.class);
					            	view.putExtra("searchQuery", isbn);
					            	startActivity(view);
				           		}
				           	})
				           	.setNegativeButton(R.string.richiediAcquisto, new DialogInterface.OnClickListener() {
								@Override
			           			public void onClick(DialogInterface dialog, int id) {
					            	Intent view = new Intent(ASearchResult.this, ASuggestionInsert.class);
					            	// ASuggestionInsert prefills its form from the "query" Document
					            	Document d = new Document();
					            	// Uses the task's own params when set; in reading-suggestion
					            	// mode doInBackground returns before setting them, so the
					            	// intent's query is used.
					            	d.setTitle(params != null ? params.getQuery() : getIntent().getStringExtra("query"));
					            	view.putExtra("query", d);
					            	startActivity(view);
								}
				           	});
				    		
				    		builder.create().show();
	    			} else {
	    				AlertDialog.Builder builder = new AlertDialog.Builder(ASearchResult.this);
		    			builder
			            	.setMessage(errorString)
				           	.setPositiveButton(R.string.cercaEDS, new DialogInterface.OnClickListener() {
				           		@Override
				           		public void onClick(DialogInterface dialog, int id) { 
				           			String isbn = getIntent().getStringExtra( "query" );
					           		
					           		Intent view = new Intent(ASearchResult.this, AEDSSearch.class);
					            	view.putExtra("searchQuery", isbn);
					            	startActivity(view);
				           		}
				           	});
				    		
				    		builder.create().show();
	    			}
	    		} else if ( Profile.isModActive(Profile.Module.SUGGESTIONS) ) { 
	    			AlertDialog.Builder builder = new AlertDialog.Builder(ASearchResult.this);
	    			builder
		            	.setMessage(errorString)
			           	.setNegativeButton(R.string.richiediAcquisto, new DialogInterface.OnClickListener() {
							@Override
		           			public void onClick(DialogInterface dialog, int id) {
				            	Intent view = new Intent(ASearchResult.this, ASuggestionInsert.class);

				            	startActivity(view);
							}
			           	});
			    		
			    		builder.create().show();
	    		} else {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(ASearchResult.this);
	    			builder
		            	.setMessage(errorString);
			    		
			    		builder.create().show();
	    		}
	    		
	    		
					// After the error dialog, the progress dialog is closed and the list adapter
					// removed, so results from an earlier search do not stay on screen.
					try{
						if ( dialog != null && dialog.isShowing() ) {
							dialog.dismiss();
						}
					}catch (Exception e){e.printStackTrace();}
				((ListView)findViewById ( R.id.listView )).setAdapter( null );
				return;
			}

			// On success the result becomes the shared status, which populate, the facets screen
			// and the configuration-change recovery all read.
			status = new SearchBean( result, params );
			populate();

			try {
				if ( dialog != null && dialog.isShowing() )
					dialog.dismiss();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
			

	} //SearchTask

} //ASearchResult
