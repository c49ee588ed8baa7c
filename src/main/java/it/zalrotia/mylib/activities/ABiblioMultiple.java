/*
 * Shows a list of bibliographies fetched from the server, falling back to a memory cache and then
 * a disk cache when the request fails. When credentials are held, onCreate starts a background
 * task that requests the lists, caches a parsed result through store and hands the array to the
 * list adapter. The "lists_sort" session preference sets the adapter's first order and the
 * preselected entry of the sort chooser. Tapping an item, or a launching-intent "lista" extra that
 * matches an item's "custom" field, opens the detail activity with that item's fields as extras
 * and closes this one.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DBiblioMultiple;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity per biblioMultiple
 *
 */
public class ABiblioMultiple extends MSActivity {
	/**
	 * Created only in onPostExecute for a non-empty result, so doSort must tolerate it being null.
	 */
	DBiblioMultiple jSONAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibliomultiple);
		listView = findView(R.id.listView);
		//log analytics event
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getLocalClassName());
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		// start fetch bibliographies task
		if (Credentials.hold())
			new BibliografieTask().execute();
	}

	/**
	 * Retrieve bibliomultiple from memory cache or from disk cache
	 * @param isEmptyResult
	 * 		True if is asked the state only
	 * @return
	 * 		Bibligoraphy object or null if in cache not exist cached bibliographies
	 */
	private JSONArray retrieve(final boolean isEmptyResult){
		// Elapsed time is logged in the finally block, so only the disk path logs it; a memory hit
		// returns before that.
		final Timer timer = new Timer(true);

		MSApplication app = Profile.getApp();
		// A held in-memory array wins outright, so the disk file is not read and isEmptyResult has
		// no effect in that case.
		if (app.biblioMultiple != null) {
			return app.biblioMultiple;
		}

		// Same file name that store writes, so the two methods share one disk cache.
		File bibFile = new File(app.getCacheDir(), "biblioMultiple");
		if (!bibFile.isFile())
			return null;
		// With isEmptyResult true, an empty array only signals that a disk cache exists, without
		// deserialising it.
		if (isEmptyResult)
			return new JSONArray();

		SLog.d("Retrieving bibliomultiple from disk");
		Kryo kryo = new Kryo();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(bibFile);
			Input input = new Input(fis);
			// Reads back the JSONArray that store wrote with writeObject; both sides must use the
			// same class for Kryo to match.
			JSONArray biblio = kryo.readObject(input, JSONArray.class);
			input.close();

			// Fills the memory cache so later calls skip the disk.
			app.biblioMultiple = biblio;
			return biblio;
		} catch (FileNotFoundException e) {
			SLog.d("Biblio cache not present");
		} catch (Exception e) {
			SLog.d("Error retrieving news bean", e);
		} finally {
			Streams.close(fis);
			SLog.d(timer.getTimeISO());
		}
		// Reached after any read failure; the task passes this null on, and onPostExecute then
		// closes the activity.
		return null;
	}

	/**
	 * Cache the bibliographies both on memory and on disk
	 * @param biblioMultiple
	 * 		Bibliography
	 */
	private void store(final JSONArray biblioMultiple){
		final Timer timer = new Timer(true);

		MSApplication app = Profile.getApp();
		// Memory is updated before the disk write, so it holds the new data even if writing the
		// file fails.
		app.biblioMultiple= biblioMultiple;

		File outFile = new File(app.getCacheDir(), "biblioMultiple");
		// The old file is removed first; a failed delete throws, and inside doInBackground that
		// exception leaves the task.
		if (outFile.isFile())
			if (!outFile.delete())
				throw new RuntimeException("Cannot delete dizionario file");

		SLog.d("Storing dizionario to disk");
		Kryo kryo = new Kryo();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			Output output = new Output(fos);
			kryo.writeObject(output, biblioMultiple);
			output.close();
		} catch (Exception e) {
			SLog.e("Error storing dizionario bean", e);
		} finally {
			Streams.close(fos);
			SLog.d(timer.getTimeISO());
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, fetches and caches in the background, then fills
	 * the list or redirects in onPostExecute.
	 */
	private class BibliografieTask extends AsyncTask<Void, Void, JSONArray> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ABiblioMultiple.this, "",ABiblioMultiple.this.getString(R.string.slWait), true);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			SharedPreferences prefs = Profile.getSession();
			// The check time is saved before the request, whatever its outcome.
			prefs.edit().putLong("news_last_check", new Date().getTime()).commit();

			Uri.Builder uri = new Uri.Builder();
			uri.appendQueryParameter("ac", "getBib2");
			uri.appendQueryParameter("bb", "");

			// When this returns false the task yields null, which makes onPostExecute close the
			// activity.
			if (!Credentials.get(uri))
				return null;

			Response resp = Interactor.getNewSSL(uri, ABiblioMultiple.this);
			// A missing or KO response falls back to cached data, which is itself null when no
			// cache exists.
			if (resp == null || resp instanceof KOResponse)
				return retrieve(false);

			JSONArray result;
			try {
				// A response without "liste" gives an empty array, which is still stored and later
				// shows the no-results toast.
				if(resp.getContent().has("liste"))
					result = resp.getContent().getJSONArray("liste");
				else result= new JSONArray();
			} catch (JSONException e) {
				e.printStackTrace();
				SLog.e("Error fetching news bean", e);
				return retrieve(false);
			}

			if (result != null) {
				store(result);
				// The update time is recorded only after a parsed result has been stored.
				prefs.edit().putLong("news_last_update", new Date().getTime()).commit();
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			// On cancel only the dialog is closed; no result is delivered.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPostExecute(final JSONArray biblio) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// Null (no credentials, or a failure with no cache) closes the activity; an empty
			// array keeps it open with a toast.
			if (biblio == null) {
				ABiblioMultiple.this.finish();
				return;
			}else if(biblio.length() == 0) {
				Talk.lToast(ABiblioMultiple.this, R.string.lsNoResults);
				return;
			}

			if (listView == null)
				listView = (ListView) findViewById(R.id.listView);

			if (biblio.length() > 0) {
				final SharedPreferences prefs = Profile.getSession();
				// The preference holds an enum name; valueOf throws IllegalArgumentException if it
				// holds any other string.
				String sortMode = prefs.getString("lists_sort", DBiblioMultiple.SortOrder.TITOLO.name());
				jSONAdapter = new DBiblioMultiple(ABiblioMultiple.this, biblio, DBiblioMultiple.SortOrder.valueOf(sortMode));
				listView.setAdapter(jSONAdapter);
				listView.setClickable(true);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long row_id) {
						// Positions map to the adapter's current sorted order, not to the order of
						// the raw array.
						JSONObject jsonObject = jSONAdapter.getItem(position);
						Intent dettaglioBiblio = new Intent(ABiblioMultiple.this, ABiblioMultipleLista.class);
						try {
							dettaglioBiblio.putExtra("titolo", jsonObject.optString("titolo"));
							dettaglioBiblio.putExtra("colore", jsonObject.optString("colore"));
							dettaglioBiblio.putExtra("ds", jsonObject.optString("ds"));
							dettaglioBiblio.putExtra("link", jsonObject.optString("link"));
							// The "RESULT" array travels as a JSON string; the note comes from its
							// first element, and if that array is empty getJSONObject(0) throws,
							// is caught below, and the intent starts with the extras set so far.
							if(jsonObject.has("RESULT")){
								dettaglioBiblio.putExtra("biblioLista", jsonObject.getJSONArray("RESULT").toString());
								JSONObject result = jsonObject.optJSONArray("RESULT").getJSONObject(0);
								if(result.has("note"))
									dettaglioBiblio.putExtra("note", result.optString("note"));
							}
						} catch (JSONException e) {
							SLog.e("JSON Error " + e, e);
						}
						startActivity(dettaglioBiblio);
						// Finishing after the launch means back from the detail screen does not
						// return here.
						ABiblioMultiple.this.finish();
					}
				});
			} else {
				Talk.lToast(ABiblioMultiple.this, R.string.slListsEmpty);
			}

			// redirect to the list requested by the launching intent
			Intent intent = ABiblioMultiple.this.getIntent();
			// A "lista" extra jumps straight to the list whose "custom" field equals it; the first
			// match wins.
			String startCustom = intent.getStringExtra("lista");
			if (startCustom != null) {
				JSONObject selected = null;
				for (int i = 0; i < biblio.length(); i++) {
					if (startCustom.equals(biblio.optJSONObject(i).optString("custom"))) {
						selected = biblio.optJSONObject(i);
						break;
					}
				}
				if (selected != null) {
					Intent dettaglioBiblio = new Intent(ABiblioMultiple.this, ABiblioMultipleLista.class);
					try {
						dettaglioBiblio.putExtra("titolo", selected.optString("titolo"));
						dettaglioBiblio.putExtra("colore", selected.optString("colore"));
						dettaglioBiblio.putExtra("ds", selected.optString("ds"));
						dettaglioBiblio.putExtra("link", selected.optString("link"));
						// The item's own note is the default and is replaced by the first "RESULT"
						// element's note when present.
						dettaglioBiblio.putExtra("note", selected.optString("note"));
						if(selected.has("RESULT")){
							dettaglioBiblio.putExtra("biblioLista", selected.getJSONArray("RESULT").toString());
							JSONObject result = selected.optJSONArray("RESULT").getJSONObject(0);
							if(result.has("note"))
								dettaglioBiblio.putExtra("note", result.optString("note"));
						}
					} catch (JSONException e) {
						SLog.e("JSON Error " + e, e);
					}
					startActivity(dettaglioBiblio);
				}
				// Closes the activity whether or not a matching list was found.
				ABiblioMultiple.this.finish();
				return;
			}
		}
	}

	/**
	 * Re-sorts the loaded adapter by the saved preference; does nothing before data has loaded.
	 */
	private void doSort() {
		if (jSONAdapter == null)
			return;
		SharedPreferences prefs = Profile.getSession();
		String sort = prefs.getString("lists_sort", DBiblioMultiple.SortOrder.TITOLO.name());
		jSONAdapter.sort(DBiblioMultiple.SortOrder.valueOf(sort));
		jSONAdapter.notifyDataSetChanged();

	}
	/**
	 * Action for the back button
	 * @param v
	 * 		View
	 */
	public void doBack(View v) {
		onBackPressed();
	}

	/**
	 * Dialog row index and SortOrder ordinal are used interchangeably, so the six rows must follow
	 * the enum's declaration order: saved TITOLO preselects row 0, and choosing row 0 saves
	 * values()[0].
	 */
	public void doShowSort(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.ordinamento);
		String items[] = {
				getString(R.string.sort_titolo_asc),
				getString(R.string.sort_titolo_desc),
				getString(R.string.sort_dtvar_asc),
				getString(R.string.sort_dtvar_desc),
				getString(R.string.sort_dtins_asc),
				getString(R.string.sort_dtins_desc),
		};
		SharedPreferences prefs = Profile.getSession();
		String sort = prefs.getString("lists_sort", DBiblioMultiple.SortOrder.TITOLO.name());
		int checkedItem = DBiblioMultiple.SortOrder.valueOf(sort).ordinal();
		builder.setSingleChoiceItems(items, checkedItem, null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				int pos = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
				String sort = DBiblioMultiple.SortOrder.values()[pos].name();
				// Committed before doSort, which reads the preference back rather than taking the
				// chosen value directly.
				Profile.getSession().edit().putString("lists_sort", sort).commit();
				ABiblioMultiple.this.doSort();
			}
		});
		builder.create().show();
	}
}
