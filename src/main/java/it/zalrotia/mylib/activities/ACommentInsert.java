/*
 * Form that adds a titled, rated comment to a document. The document comes from the "document"
 * extra or, failing that, from ADoc.getDoc(). On a successful InteractorComm.add call the comment
 * is also added to the local document, which goes back to the caller as the "document" extra with
 * RESULT_OK; the back button returns RESULT_CANCELED with no data.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADoc;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Comment;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorComm;

/**
 * Form for adding a comment to a document<br>
 * {@link it.zalrotia.mylib.activities.document.ADocComment}
 *
 */
public class ACommentInsert extends MSActivity {
	private EditText title;
	private EditText body;
	private RatingBar ratingBar;

	private Document doc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_insert);

		// the document comes as "document", or only its idOPAC is given (the one shown in ADocSummary)
		doc = getIntent().getParcelableExtra("document");
		// Fallback for callers that did not put the document in the intent.
		if (doc == null) {
			doc = ADoc.getDoc();
		}

		title = (EditText) findViewById(R.id.title);
		body = (EditText) findViewById(R.id.body);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		findViewById(R.id.button_add).setOnClickListener(new InsertClick());

		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Processes the comment insertion
	 *
	 */
	private class InsertClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final Comment comment = new Comment();
			comment.setTitolo(title.getText().toString());
			comment.setCommento(body.getText().toString());
			// RatingBar returns a float and the cast truncates, so 3.5 stars are sent as 3.
			comment.setRating((int) ratingBar.getRating());

			// The document name identifies the target document for the server call.
			new InteractorComm(ACommentInsert.this).add(doc.getName(), comment, new Response() {

				@Override
				public void run(boolean success, String errorMessage) {
					// On failure only a toast appears and the form stays open, so the typed text
					// is kept for a retry.
					if (!success) {
						Talk.sToast(ACommentInsert.this, R.string.genericError);
						return;
					}
					// The comment reaches the local document only after the server reports
					// success, so the caller never receives an unsaved comment.
					doc.addComment(comment);

					Intent result = new Intent();
					result.putExtra("document", doc);
					ACommentInsert.this.setResult(Activity.RESULT_OK, result);
					ACommentInsert.this.finish();
				}

			});
		}

	}

}
