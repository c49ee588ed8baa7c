/*
 * Shows a document's digital copies once the ADoc base delivers the retrieved Document through
 * onDocumentRetrieval, and closes the screen when doc.getLocsEB() is null or empty. Views are
 * looked up only in that callback, after onCreate has set the layout. A "locCd" intent extra picks
 * which list groups start expanded. The first format of the first copy from Retriever.dispoEB
 * decides which of two explanatory texts stays visible.
 */
package it.zalrotia.mylib.activities.document;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DDigitalCopy;
import it.zalrotia.mylib.bean.DigitalCopy;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Retriever;

import java.util.List;

public class ADocDigital extends ADoc {

	DDigitalCopy adapter;
	ExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.document_digital_copy);
	}

	@Override
	protected void onDocumentRetrieval(final Document doc) {
		this.listView = (ExpandableListView) this.findViewById(R.id.ddDigitalList);
		this.setTitle(doc.getTitle());

		List<String> locs = doc.getLocsEB();

		if (locs != null && !locs.isEmpty()) {
			this.adapter = new DDigitalCopy(doc, this);
			this.listView.setAdapter(this.adapter);

			boolean expanded = false;
			String locCd = this.getIntent().getStringExtra("locCd");
			// Groups are matched by their index in locs, so the adapter's groups must follow the
			// same order; every equal entry is expanded, not only the first.
			if (Strings.isNotBlank(locCd)) {
				for (int i = 0; i < locs.size(); i++) {
					if (locs.get(i).equals(locCd)) {
						this.listView.expandGroup(i);
						expanded = true;
					}
				}
			}

			// With a single location and no matching extra, that one group is opened so the user
			// does not face a collapsed list.
			if (!expanded && locs.size() == 1) {

				this.listView.expandGroup(0);
			}
			
			DigitalCopy[] findCopies = Retriever.dispoEB(doc, "", this);
			
			// Any failure reading the first format of the first copy, such as an empty array or a
			// null, hides both texts.
			try {
				boolean drm = findCopies[0].getFormati()[0].isNoaut();
			if (drm) {
				this.findViewById(R.id.testo_drm).setVisibility(View.GONE);	
			} else {
				((TextView) this.findViewById(R.id.testo_drm)).setMovementMethod(LinkMovementMethod.getInstance());
				this.findViewById(R.id.testo_free).setVisibility(View.GONE);
			}
			} catch (Exception e) {
				this.findViewById(R.id.testo_free).setVisibility(View.GONE);
				this.findViewById(R.id.testo_drm).setVisibility(View.GONE);
				
			}
			
			TextView tView = ((TextView) this.findViewById(R.id.titolo_pres));
			tView.setText(Retriever.getPresTitle(doc, "", this));

		} else {
			this.finish();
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

}
