/*
 * Runs a catalogue search screen. A query typed in the SearchView or passed in the launching
 * intent goes to submitQuery, which resets the held results and starts an EDSsearchTask; the task
 * builds the request parameters and fetches a JSON object in the background. populateByJson merges
 * each fetched page into the static objResult, flattens RESULT_EMP entries followed by RESULT
 * entries into newResTot and hands that array to the list adapter. More pages come from the
 * endless scroll listener through loadNextDataFromApi, and the facets and advanced screens send
 * new parameters back through onActivityResult, which reruns the current query.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DEDS;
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

/**
 * E.D.S.
 * <p>
 * Activity usata per la consultazione del catalogo
 */
@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
public class AEDSSearch extends MSActivity implements SearchView.OnQueryTextListener {
	public static Activity activity;
	// Last merged response. Null marks a fresh search: the task then shows its progress dialog,
	// and populateByJson starts a new list instead of appending to this one.
	static JSONObject objResult;
	// Holds RESULT_EMP entries merged across pages; populateByJson sets it to the same object as
	// objResult.
	static JSONObject objResultEMP;
	public static DEDS jSONAdapter;
	private static JSONArray newRes;
	private static JSONArray newResEMP;
	// Flattened array shown by the adapter; it is static, so onResume can build a new adapter from
	// it after the activity is recreated.
	private static JSONArray newResTot;
	// Saved list state, restored after results load; onUserInteraction clears it so a touched list
	// does not jump back.
	static Parcelable scrollPosition;
	private ListView listView;
	private View facets;
	private View advanced;
	private SearchView searchView;
	private SearchParams searchParams;

	// Extras of the launching intent or of the last result intent; advancedActive and the search
	// task read the advanced options from it.
	private Bundle intentBundle;

	String query;
	// When true, onPause drops the saved scroll position instead of saving it, then resets the
	// flag.
	boolean newSearch = false;
	String oldSearch = "";

	// Rebuilds the adapter from the static results and, if pages beyond the first were loaded,
	// replays them. For example, with pages 2 it requests page 0 through submitQuery and then
	// pages 1 and 2.
	protected void onResume() {
		super.onResume();

		jSONAdapter = new DEDS(this, newResTot);
		listView.setAdapter(jSONAdapter);
		if (getIntent().hasExtra("searchQuery")) {
			searchView.setQuery(query, false);
		}

		if (query != null && searchParams.getCurrentPage() > 0) {
			int pages = searchParams.getCurrentPage();
			searchParams.setCurrentPage(0);
			submitQuery(query);
			for (int i = 1; i <= pages; i++)
				loadNextDataFromApi(i);
			// Each task's onPreExecute runs inside execute and sets the shared page back to 0, so
			// the page count must be restored after the loop.
			searchParams.setCurrentPage(pages);
			listView.onRestoreInstanceState(scrollPosition);
		}
	}

	public void onUserInteraction() {
		super.onUserInteraction();
		scrollPosition = null;
	}

