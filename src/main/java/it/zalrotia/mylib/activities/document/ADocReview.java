/*
 * Shows the review texts of a document as a scrolling list, one row per review string. When the
 * base activity hands over the retrieved document, its review list feeds an ArrayAdapter whose
 * rows render each string as HTML. If retrieval fails, a long toast is shown instead. Closing the
 * screen, by button or back, plays a slide-down exit animation.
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

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.util.HtmlUtil;

import java.util.List;

public class ADocReview extends ADoc {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_review);
	}

	/**
	 * Binds the document's review strings straight to the list; each entry becomes one row built
	 * by ReviewAdapter.getView.
	 */
	@Override
	protected void onDocumentRetrieval(Document doc) {
		ListView list = (ListView) findViewById(R.id.ddReviewList);
		list.setAdapter(new ReviewAdapter(this, doc.getReview()));
	}	

	@Override
	protected void onDocumentRetrievalFailure() {
		Toast.makeText(this, getString(R.string.docError), Toast.LENGTH_LONG).show();
	}
	
	public void doClose(View pX) {
		onBackPressed();
	}

	/**
	 * Passes 0 as the enter animation and slide_down as the exit, so this screen slides away and
	 * undoes the slide_up used when it was opened.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_down);
	}
	
	private class ReviewAdapter extends ArrayAdapter<String> {

		public ReviewAdapter(Context pContext, List<String> pList) {
			super(pContext, R.layout.review, pList);
		}

		/**
		 * Rows are recycled: a new row is inflated only when pView is null, and its Cache is kept
		 * in the view tag so the TextView lookup runs once per row view. Blank reviews still set
		 * empty text, because a reused row would otherwise keep the previous row's review.
		 */
		@Override
		public View getView(int pPosition, View pView, ViewGroup pParent) {
			Cache cache;
			if (pView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				pView = layoutInflater.inflate(R.layout.review, null);
				cache = new Cache(pView);
				pView.setTag(cache);
			} else {
				cache = (Cache) pView.getTag();
			}
			String review = getItem(pPosition);
			if (Strings.isNotBlank(review)) {
				cache.populate(review);
			} else {
				cache.reviewDS.setText("");
			}
			return pView;
		}
		
		/**
		 * Holds the row's TextView so getView can reuse it without calling findViewById again.
		 */
		private class Cache {
			public TextView reviewDS;
			
			public Cache(View pView) {
				reviewDS = (TextView) pView.findViewById(R.id.reviewDS);
			}
			
			public void populate(String pReview) {
				reviewDS.setText(HtmlUtil.getHtml(pReview));
			}
		}
	}

}
