/*
 * Shows the user's favourite documents in a list, refreshing them from the server when enough time
 * has passed since the last check. onResume decides whether to sync through InteractorFav, and
 * every path ends by starting FavTask. FavTask reads the stored list off the UI thread, then adds
 * the entries held in AHome.preferences and binds everything to the list. The context menu and the
 * list's click listener then add, remove or open single documents through the shared helper.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.adapters.DDocument;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.FavoriteList;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorFav;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.interfaces.WSCallback;
import it.zalrotia.mylib.view.StarSwitch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AFavorites extends MSActivity {

private ListView listView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);

		listView = (ListView)findView(R.id.listView);

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,getLocalClassName());
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session preferences hold the time of the last favourites check, which decides whether
		// this resume syncs with the server.
		SharedPreferences sessionPreferences = Profile.getSession();
		try{
		long favCheckTime = sessionPreferences.getLong("favorites_last_check", 0);
		long now = System.currentTimeMillis();

		// A stored time of 0 means no check has been recorded yet, so the local list is shown
		// without a sync. Otherwise the sync needs at least 120000 ms to have passed: a check
		// stored at 1000000 and a resume at 1130000 differ by 130000, so the server is queried.
		if(favCheckTime != 0 && (now - favCheckTime) >= 2 * 60 * 1000){
			InteractorFav.retrieve(true, new WSCallback<FavoriteList>() {
				@Override
				public void onResponse(int statusCode, FavoriteList object) {
					SLog.d("Overwriting out favorites");

					// The server list replaces the local one: it is flushed first, so documents
					// removed on the server do not survive.
					helper.flushList(false);
					helper.addToList(object.getDocs(), false);

					Talk.lToast(AFavorites.this, R.string.syncro_fav_done);

					new FavTask().execute();
				}


				@Override
				public void onNotModified() {
					SLog.d("Not modified");
					new FavTask().execute();
				}


				@Override
				public void onError(String message) {
					SLog.d("Error overwriting");
					new FavTask().execute();
				}
			});
		}else{
			SLog.d("First time or too early fav check");
			new FavTask().execute();
		}
		}finally {
			sessionPreferences.edit().putLong("favorites_last_check", System.currentTimeMillis()).commit();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(super.onOptionsItemSelected(item)) return true; else {
			// The item with id 5 asks for confirmation before flushing the stored list with
			// flushList(true) and closing the screen. A negative answer only closes the dialog.
			if (item.getItemId() == 5) {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle(getString(R.string.lists_title));
				ad.setMessage(getString(R.string.lists_message));
				ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						helper.flushList(true);
						AFavorites.this.finish();
					}
				});
				ad.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});
				ad.show();
				return true;
			}
			return false;
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.document_list, menu);
		// The position in the menu info maps the long-pressed row back to its Document in the
		// adapter.
		AdapterView.AdapterContextMenuInfo permissionInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
		Document doc = (Document)listView.getItemAtPosition(permissionInfo.position);
		menu.setHeaderTitle(doc.getTitle());
		StarSwitch sw = (StarSwitch)permissionInfo.targetView.findViewById(R.id.dlStar);
		// The row's star switch decides which single action is left in the menu. A starred
		// document only offers removal, and an unstarred one only offers addition.
		if(sw.isChecked())
			menu.removeItem(R.id.addToList);
		else
			menu.removeItem(R.id.removeFromList);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo permissionInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		Document doc = (Document)listView.getItemAtPosition(permissionInfo.position);
		StarSwitch sw = (StarSwitch)permissionInfo.targetView.findViewById(R.id.dlStar);

		if(item.getItemId() == R.id.addToList) {
			// The star is toggled only when the helper reports that the document was actually
			// added.
			if(helper.addToList(doc, true)) {
				sw.toggle();
				Talk.sToast(this, R.string.lists_added);
			}
		}
		else if(item.getItemId() == R.id.removeFromList) {
			if(helper.removeFromList(doc, true)) {
				// After a successful removal the row is also removed from the adapter, so it
				// disappears without reloading the list.
				DDocument adapter = (DDocument)listView.getAdapter();
				adapter.remove(doc);
				adapter.notifyDataSetChanged();
				Talk.sToast(this, R.string.lists_removed);
			}
		}
		else if(item.getItemId() == R.id.detail) {
			Intent intent= IntentExtender.build(this, ADocSummary.class);
			intent.putExtra("document", doc);
			startActivity(intent);
		}
		else
			return super.onContextItemSelected(item);
		return true;
	}

	@Override
	public void onDestroy() {
		// Detaching the adapter releases the list's reference to the adapter and its documents.
		if(listView != null)
			listView.setAdapter(null);

		super.onDestroy();
	}

	public void doBack(View view) {
		onBackPressed();
	}

    class FavTask extends AsyncTask<Void, Void, List<Document>> {

        @Override
        protected List<Document> doInBackground(Void... arg0) {
            // The stored list is read in the background; the views are only touched in
            // onPostExecute on the UI thread.
            return helper.getList();
        }

        @Override
        protected void onPostExecute(List<Document> docs) {
            //In alternativa aggiungo i risultati eds
            if ((docs == null || docs.isEmpty()) && AHome.preferences.getAll().size() == 0) {
                Talk.sToast(AFavorites.this, R.string.lsNoResults);
                onBackPressed();
                return;
            }

            if (docs == null)
                docs = new ArrayList<>();

            try {
                // Each preference value is expected to be a JSON string. A non-string value or
                // invalid JSON throws, and the catch ends the loop, keeping the documents added
                // before it.
                Object arr[] = AHome.preferences.getAll().values().toArray();
                String mJson;

                for (int i = 0; i < arr.length; i++) {
                    mJson = (String) arr[i];
                    edsTitle = new JSONObject(mJson);
                    docs.add(new Document(edsTitle));
                }
            } catch (Exception e) {
                Log.e(e.getClass().toString(), e.getMessage());
            }


            // The documents are copied into an ArrayList because that is the type the DDocument
            // adapter is built from.
            ArrayList<Document> docsArray = new ArrayList<>(docs);
            DDocument adapter = new DDocument(AFavorites.this, docsArray);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Document target = (Document) listView.getItemAtPosition(position);
                    if(target == null)
                        return;
                    //Intento click su eds = titolo
                    if(target.isEdsDoc()){

                        Intent intent = IntentExtender.build(AFavorites.this, AEDSDetail.class);
                        JSONObject targetJson = Document.extractJSONObject(target);
                        try {
                            targetJson.put("isInBib0", true);
                        }catch (JSONException e){}
                        intent.putExtra("edsTitle", targetJson.toString());
                        startActivity(intent);
                    }else {
                        Intent intent = IntentExtender.build(AFavorites.this, ADocSummary.class);
                        intent.putExtra("document", target);
                        startActivity(intent);
                    }
                }
            });

            // The context menu is registered only once the adapter exists, because
            // onCreateContextMenu reads rows from it.
            registerForContextMenu(listView);
        }


    }
    /**
     * Holds the JSON object parsed last in FavTask's loop; it is overwritten on each iteration.
     */
    JSONObject edsTitle;
}
