/*
 * Lists a document's inventory locations in a RecyclerView and lets the user start a loan-point
 * request or a suggestion. onCreate logs a select-content analytics event and wires the request
 * button. onDocumentRetrieval, called by the ADoc base with the loaded Document, fills the list or
 * backs out when doc.getLocs() is empty. The request button reads the document held statically by
 * ADoc.getDoc() and opens ADocLoanPoints. It passes the document name, an information text and a
 * "tipo" value, which that screen uses to choose its booking call.
 */
package it.zalrotia.mylib.activities.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ASuggestionInsert;
import it.zalrotia.mylib.adapters.DInventory;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;

import java.util.List;

public class ADocInventoryPoints extends ADoc {

    DInventory adapter;
    RecyclerView ddInventoryList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.document_inventory);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "event");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "localizzazioni");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        final RelativeLayout puntiPrestito = (RelativeLayout) this.findViewById(R.id.puntiPrestito);
        Button richiestaPuntoPrestito=(Button) this.findViewById(R.id.richiestaPuntoPrestito);
        richiestaPuntoPrestito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without held credentials the login flow is started instead, and the request
                // screen is not opened.
                if(Credentials.hold()) {

                    Intent in = new Intent(ADocInventoryPoints.this, ADocLoanPoints.class);
                    in.putExtra("document", ADoc.getDoc().getName());
                    // Zero available copies for the hub marks the request as "preno", and more
                    // than zero marks it "prest"; when getDispoPolo() is null neither extra is
                    // set, and ADocLoanPoints then makes no booking call on confirmation.
                    if (ADoc.getDoc().getDispoPolo()!=null&&ADoc.getDoc().getDispoPolo().getNrDispoPre() == 0){
                        in.putExtra("informativa", " " + getString(R.string.ppnoprestfine));
                        in.putExtra("tipo","preno");
                    } else if (ADoc.getDoc().getDispoPolo()!=null&&ADoc.getDoc().getDispoPolo().getNrDispoPre() > 0) {
                        in.putExtra("informativa", ADocInventoryPoints.this.getString(R.string.ppritira));
                        in.putExtra("tipo","prest");
                    }
                    ADocInventoryPoints.this.startActivity(in);
                    overridePendingTransition(R.anim.slide_up, 0);
                }else{
                    Credentials.doLogin(ADocInventoryPoints.this);
                }

            }
        });
    }

    @Override
    protected void onDocumentRetrieval(final Document doc) {
        ddInventoryList = (RecyclerView) ADocInventoryPoints.this.findViewById(R.id.ddInventoryList);
        ADocInventoryPoints.this.setTitle(doc.getTitle());

        List<String> locs = doc.getLocs();

        if (locs != null && !locs.isEmpty()) {
            adapter = new DInventory(doc, ADocInventoryPoints.this);
            ddInventoryList.setAdapter(adapter);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ADocInventoryPoints.this);
            ddInventoryList.setLayoutManager(mLayoutManager);

            final TextView suggInsert = ((TextView) this.findViewById(R.id.suggInsert));
            if (!Profile.isModActive(Profile.Module.SUGGESTIONS)) {
                suggInsert.setVisibility(View.GONE);
            }

        } else {
            // Backing out here also plays the slide-down exit animation from onBackPressed below.
            onBackPressed();
        }

    }

    @Override
    protected void onDocumentRetrievalFailure() {
        Toast.makeText(this, this.getString(R.string.docError), Toast.LENGTH_LONG).show();
    }

    public void doSugIns(View v) {

        if (Credentials.hold()) {
            // Calls onActivityResult directly with request code 9 and RESULT_OK, so a logged-in
            // user takes the same path a successful result for code 9 takes and the suggestion
            // form opens.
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

        // Only request code 9 with RESULT_OK opens ASuggestionInsert, passing the current document
        // as the "query" extra; other results go only to the superclass.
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
