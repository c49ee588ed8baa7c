/*
 * Lists the higher-level monographs that a retrieved document belongs to, most related first, and
 * opens the summary of one when it is tapped. After the parent activity retrieves the document,
 * onDocumentRetrieval sorts the monographs and hands them to the inner DMonSup adapter, which
 * fills one document_detail row per monograph. A failed retrieval shows a long toast instead.
 */
package it.zalrotia.mylib.activities.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.zalrotia.andlib.view.ListLayout;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.MonografiaSuperiore;
import it.zalrotia.mylib.intents.IntentExtender;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ADocMonSup extends ADoc {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.document_monsup);
	}

	@Override
	protected void onDocumentRetrieval(Document doc) {
		List<MonografiaSuperiore> monSup = doc.getMonSup();

		if (monSup != null && !monSup.isEmpty()) {

			// Sorts by affinity descending, then by title ascending: affinities 5 and 3 put the 5
			// first, and two entries of equal affinity titled B and A come out as A, B. The list
			// is sorted in place; a null or empty list leaves the screen empty.
			Collections.sort(monSup, new Comparator<MonografiaSuperiore>() {
				@Override
				public int compare(MonografiaSuperiore lhs, MonografiaSuperiore rhs) {
					if (lhs.getAffinity() > rhs.getAffinity()) {
						return -1;
					} else if (lhs.getAffinity() < rhs.getAffinity()) {
						return 1;
					} else {
						return lhs.getTitolo().compareTo(rhs.getTitolo());
					}
				}
			});

			ListLayout list = (ListLayout) this.findViewById(R.id.ddMonSupList);
			list.setAdapter(new DMonSup(doc.getMonSup()));

		}
	}

	@Override
	protected void onDocumentRetrievalFailure() {
		Toast.makeText(this, this.getString(R.string.docError), Toast.LENGTH_LONG).show();
	}

	public void doClose(View v) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		this.overridePendingTransition(0, R.anim.slide_down);
	}

	private class DMonSup extends ArrayAdapter<MonografiaSuperiore> {

		private final LayoutInflater inflater = LayoutInflater.from(ADocMonSup.this);

		public DMonSup(List<MonografiaSuperiore> titoli) {
			super(ADocMonSup.this, R.layout.document_detail, titoli);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			DocBean doc;

			// Rows are recycled: a new row gets its DocBean stored as the view tag, and a reused
			// row takes the same holder back from that tag.
			if (view == null) {
				view = this.inflater.inflate(R.layout.document_detail, null);
				doc = new DocBean(view);
				view.setTag(doc);
			} else {
				doc = (DocBean) view.getTag();
			}

			final MonografiaSuperiore mon = this.getItem(position);

			doc.currentDocumentName = mon.getNome();

			doc.populateView(mon, ADocMonSup.this);

			// The star is hidden on every bind, so recycled rows never show it either.
			doc.star.setVisibility(View.GONE);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = IntentExtender.build(ADocMonSup.this,
							ADocSummary.class);
					intent.putExtra("document", mon.asDocument());

					ADocMonSup.this.startActivity(intent);
					// Finishing here removes this list from the back stack, so Back from the
					// summary skips it.
					ADocMonSup.this.finish();
				}
			});

			return view;
		}

	}

}