	/**
	 * Crea la eds
	 *
	 * @param savedInstanceState
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// intentBundle is replaced only when the intent carries extras.
		if (getIntent().getExtras() != null)
			intentBundle = getIntent().getExtras();

		activity = this;
		setContentView(R.layout.eds_list);
		listView = findView(R.id.listViewEDS);
		facets = findView(R.id.facets);
		advanced = findView(R.id.advanced);
		searchView = findView(R.id.search);
		searchView.setOnQueryTextListener(this);
		searchParams = new SearchParams();

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getLocalClassName());
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		ListView listview = findViewById(R.id.listViewEDS);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View container, final int position, long id) {
				try {
					// Items whose "source" starts with "edp" open AFTFDetail. Other items open
					// AEDSDetail, and so do items without "source", where getString throws. The
					// item is passed as its JSON text.
					if (jSONAdapter.getItem(position).getString("source").startsWith("edp")) {
						Intent i = IntentExtender.build(AEDSSearch.this, AFTFDetail.class);
						i.putExtra("edsTitle", jSONAdapter.getItem(position).toString());
						AEDSSearch.this.startActivity(i);
					} else {
						Intent i = IntentExtender.build(AEDSSearch.this, AEDSDetail.class);
						i.putExtra("edsTitle", jSONAdapter.getItem(position).toString());
						AEDSSearch.this.startActivity(i);
					}
				} catch (JSONException e) {
					Intent i = IntentExtender.build(AEDSSearch.this, AEDSDetail.class);
					i.putExtra("edsTitle", jSONAdapter.getItem(position).toString());
					AEDSSearch.this.startActivity(i);
				}

			}
		});

		listview.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {
				// While a fixed FTFInSearchJson result is shown, no page is fetched, but true is
				// still returned.
				if (!getIntent().hasExtra("FTFInSearchJson")) {
					try {
						// Loading stops once the list holds as many items as the last response's
						// HITS; for example, HITS 45 with 45 items returns false. If objResult is
						// null, the exception is caught and false is returned.
						if (totalItemsCount >= objResult.optInt("HITS")) {
							return false;
						}
						loadNextDataFromApi(page);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return true;
			}
		});

		// The intent's query fills the search box and is submitted, unless an FTFInSearchJson is
		// also given; that JSON is then shown directly.
		if (getIntent().hasExtra("searchQuery")) {
			query = getIntent().getStringExtra("searchQuery");
			oldSearch = query;
			searchView.setQuery(query, false);
			oldSearch = query;
			if (!getIntent().hasExtra("FTFInSearchJson"))
				submitQuery(oldSearch);
		}
		if (getIntent().hasExtra("FTFInSearchJson")) {
			try {
				String FTFInSearchJson = getIntent().getStringExtra("FTFInSearchJson");
				JSONObject ftfInSearch = new JSONObject(FTFInSearchJson);
				TextView label = (TextView) findViewById(R.id.FTFInSearchLabel);
				label.setVisibility(View.VISIBLE);
				label.setText(getIntent().getStringExtra("title"));
				findViewById(R.id.search).setVisibility(View.GONE);
				// Clearing the held results makes populateByJson show this JSON as a new list;
				// JSON that does not parse closes the activity.
				objResult = objResultEMP = null;
				populateByJson(ftfInSearch);
			} catch (JSONException e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	public void loadNextDataFromApi(int page) {
		// The page set here is read by the task's onPreExecute during execute, before it is reset
		// to 0.
		searchParams.setCurrentPage(page);
		new EDSsearchTask().execute(searchParams);
	}

	/**
	 * Metodo che recupera gli intent di ricerca avanzata
	 *
	 * @param requestCode Int
	 * @param resultCode  Int
	 * @param data        Intent
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 0 is Activity.RESULT_CANCELED, so a screen closed without a result
		// changes nothing.
		if (resultCode == 0)
			return;

		// Parameters returned by another screen replace the current ones, restart from the first
		// page and empty the list.
		if (data != null && data.hasExtra("SEARCH_PARAMS")) {
			searchParams = data.getParcelableExtra("SEARCH_PARAMS");
			searchParams.setCurrentPage(0);
			if (jSONAdapter != null)
				jSONAdapter.setJsonArray(new JSONArray());
		}

		if (data != null) {
			if (data.getExtras() != null) {
				// The result extras replace intentBundle, so the advanced options reach the next
				// request; the advanced button icon shows whether any option is active.
				intentBundle = data.getExtras();
				if (advancedActive(intentBundle)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						advanced.setForeground(getDrawable(R.drawable.sortok));
					else
						advanced.setBackgroundResource(R.drawable.sortok);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						advanced.setForeground(getDrawable(R.drawable.ic_menu));
					else
						advanced.setBackgroundResource(R.drawable.sortok);
				}
			}
		}
		// Reruns the current query with the new parameters, if a query exists.
		if (query != null)
			submitQuery(query);
	}

	/**
	 * Metodo che controlla se sono stati attivati i parametri di ricerca avanzata
	 *
	 * @param intentBundle Bundle
	 * @return ritorna true se e' stata effettuata almeno una ricerca avanzata nella ricerca
	 */
	private boolean advancedActive(Bundle intentBundle) {
		// Returns true when any text option is non-empty, or any choice differs from its default,
		// or any of rivisti, soloCatalogo or ADVANCED_EDS_FULLTEXT is set. The defaults are "1"
		// for modRicerca and "0" for espandiSu, searchContext and the start date. For example,
		// modRicerca "2" gives true.
		if (intentBundle != null) {
			return (((intentBundle.containsKey("autore") && !intentBundle
					.get("autore").toString().isEmpty())
					|| (intentBundle.containsKey("titolo") && !intentBundle
					.get("titolo").toString().isEmpty())
					|| (intentBundle.containsKey("nomeRivista") && !intentBundle
					.get("nomeRivista").toString().isEmpty())
					|| (intentBundle.containsKey("modRicerca") && !intentBundle
					.get("modRicerca").toString().equals("1"))
					|| (intentBundle.containsKey("espandiSu") && !intentBundle
					.get("espandiSu").toString().equals("0"))
					|| (intentBundle.containsKey("languages") && !intentBundle
					.get("languages").toString().isEmpty())
					|| (intentBundle.containsKey("searchContext") && !intentBundle
					.get("searchContext").toString().equals("0"))
					|| (intentBundle.containsKey("ADVANCED_EDS_DATE_FROM") && !intentBundle
					.get("ADVANCED_EDS_DATE_FROM").toString().equals("0"))
					|| (intentBundle.containsKey("ADVANCED_EDS_DATE_TO") && !intentBundle
					.get("ADVANCED_EDS_DATE_TO").toString().isEmpty())
					|| (intentBundle.getBoolean("rivisti")
					|| intentBundle.getBoolean("soloCatalogo") || intentBundle
					.getBoolean("ADVANCED_EDS_FULLTEXT"))));
		} else
			return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning true marks the submit as handled by this activity.
		submitQuery(query);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves the SearchView's default handling in place; typing alone starts
		// no search.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!newSearch)
			scrollPosition = listView.onSaveInstanceState();
		else {
			newSearch = false;
			scrollPosition = null;
		}
	}

