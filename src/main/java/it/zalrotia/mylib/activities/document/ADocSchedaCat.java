/*
 * Shows a document's SchedaCat entries as a list of title and description rows. When
 * onDocumentRetrieval receives the document, the entries are bound to a ListView through an
 * adapter that reuses row views and keeps their TextViews in a tag-held Cache; with no entries the
 * screen closes instead. Closing, by button or back key, plays a slide-down exit animation.
 */
package it.zalrotia.mylib.activities.document;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.SchedaCat;

import java.util.List;

public class ADocSchedaCat extends ADoc {

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.document_schedacat);
    }
    
    @Override
    protected void onDocumentRetrieval(Document pDoc) {
    	List<SchedaCat> schedeCat = pDoc.getSchedaCat();
		// A null or empty list finishes the activity rather than showing an empty list.
		if (schedeCat == null || schedeCat.isEmpty()) {
			finish();
		} else {
			((ListView) findView(R.id.schedaCatList))
				.setAdapter(new SchedaCatAdapter(schedeCat));
		}
    }

    @Override
    protected void onDocumentRetrievalFailure() {
    	// On failure the activity stays open and only shows a toast.
    	Toast.makeText(this, getString(R.string.docError), Toast.LENGTH_LONG).show();
    }
    
	/**
	 * Takes a View so it can serve as an XML onClick handler, and goes through onBackPressed so
	 * the exit animation applies.
	 */
	public void doClose(View pX) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the finish so this transition replaces the default one: no enter animation,
		// slide_down on exit.
		overridePendingTransition(0, R.anim.slide_down);
	}
    
    private class SchedaCatAdapter extends ArrayAdapter<SchedaCat> {

		public SchedaCatAdapter(List<SchedaCat> list) {
			super(ADocSchedaCat.this, R.layout.schedacat, list);
		}

		@Override
		public View getView(int pPosition, View pView, ViewGroup pParent) {
			Cache cache;
			// A row is inflated only when no recycled view is passed; otherwise the Cache stored
			// as its tag saves repeated findViewById lookups.
			if (pView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				pView = layoutInflater.inflate(R.layout.schedacat, null);
				cache = new Cache(pView);
				pView.setTag(cache);
			} else {
				cache = (Cache) pView.getTag();
			}
			cache.populate(getItem(pPosition));
			return pView;
		}
		
		private class Cache {
			public TextView schedaTit, schedaDs;
			
			public Cache(View pView) {
				schedaTit = (TextView) pView.findViewById(R.id.schedaTit);
				schedaDs = (TextView) pView.findViewById(R.id.schedaDs);
			}
			
			public void populate(SchedaCat pSchedaCat) {
				schedaTit.setText(pSchedaCat.getTit());
				schedaDs.setText(pSchedaCat.getDs());
			}
		}
   }
}
