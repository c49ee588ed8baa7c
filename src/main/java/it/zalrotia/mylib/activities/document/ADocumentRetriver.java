/*
 * Opens a document from the URI that launched this activity. The last path segment is taken as a
 * document code, and a background task sends a signed search request for it. The task then parses
 * the first result and either opens the summary screen with that document or shows a toast. Both
 * outcomes finish this activity, so it only lives while the lookup runs.
 */
package it.zalrotia.mylib.activities.document;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.parsers.DocumentParserSY;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.util.Signature;

import org.json.JSONObject;

public class ADocumentRetriver extends AHome {
    /**
     * Holds this activity so the inner task can use it as the context for the dialog, the request
     * and the next intent.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already set when the base class setup
        // runs.
        setLegacyHomepage(true);
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_a_document_retriver);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // For a URI ending in /docs/ABC, doc is "ABC".
        String doc = data.getLastPathSegment();
        new DocumentRetriver().execute(doc);
    }

    public class DocumentRetriver extends AsyncTask<String, Void, Document> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate progress dialog with an empty title; it stays up until onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(activity, "", getString(R.string.slWait), true);
        }

        @Override
        protected Document doInBackground(String... params) {
            Uri.Builder b = new Uri.Builder();
            String docCode = params[0];
            b.appendQueryParameter("ac", "search");
            // The query becomes "NOME:" + code + "T", e.g. "NOME:ABCT" for code ABC; the next line
            // signs that same string, so the signature matches the q value.
            b.appendQueryParameter("q","NOME:"+docCode+"T");
            b.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", "NOME:"+docCode+"T"));
            try {
                Response result = Interactor.getNewSSL(b, activity);
                // A null result or a KOResponse skips parsing and falls through to return null.
                if(result!=null && !(result instanceof KOResponse)){
                    JSONObject content = result.getContent();
                    if(content!=null) {
                        DocumentParserSY docParser = new DocumentParserSY();
                        // Only the first element of the RESULT array is parsed; any further
                        // matches are ignored.
                        Document doc = docParser.fromJSON(content.optJSONArray("RESULT").getJSONObject(0));
                        Log.d("Document Retrived", doc.toString());
                        return doc;
                    }
                }
            } catch (Exception e) {
                // Any exception from the request or the parsing is printed, and the task returns
                // null, which onPostExecute reports as an invalid document.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Document doc) {
            super.onPostExecute(doc);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(doc!=null) {
                Intent intent = IntentExtender.build(activity, ADocSummary.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so the summary screen starts
                // as its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("document", doc);
                activity.startActivity(intent);
                // Zero animation resources make the switch to the summary screen happen without a
                // transition.
                overridePendingTransition(0, 0);
                finish();
            }else {
                // A null here covers both a failed request and a response that yielded no
                // document.
                Talk.lToast(ADocumentRetriver.this, R.string.documenti_non_valido);
                finish();
            }
        }
    }
}