	// Clears the held results so the task shows its dialog and populateByJson replaces the list
	// instead of appending. The current page in searchParams is left as it is.
	public void submitQuery(String query) {
		this.query = query;
		searchParams.setQuery(query);
		if (jSONAdapter != null)
			jSONAdapter.setJsonArray(new JSONArray());
		objResult = null;
		objResultEMP = null;
		oldSearch = query;
		new EDSsearchTask().execute(searchParams);

		searchView.clearFocus();
	}

	// Fetches one page of results for the given parameters and passes the JSON, or null on any
	// failure, to populateByJson.
	private class EDSsearchTask extends AsyncTask<SearchParams, Void, JSONObject> {

		Dialog dialog;
		int currentPage;

		@Override
		protected void onPreExecute() {

			// Captures the requested page, then resets the shared value. The progress dialog
			// appears only while no results are held, that is, for a new search.
			currentPage = searchParams.getCurrentPage();
			searchParams.setCurrentPage(0);
			try {
				if (objResult == null)
					dialog = ProgressDialog.show(AEDSSearch.this, "", getString(R.string.slWait), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(SearchParams... params) {

			SearchParams arg = params[0];
			try {
				Uri.Builder builder = new Uri.Builder();
				// Active facet codes are joined with ";"; for example, active codes A and B send
				// f=A;B.
				if (arg.getActiveFacetCount() > 0) {
					String s = "";
					for (SearchParams.StatusFacet statusFacet : arg.getFacets()) {
						if (!statusFacet.isActive()) continue;
						if (s.length() > 0) s += ";";
						s += statusFacet.facetCd;
					}
					builder.appendQueryParameter("f", s);
				}
				builder.appendQueryParameter("format", "edsroster");
				builder.appendQueryParameter("af", "S");
				// The page parameter cp is sent only for pages above 0.
				if (currentPage > 0) {
					builder.appendQueryParameter("cp", "" + currentPage);
				}
				builder.appendQueryParameter("q", arg.getQuery());
				builder.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", arg.getQuery()));

				builder.appendQueryParameter("q", arg.getQuery());
				if (intentBundle != null) {
					if (intentBundle.getBoolean("ADVANCED_EDS_FULLTEXT", false))
						builder.appendQueryParameter("fullText", "true");
					if (intentBundle.containsKey("ADVANCED_EDS_DATE_FROM"))
						builder.appendQueryParameter("dtFrom", intentBundle.getString("ADVANCED_EDS_DATE_FROM"));
					if (intentBundle.containsKey("ADVANCED_EDS_DATE_TO"))
						builder.appendQueryParameter("dtTo", intentBundle.getString("ADVANCED_EDS_DATE_TO"));
					// searchContext values 1 to 8 map to field codes; any other value sends an
					// empty fieldCode. A value that does not parse as an integer ends in the catch
					// block below.
					if (intentBundle.containsKey("searchContext")) {
						String FIELD_CODE = "";
						switch (Integer.parseInt(intentBundle.get(
								"searchContext").toString())) {
							case 1:
								FIELD_CODE = "TX";
								break;
							case 2:
								FIELD_CODE = "AU";
								break;
							case 3:
								FIELD_CODE = "TI";
								break;
							case 4:
								FIELD_CODE = "SU";
								break;
							case 5:
								FIELD_CODE = "SO";
								break;
							case 6:
								FIELD_CODE = "AB";
								break;
							case 7:
								FIELD_CODE = "IS";
								break;
							case 8:
								FIELD_CODE = "IB";
								break;
						}
						builder.appendQueryParameter("fieldCode", FIELD_CODE);
					}
					// modRicerca 0, 2 and 3 choose Bool, Any and Smart; every other value,
					// including 1, sends All.
					if (intentBundle.containsKey("modRicerca")) {
						int search_mode = Integer.parseInt(intentBundle.get("modRicerca").toString());
						String searchMode;
						switch (search_mode) {
							case 0:
								searchMode = "Bool";
								break;
							case 2:
								searchMode = "Any";
								break;
							case 3:
								searchMode = "Smart";
								break;
							default:
								searchMode = "All";
						}
						builder.appendQueryParameter("searchMode", searchMode);
					}
					// espandiSu 1 to 3 pick an expansion; 0 or any other value sends an empty
					// expand.
					if (intentBundle.containsKey("espandiSu")) {
						int espandisu = Integer.parseInt(intentBundle.get(
								"espandiSu").toString());
						String type = "";
						switch (espandisu) {
							case 1:
								type = "fulltext";
								break;
							case 2:
								type = "thesaurus";
								break;
							case 3:
								type = "relatedsubjects";
								break;
						}
						builder.appendQueryParameter("expand", type);
					}
					if (intentBundle.containsKey("autore")
							&& !intentBundle.get("autore").toString().isEmpty())
						builder.appendQueryParameter("au", intentBundle
								.get("autore").toString());
					if (intentBundle.containsKey("nomeRivista")
							&& !intentBundle.get("nomeRivista").toString()
							.isEmpty())
						builder.appendQueryParameter("so", intentBundle
								.get("nomeRivista").toString());
					if (intentBundle.containsKey("titolo")
							&& !intentBundle.get("titolo").toString().isEmpty())
						builder.appendQueryParameter("ti", intentBundle
								.get("titolo").toString());
					if (intentBundle.containsKey("languages")
							&& !intentBundle.get("languages").toString()
							.isEmpty())
						builder.appendQueryParameter("la99", intentBundle
								.get("languages").toString());
					// peerreviewed and ft1 are added only when their flag is true, so they always
					// carry "true".
					if (intentBundle.getBoolean("rivisti", false))
						builder.appendQueryParameter("peerreviewed",
								intentBundle.getBoolean("rivisti") ? "true"
										: "false");
					if (intentBundle.getBoolean("soloCatalogo", false))
						builder.appendQueryParameter("ft1",
								intentBundle.getBoolean("soloCatalogo") ? "true"
										: "false");

					if (intentBundle.containsKey("pubID"))
						builder.appendQueryParameter("pubID", intentBundle.get("pubID").toString());
				}
				Response response;
				JSONObject res = null;

				// With the BIBLIOMULTIPLE module active and credentials held, the request gets an
				// action and the credentials and goes through Interactor. Otherwise the encoded
				// query is fetched from the server's pda.do, and an empty body gives null.
				if (Profile.isModActive(Profile.Module.BIBLIOMULTIPLE) && Credentials.hold()) {
					builder.appendQueryParameter("ac", "searchEDS");
					Credentials.get(builder);
					response = Interactor.getNewSSL(builder, AEDSSearch.this);
					res = response.getContent();
				} else {
					String temp = Strings.fetchFromStream(new URL(Profile.serverURL() + "/pda.do?"
							+ builder.build().getEncodedQuery()), Strings.UTF8);
					if (StringUtils.isEmpty(temp))
						return null;
					res = new JSONObject(temp);
					response = Response.get(res);
				}
				// A missing or KO response yields null, which populateByJson handles by closing
				// the activity.
				if (response == null || response instanceof KOResponse)
					return null;
				return res;
			} catch (Exception e) {
				// Any failure, including a parameter that does not parse, is logged and reported
				// with a toast, and null is returned.
				SLog.e("Error fetching eds", e);
				Talk.lToast(AEDSSearch.this, "Servizo attualmente non disponibile");
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			// The dialog exists only for first-page requests, so it is checked before dismissing.
			if (dialog != null)
				if (dialog.isShowing())
					dialog.dismiss();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(final JSONObject json) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			populateByJson(json);
		}
	}

	// Null closes the activity; an empty object shows a no-results toast and keeps the current
	// list. Otherwise new RESULT entries are appended to the held array; for example, 20 held and
	// 20 new give 40. The merged array is written back into json, which then becomes objResult.
	public void populateByJson(JSONObject json) {

		if (json == null) {
			finish();
			return;
		}
		if (json.length() == 0) {
			Talk.lToast(this, R.string.lsNoResults);
			return;
		}
		newRes = json.optJSONArray("RESULT");
		if (objResult != null && objResult.length() != 0) {
			JSONArray tmpResult = objResult.optJSONArray("RESULT");
			if (newRes != null && newRes.length() != 0)
				for (int i = 0; i < newRes.length(); i++)
					tmpResult.put(newRes.optJSONObject(i));
			newRes = tmpResult;
			try {
				json.put("RESULT", tmpResult);
			} catch (JSONException ignore) {
			}
		}

		// RESULT_EMP is merged the same way as RESULT.
		newResEMP = json.optJSONArray("RESULT_EMP");
		if (objResultEMP != null && objResultEMP.length() != 0) {
			JSONArray tmpResult = objResultEMP.optJSONArray("RESULT_EMP");
			if (newResEMP != null && newResEMP.length() != 0)
				for (int i = 0; i < newResEMP.length(); i++)
					tmpResult.put(newResEMP.optJSONObject(i));
			newResEMP = tmpResult;
			try {
				json.put("RESULT_EMP", tmpResult);
			} catch (JSONException ignore) {
			}
		}

		// Builds the displayed list with RESULT_EMP entries first, followed by RESULT entries.
		newResTot = new JSONArray();
		if (newResEMP != null && newResEMP.length() != 0) {
			for (int i = 0; i < newResEMP.length(); i++)
				newResTot.put(newResEMP.optJSONObject(i));
		}
		if (newRes != null && newRes.length() != 0) {
			for (int i = 0; i < newRes.length(); i++)
				newResTot.put(newRes.optJSONObject(i));
		}

		// Both fields point to json, since it now carries both merged arrays for the next page.
		objResult = json;
		objResultEMP = json;

		if (jSONAdapter == null) {
			jSONAdapter = new DEDS(this, newResTot);
			listView.setAdapter(jSONAdapter);
		} else {
			jSONAdapter.setJsonArray(newResTot);
			jSONAdapter.notifyDataSetChanged();
		}
		// Restores the saved position after the data changes; the position survives only if the
		// user has not touched the screen since.
		if (scrollPosition != null)
			listView.onRestoreInstanceState(scrollPosition);

		// The facets button shows only when the response has FACCETTE; doFacets reads that array
		// from objResult.
		facets.setVisibility(json.has("FACCETTE") ? View.VISIBLE : View.GONE);
		if (!getIntent().hasExtra("title"))
			advanced.setVisibility(View.VISIBLE);
		else
			advanced.setVisibility(View.VISIBLE);

		// The toast covers a response whose arrays are both missing or empty.
		if (newResTot.length() == 0) {
			Talk.lToast(this, getString(R.string.nessun_risultato));
		}

	}

	// Clears the static results so a later instance of this screen starts empty, then leaves.
	public void doBack(View v) {
		objResult = null;
		newRes = null;
		newResEMP = null;
		newResTot = null;
		objResultEMP = null;
		onBackPressed();
		finish();
	}

	public void doFacets(View v) {
		// Sends the facet list, the current parameters and the extras; the chosen parameters come
		// back to onActivityResult as SEARCH_PARAMS.
		Intent i = IntentExtender.build(AEDSSearch.this, AEDSFacets.class);
		i.putExtra("facets", objResult.optJSONArray("FACCETTE").toString());
		i.putExtra("SEARCH_PARAMS", searchParams);
		i.putExtra("bundle", intentBundle);
		startActivityForResult(i, 0);
	}

	public void doAdvanced(View v) {
		// Passes the current extras to the advanced form, plus an FTFInSearch flag when a fixed
		// result is shown; the chosen options come back through onActivityResult.
		Intent in = IntentExtender.build(this, AEDSAdvanced.class);

		try {
			if (intentBundle != null) {
				in.putExtras(intentBundle);
			}
			if (getIntent().hasExtra("FTFInSearchJson")) {
				in.putExtra("FTFInSearch", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		startActivityForResult(in, 0);
	}
}
