/*
 * Abstract base activity that obtains a Document and hands it to subclasses through
 * onDocumentRetrieval or onDocumentRetrievalFailure. On start it first reuses a retrieved document
 * kept across a configuration change. Otherwise it reads the "document" extra, fetching it in the
 * background through Retriever when isEdsDoc() is false. The document lives in a static field
 * shared by every ADoc instance and exposed by getDoc and setDoc. Menu items 6 and 7 add it to or
 * remove it from a list and keep the star toggle in step.
 */
package it.zalrotia.mylib.activities.document;

import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Retriever;
import it.zalrotia.mylib.view.StarSwitch;

public abstract class ADoc extends MSActivity {

    /**
     * Static, so subclasses and the static accessors all see whichever document the last started
     * instance loaded.
     */
    protected static Document doc;

    protected abstract void onDocumentRetrieval(final Document doc);

    protected abstract void onDocumentRetrievalFailure();

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // A non-Document saved object makes the cast throw, which lands in the catch below.
            doc = (Document) getLastCustomNonConfigurationInstance();

            // A document kept but not yet retrieved falls through and is loaded again from the
            // intent.
            if (doc != null && doc.isRetrieved()) {
                onDocumentRetrieval(doc);
                return;
            }
        } catch (Exception e) {
            // finish() only asks for the activity to close; the code below still runs.
            finish();
        }

        doc = getIntent().getParcelableExtra("document");

        // Documents with isEdsDoc() true are delivered as they are, with no retrieval; a missing
        // extra counts as failure.
        if (doc != null && !doc.isEdsDoc())
            new DocumentHandler().execute(doc);
        else
            if (doc != null) {
                onDocumentRetrieval(doc);
        }
        else {
            onDocumentRetrievalFailure();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The list items are left as they are when favourites are off, or when the multi-library
        // module is on and Credentials.hold() is true.
        if (!Profile.isModActive(Profile.Module.FAVORITES) || (Profile.isModActive(Profile.Module.BIBLIOMULTIPLE) && Credentials.hold()))
            return true;

        // A null list id means the document is in no list, so only "add" (6) shows; otherwise only
        // "remove" (7) shows.
        boolean isNotInMyList = doc.getIdList() == null;
        menu.findItem(6).setVisible(isNotInMyList);
        menu.findItem(7).setVisible(!isNotInMyList);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) return true;

        Toast toast = null;

        if (item.getItemId() == 6) {
            helper.addToList(doc, true);
            toast = Toast.makeText(this, R.string.lists_added, Toast.LENGTH_SHORT);
        } else if (item.getItemId() == 7) {
            helper.removeFromList(doc, true);
            toast = Toast.makeText(this, R.string.lists_removed, Toast.LENGTH_SHORT);
        }

        if (toast != null)
            toast.show();

        // The star is synced from getIdList() after the change, not from which item was pressed.
        if (item.getItemId() == 6 || item.getItemId() == 7) {
            StarSwitch dlStar = findViewById(R.id.dlStar);
            if (dlStar == null) return true;

            if (doc.getIdList() != null)
                dlStar.setChecked(true);
            else
                dlStar.setChecked(false);
            return true;
        }
        // Returning false for other ids lets Android keep dispatching the selection.
        return false;
    }

    private class DocumentHandler extends AsyncTask<Document, Void, Document> {
        @Override
        protected Document doInBackground(Document... params) {
            Document doc = params[0];
            if (doc == null) return doc;

            try {
                // Retriever fills the same object in place; a runtime failure is logged and the
                // document comes back unretrieved, so onPostExecute reports failure.
                Retriever.retrieve(doc, ADoc.this);
            } catch (RuntimeException e) {
                SLog.e("Error retrieving document", e);
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document result) {
            // This runs on the UI thread, so subclasses may touch views in either callback.
            if (result == null || !result.isRetrieved())
                onDocumentRetrievalFailure();
            else
                onDocumentRetrieval(result);
        }
    }

    public static Document getDoc() {
        return doc;
    }

    public static void setDoc(Document doc) {
        ADoc.doc = doc;
    }
}
