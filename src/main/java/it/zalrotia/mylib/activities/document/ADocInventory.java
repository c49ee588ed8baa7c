/*
 * Shows where a document is held, as a vertical list of its locations, once the parent activity
 * has retrieved the document. onCreate starts a user refresh when credentials are held, publishes
 * this instance through a static field and a weak reference, and logs an analytics event. The
 * parent then calls onDocumentRetrieval or onDocumentRetrievalFailure. Every close path plays a
 * slide-down exit animation.
 */
package it.zalrotia.mylib.activities.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ASuggestionInsert;
import it.zalrotia.mylib.adapters.DInventory;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.UserHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class ADocInventory extends ADoc {

	DInventory adapter;
	RecyclerView ddInventoryList;
	/**
	 * Returns the weak reference set by the most recent onCreate, or null before any instance has
	 * been created; it does not keep the activity alive.
	 */
	public static WeakReference<Activity> getwActivity() {
		return wActivity;
	}

	private static WeakReference<Activity> wActivity;

	/**
	 * Set in onCreate to the most recently created instance; unlike wActivity, this reference
	 * keeps that instance reachable.
	 */
	public static Activity activity;
	String biblioteca = null;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (Credentials.hold()) {
			new UserHandler(this).execute();
		}

		super.onCreate(savedInstanceState);
		this.activity = this;
		this.setContentView(R.layout.document_inventory);
		wActivity = new WeakReference<Activity>(this);
		
		// One SELECT_CONTENT event is logged per creation, so a recreation such as after rotation
		// logs another one.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "event");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "localizzazioni");
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	@Override
	protected void onDocumentRetrieval(final Document doc) {
		ddInventoryList = (RecyclerView) this.findViewById(R.id.ddInventoryList);
		try {
			// An adapter that is already attached means an earlier retrieval built the list, so a
			// repeated callback leaves it unchanged.
			if(ddInventoryList.getAdapter() != null){
			return;			
			}
		} catch (Exception e) {
			
		}
		
		

		this.setTitle(doc.getTitle());

		List<String> locs = doc.getLocs();
		
		Intent intent=getIntent();
		if(intent!=null){
			// The library filter comes from the "loc" extra; when it is absent, the "locCd" extra
			// is read further down instead.
			biblioteca=intent.getStringExtra("loc");
		}

		// A document with no locations has nothing to show, so the else branch closes the screen
		// through onBackPressed, which also plays the exit animation.
		if (locs != null && !locs.isEmpty()) {
			this.adapter = new DInventory(doc, this);
		
			this.ddInventoryList.setAdapter(this.adapter);
			
			 RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
			 this.ddInventoryList.setLayoutManager(mLayoutManager);


			if(biblioteca!=null){


				if (Strings.isNotBlank(biblioteca)) {
					for (int i = 0; i < locs.size(); i++) {
						locs.get(i).equals(biblioteca);
					}
				}

			}
			else

			{
				String locCd = this.getIntent().getStringExtra("locCd");
				if (Strings.isNotBlank(locCd)) {
					for (int i = 0; i < locs.size(); i++) {
						locs.get(i).equals(locCd);
					}
				}
			}

			final TextView suggInsert = ((TextView) this.findViewById(R.id.suggInsert));
			if (!Profile.isModActive(Profile.Module.SUGGESTIONS) || Profile.isModActive(Profile.Module.SUGGESTIONS)) {
				suggInsert.setVisibility(View.GONE);

			}

		} else {

			this.onBackPressed();

		}

	
	}

	@Override
	protected void onDocumentRetrievalFailure() {
		Toast.makeText(this, this.getString(R.string.docError), Toast.LENGTH_LONG).show();		
	}

	public void doSugIns(View v) {

		if (Credentials.hold()) {
			// With credentials held, this calls onActivityResult directly with request 9 and
			// RESULT_OK, taking the same path that opens the suggestion form with the current
			// document.
			this.onActivityResult(9, Activity.RESULT_OK, this.getIntent());
		} else {
			Credentials.doLogin(this);
		}

	}

	public void doClose(View v) {
		this.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(this, ASuggestionInsert.class);
			intent.putExtra("query", this.getDoc());
			this.startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		this.overridePendingTransition(0, R.anim.slide_down);
	}

}
