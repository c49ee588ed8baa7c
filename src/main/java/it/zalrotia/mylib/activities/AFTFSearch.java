/*
 * Runs a search against a server and shows the results in a paged list whose endless scroll
 * appends further pages. A query comes from the launching intent or the search box; submitQuery
 * resets the page and clears objResult, and FTFSearchTask builds the request, fetches one page and
 * merges it into objResult. objResult being null marks a new search, which shows a progress dialog
 * and skips merging. The facets screen returns new SearchParams and extras, and the next resume
 * re-runs the query with them.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DFTF;
import it.zalrotia.mylib.adapters.EndlessScrollListener;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.util.Signature;

import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AFTFSearch extends MSActivity implements SearchView.OnQueryTextListener{
	/**
	 * Latest full result array; static, so onResume of any instance builds its adapter on it, and
	 * doBack clears it.
	 */
	private static JSONArray newRes;
	public static Activity activity;

	/**
	 * List state saved in onPause and restored after results arrive; any touch clears it, so it is
	 * restored only when the user returns without interacting.
	 */
	static Parcelable scrollPosition;

	private ListView listView;
	private View facets;

	public static DFTF jSONAdapter;
	private SearchParams searchParams;
	private SearchView searchView;
	/**
	 * Accumulated server response; null means the next task starts a new search. Its "HITS" value
	 * limits the endless scroll.
	 */
	JSONObject objResult;
	String query;
	private Bundle intentBundle;
	boolean newSearch = false;
	String oldSearch = "";
	/**
	 * Set when onCreate already submitted the intent's query, so the first onResume does not
	 * submit it a second time.
	 */
	private boolean skipResumeSubmit = false;

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		// A fresh adapter over the static newRes shows the last loaded rows until the re-run
		// search replaces them.
		jSONAdapter = new DFTF(this, newRes);
		listView.setAdapter(jSONAdapter);
		if (getIntent().hasExtra("searchQuery"))
			searchView.setQuery(query, false);
		// Each resume with a query re-runs it from page 0, except the first one after onCreate.
		if (query != null && !skipResumeSubmit) {
			submitQuery(query);
		}
		skipResumeSubmit = false;
	}

	public void onUserInteraction() {
		super.onUserInteraction();
		scrollPosition = null;
	}

	/** Chiamato alla creazione dell'activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ftf_list);
		listView = (ListView) findView(R.id.listViewFTF);
		facets = findView(R.id.facets);
		searchView = (SearchView) findView(R.id.search);
		searchView.setOnQueryTextListener(this);
		searchParams = new SearchParams();

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);   Bundle bundle = new Bundle();   bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");   bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getLocalClassName());   bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");   mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				Intent i = IntentExtender.build(AFTFSearch.this,AFTFDetail.class);
				// The detail screen receives the whole row as a JSON string.
				i.putExtra("ftfTitle", jSONAdapter.getItem(pos).toString());

				startActivity(i);
			}
		});

		listView.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {
				try{
					// Before any response objResult is null, the call throws, and the catch
					// returns false, so no page is requested. With HITS 45, 40 loaded rows request
					// another page; 45 stop.
					int maxCount = objResult.optInt("HITS");
					if (totalItemsCount >= maxCount)
						return false;
					loadNextDataFromApi(page);
					return true; // ONLY if more data is actually being loaded; false otherwise.
				}catch(Exception e){
					e.printStackTrace();
					return false;
				}
			}
		});

		if (getIntent().hasExtra("searchQuery")) {
			query= getIntent().getStringExtra("searchQuery");

			oldSearch = query;
			searchView.setQuery(query,false);;

			oldSearch = query;
			skipResumeSubmit = true;
			submitQuery(query);
		}

	}

	public void loadNextDataFromApi(int page) {
		// The task reads the page from this same searchParams object, so the value set here is the
		// one sent.
		searchParams.setCurrentPage(page);
		new FTFSearchTask().execute(searchParams);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent == null) return;
		if(resultCode == Activity.RESULT_CANCELED) return;
		// New parameters from the facets screen restart at page 0 with an empty list and
		// objResult, so the search resubmitted by onResume counts as new.
		if(intent.hasExtra("SEARCH_PARAMS")) {
			searchParams = (SearchParams) intent.getParcelableExtra("SEARCH_PARAMS");
			searchParams.setCurrentPage(0);
			if(jSONAdapter != null)
				jSONAdapter.setJsonArray(new JSONArray());
			objResult = null;
		}
		// Kept for the task, which reads the advanced options from these extras.
		if(intent.getExtras()!=null)
			intentBundle = intent.getExtras();

		}


    @Override
    public boolean onQueryTextChange(String newText) {
		// Searches run only on submit, not while typing.
		return false;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
		submitQuery(queryText);
    	return true;
    }



	@Override
	protected void onPause(){
		super.onPause();

		// When newSearch is set, the flag is reset and no position is kept for the next return.
		if(!newSearch) scrollPosition = listView.onSaveInstanceState();
		else{
			newSearch = false;
			scrollPosition = null;
		}

	}

	/**
	 * Clearing objResult makes the task show the dialog and replace, not append to, the rows.
	 */
	public void submitQuery(String queryString) {
		query = queryString;
		searchParams.setQuery(queryString);
		searchParams.setCurrentPage(0);
		if(jSONAdapter != null)
			jSONAdapter.setJsonArray(new JSONArray());
		objResult = null;
    	oldSearch = queryString;
    	new FTFSearchTask().execute(searchParams);
		searchView.clearFocus();
	}

	/** Task che esegue la ricerca sul server */
	private class FTFSearchTask extends AsyncTask<SearchParams, Void, JSONObject> {

		Dialog dialog;

		/**
		 * Only a new search shows the dialog; scroll-triggered pages leave objResult set and load
		 * silently.
		 */
		protected void onPreExecute(){
			try{
				if(objResult == null)
					dialog = ProgressDialog.show(AFTFSearch.this, "", getString(R.string.slWait), true);
			}catch(Exception e){ e.printStackTrace(); }
		}

		@Override
		protected JSONObject doInBackground(SearchParams... params) {
			SearchParams p = params[0];
			try{
				Uri.Builder b = new Uri.Builder();
				if (p.getActiveFacetCount() > 0) {
					// Active facet codes are joined with ";": active codes A and C give f=A;C. The
					// parameter is omitted when none is active.
					String f = "";

					for(SearchParams.StatusFacet sf : p.getFacets()){
						if(!sf.isActive()) continue;
						if(f.length() > 0) f += ";";
						f += sf.facetCd;
					}
					b.appendQueryParameter("f", f);
				}
				b.appendQueryParameter("format", "ftfroster");
				b.appendQueryParameter("af", "S");

				// Page 0 sends no cp parameter; page 2 sends cp=2.
				if (searchParams.getCurrentPage() > 0)
					b.appendQueryParameter("cp", "" + searchParams.getCurrentPage());
				b.appendQueryParameter("q", p.getQuery());
				// The query text is signed with Signature.sign, and the result goes out as
				// parameter s.
				b.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", p.getQuery()));
				// These extras come from the facets screen through onActivityResult.
				if(intentBundle!= null && intentBundle.getBoolean("ADVANCED_EDS_FULLTEXT",false))
				{
					b.appendQueryParameter("fullText","true");;
				}

				if(intentBundle!= null && intentBundle.containsKey("ADVANCED_EDS_DATE_FROM"))
				{
					b.appendQueryParameter("dtFrom",intentBundle.getString("ADVANCED_EDS_DATE_FROM"));;
				}

				if(intentBundle!= null && intentBundle.containsKey("ADVANCED_EDS_DATE_TO"))
				{
					b.appendQueryParameter("dtTo",intentBundle.getString("ADVANCED_EDS_DATE_TO"));;
				}


				JSONObject obj;
				// With the module active and credentials held, the authenticated Interactor path
				// is used; otherwise a plain GET goes to the server's /pda.do. Either path yields
				// null for a KOResponse.
				if(Profile.isModActive(Profile.Module.BIBLIOMULTIPLE) && Credentials.hold()){
					b.appendQueryParameter("ac", "searchFTF");
					Credentials.get(b);
					Response response = Interactor.getNewSSL(b, AFTFSearch.this);
					obj = response.getContent();
					if(response == null || response instanceof KOResponse) obj = null;
				}else{
					URL u = new URL(Profile.serverURL() + "/pda.do?" + b.build().getEncodedQuery());
					String ftf = Strings.fetchFromStream(u, Strings.UTF8);
					// An empty body returns null, which onPostExecute handles like an error.
					if(StringUtils.isEmpty(ftf)) return null;
					obj = new JSONObject(ftf);
					Response response = Response.get(obj);
					if(response == null || response instanceof KOResponse) obj = null;
				}
				return obj;
			}catch(Exception e){
				SLog.e("Error fetching ftf", e);
				return null;
			}
		}

	@Override
	protected void onCancelled() {
			if (null != dialog && dialog.isShowing()) dialog.dismiss();
		}

		@Override
		protected void onPostExecute(final JSONObject result) {
			// Any null result closes the activity.
			if(result == null) finish();
			else{
				// A response with no keys only shows a toast; the list is left unchanged.
				if(result.length() == 0){
					Talk.lToast(AFTFSearch.this, R.string.lsNoResults);
				}
				else{
					newRes = result.optJSONArray("RESULT_EMP");

					// Later pages are appended to the stored array: 20 stored rows plus 20 new
					// give 40. RESULT_EMP in result is replaced, so objResult keeps the full list.
					if(objResult != null){
						JSONArray originRes = objResult.optJSONArray("RESULT_EMP");

						//mergio i nuovi risultati alla risposta originale
						for (int i = 0; i < newRes.length(); i++)
							originRes.put(newRes.optJSONObject(i));
						newRes = originRes;
						try {
							result.put("RESULT_EMP", newRes);
						} catch (JSONException e) {}
					}

					// The merged response supplies HITS for the next scroll check.
					objResult = result;
					if (jSONAdapter == null) {
						jSONAdapter = new DFTF(AFTFSearch.this, newRes);
						listView.setAdapter(jSONAdapter);
					} else {
						jSONAdapter.setJsonArray(newRes);
						jSONAdapter.notifyDataSetChanged();
					}

					if(scrollPosition != null)
					listView.onRestoreInstanceState(scrollPosition);
					// The facets control is shown only when the response carries "FACCETTE".
					facets.setVisibility(result.has("FACCETTE")?View.VISIBLE:View.GONE);
				}

				if (null != dialog && dialog.isShowing()) dialog.dismiss();
			}
		}
	}

	/** Handler del back button */
    public void doBack(View v){
	  onBackPressed();
		// Clearing the shared array means a later instance starts its adapter without these rows.
		newRes = null;
		finish();

    }

    public void doFacets(View v){
        Intent i = IntentExtender.build(this,AFTFFacets.class);
        // The facets screen gets the facet list and the current parameters; its answer arrives in
        // onActivityResult with request code 0.
        i.putExtra("facets", objResult.optJSONArray("FACCETTE").toString());
        i.putExtra("SEARCH_PARAMS", searchParams);
        startActivityForResult(i, 0);
    }

}
