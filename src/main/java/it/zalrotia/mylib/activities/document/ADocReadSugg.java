/*
 * Lists reading suggestions for a retrieved document, highest affinity first, and opens the
 * summary of one when it is tapped. onDocumentRetrieval sorts the suggestions and gives them to
 * the inner DReadSugg adapter, which fills one document_detail row each; a failed retrieval shows
 * a long toast instead.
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
import it.zalrotia.mylib.bean.ReadSuggestion;
import it.zalrotia.mylib.intents.IntentExtender;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ADocReadSugg extends ADoc {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.document_suggread);
	}

	@Override
	protected void onDocumentRetrieval(Document doc) {
		List<ReadSuggestion> suggRead = doc.getSuggRead();

		if (suggRead != null && !suggRead.isEmpty()) {

			// Sorts by affinity descending, then by title ascending: affinity 4 comes before 2,
			// and equal affinities with titles Z and M give M first. Null or empty suggestions
			// leave the list untouched.
			Collections.sort(suggRead, new Comparator<ReadSuggestion>() {
				@Override
				public int compare(ReadSuggestion lhs, ReadSuggestion rhs) {
					if (lhs.getAffinity() > rhs.getAffinity()) {
						return -1;
					} else if (lhs.getAffinity() < rhs.getAffinity()) {
						return 1;
					} else {
						return lhs.getTitolo().compareTo(rhs.getTitolo());
					}
				}
			});

			ListLayout list = (ListLayout) this.findViewById(R.id.ddSuggReadList);
			list.setAdapter(new DReadSugg(doc.getSuggRead()));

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

	private class DReadSugg extends ArrayAdapter<ReadSuggestion> {

		private LayoutInflater inflater = LayoutInflater.from(ADocReadSugg.this);

		public DReadSugg(List<ReadSuggestion> suggReads) {
			super(ADocReadSugg.this, R.layout.document_detail, suggReads);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			DocBean doc;

			// A new row stores its DocBean holder as the tag, so recycled rows get the same holder
			// back.
			if (view == null) {
				view = this.inflater.inflate(R.layout.document_detail, null);
				doc = new DocBean(view);
				view.setTag(doc);
			} else {
				doc = (DocBean) view.getTag();
			}

			final ReadSuggestion sugg = this.getItem(position);

			doc.currentDocumentName = sugg.getNome();

			doc.populateView(sugg, ADocReadSugg.this);

			// Set on every bind, so a recycled row never shows the star.
			doc.star.setVisibility(View.GONE);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = IntentExtender.build(ADocReadSugg.this,
							ADocSummary.class);
					intent.putExtra("document", sugg.asDocument());

					// Unlike the monograph list, this activity stays open, so Back from the
					// summary returns here.
					ADocReadSugg.this.startActivity(intent);
				}
			});

			return view;
		}

	}

}
