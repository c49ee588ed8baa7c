/*
 * Displays the summary screen for one catalogue document and routes each button on it to a detail,
 * action or external screen. The document comes from the inherited getDoc() and the static doc
 * field. The base class reports loading through onDocumentRetrieval or onDocumentRetrievalFailure,
 * and the first fills the detail area and attaches a suggestions showcase. onStart and onRestart
 * rebuild the header from a cached DocBean, set the rating bar, and refresh the favourite star and
 * the preferred-library inventory list. The public do* methods take a View because they serve as
 * layout click handlers, and most of them pass the document to another activity with a slide-up
 * transition.
 */
package it.zalrotia.mylib.activities.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ABiblioMultipleAggiungi;
import it.zalrotia.mylib.activities.ACommentInsert;
import it.zalrotia.mylib.activities.ALink;
import it.zalrotia.mylib.activities.ALinkViewImage;
import it.zalrotia.mylib.activities.AWebviewImage;
import it.zalrotia.mylib.activities.localization.ALocMapViewDispo2;
import it.zalrotia.mylib.adapters.DInventory;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.Link;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Comparators;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.LibraryUserPrefs;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.fragments.FShowCase;
import it.zalrotia.mylib.util.GamificationEventManager;
import it.zalrotia.mylib.view.StarSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits document loading from ADoc, and reads the loaded document through getDoc() or the
 * static doc field that the comment launcher overwrites.
 */
public class ADocSummary extends ADoc {


    /**
     * List of the document's inventory, restricted to the user's preferred libraries and bound in
     * onStart.
     */
    RecyclerView biblioPrefs;
    /**
     * One-shot flag: when true, the next onResume repopulates the details, and both onResume and
     * onRestart clear it.
     */
    boolean reloadActivity = false;
    /**
     * View holder for the header, created in onStart or lazily in onRestart and reused to
     * repopulate it.
     */
    private DocBean cache;
    /**
     * Static handles to the most recently created instance, overwritten by every onCreate.
     */
    public static Activity activity;
    /**
     * Opens the comment screen and receives back the updated document.
     */
    private ActivityResultLauncher<Document> launcher;
    private static WeakReference<Activity> wActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both static references are set before super.onCreate runs.
        wActivity = new WeakReference<Activity>(this);
        activity=this;
        super.onCreate(savedInstanceState);

        // The contract ignores its input and always sends the current getDoc() under "document".
        launcher = registerForActivityResult(new ActivityResultContract<Document, Document>() {
            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, Document result) {
                Intent intent;
                // A document without a comment opens the insert screen, and one that already has a
                // comment opens the comment viewer.
                if (!getDoc().hasComment()) {
                    intent = new Intent(ADocSummary.this, ACommentInsert.class);

                } else {
                    intent = new Intent(ADocSummary.this, ADocComment.class);
                }

                intent.putExtra("document", getDoc());
                return intent;
            }

            @Override
            public Document parseResult(int resultCode, @Nullable Intent intent) {
                // A result with no intent, such as a plain cancel, yields null, so the callback
                // below leaves the document untouched.
                if (intent != null) {
                    return intent.getParcelableExtra("document");
                }
                return null;
            }
        },doc -> {
            if (doc != null) {
                // Replaces the shared static document so that later handlers such as doComments
                // see the returned comment and rating.
                ADocSummary.doc = doc;
                setCommentBar((RatingBar) findViewById(R.id.dlRating),doc);

            }
        });


        // The layout is inflated only on a fresh start or when the saved state lacks the "STOP"
        // key.
        if (savedInstanceState == null || !savedInstanceState.containsKey("STOP")) {
            setContentView(R.layout.document_summary);
        }
    }

    /**
     * Sets the favourite star from the user's saved lists, or hides it when no credentials can be
     * added to the request.
     */
    protected void doStarCheck(Document doc) {

        Uri.Builder builder = new Uri.Builder();

        if (!Credentials.get(builder))
            findView(R.id.dlStarMulti).setVisibility(View.GONE);
        else {
            // Only a held login queries the lists, and without one the method returns and leaves
            // the star views as they are.
            if (Credentials.hold()) {
                builder.appendQueryParameter("ac", "getBib2");
                builder.appendQueryParameter("bb", "");
            } else {
                return;
            }

            if (!Credentials.get(builder))
                return;

            // A null result or a KOResponse counts as failure and leaves the views unchanged.
            Response resContent = Interactor.getNewSSL(builder, this);

            if (resContent != null && !(resContent instanceof KOResponse)) {

                boolean presente = false;
                JSONArray liste = null;

                try {
                    liste = resContent.getContent().getJSONArray("liste");
                } catch (JSONException e) {
                    SLog.e("Error fetching news bean", e);
                }

                // Each list entry is serialised and searched for the document name, so a match
                // anywhere in the JSON text marks it as a favourite. The loop ends at the first
                // entry that throws.
                for (int i = 0; liste != null && i <= liste.length(); i++) {
                    try {
                        JSONObject jsonObject = liste.getJSONObject(i);
                        if (jsonObject.toString().contains(doc.getName())) {
                            presente = true;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }

                StarSwitch ss = (StarSwitch) findViewById(R.id.dlStar);
                // The star switch is made invisible but still checked, and the containing
                // dlStarMulti view carries the state as its accessibility description.
                ss.setVisibility(View.INVISIBLE);
                View preferitoLabel = findView(R.id.dlStarMulti);

                if (presente) {
                    ss.setChecked(true);
                    preferitoLabel.setContentDescription(getString(R.string.desc_nei_preferiti));
                } else {
                    ss.setChecked(false);
                    preferitoLabel.setContentDescription(getString(R.string.desc_non_nei_preferiti));
                }
                ss.setChecked(presente);
                findViewById(R.id.dlPrefLoc).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Header population, cover click and analytics all run only when the layout contains
        // documentInfo.
        View docInfo = findViewById(R.id.documentInfo);
        if (docInfo != null) {
            cache = new DocBean(docInfo);
            cache.populateView(getDoc(), this);

            // The cover opens full screen only when a cover URL exists, and otherwise it gets no
            // click listener.
            if (StringUtils.isNotEmpty(getDoc().getCoverURL())) {
                docInfo.findViewById(R.id.dlCover).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ADocSummary.this, AWebviewImage.class);
                                intent.putExtra("urlImage", getDoc().getCoverURL());
                                intent.putExtra("title", "Cover");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_up, 0);
                            }
                        }
                );
            }

            // Analytics errors are caught and printed so they cannot stop the screen from
            // starting.
            try {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getDoc().getName());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getDoc().getTitle());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        RatingBar rate = (RatingBar) findViewById(R.id.dlRating);

        setCommentBar(rate,getDoc());
        rate.setVisibility(View.VISIBLE);

        doStarCheck(getDoc());

        biblioPrefs = (RecyclerView) findViewById(R.id.ddBiblioPrefs);
        // Converts the preferred-library JSON array into strings with optString. A missing index
        // becomes an empty string and a non-string value becomes its text form.
        JSONArray biblioPrefsJson = LibraryUserPrefs.getBiblioPREF();

        List<String> biblioPrefsList = new ArrayList();
        for (int i = 0; i < biblioPrefsJson.length(); i++) {
            biblioPrefsList.add(biblioPrefsJson.optString(i));
        }

        DInventory dInventory = new DInventory(getDoc(),this,biblioPrefsList);
        biblioPrefs.setAdapter(dInventory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        biblioPrefs.setLayoutManager(linearLayoutManager);

        Handler handlerUI = new Handler(Looper.getMainLooper());


    }



    /**
     * Shows the rating only when the document has both a rating and a comment. For example, a
     * rating of 4 with no comment displays 0 stars.
     */
    private void setCommentBar(RatingBar rate,Document doc){
        if (doc.getRating() != null && doc.hasComment()) {
            rate.setRating(doc.getRating().floatValue());
        } else {
            rate.setRating(0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reloadActivity) {
            // Runs only when another step has raised reloadActivity, and the flag is cleared right
            // after so the reload happens once.
            DocSummary.populateDett(getDoc(),this);
        }
        reloadActivity = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the rating bar on return from another screen, since the comment screens can
        // change the document's rating.
        setCommentBar((RatingBar) findViewById(R.id.dlRating),getDoc());
        reloadActivity = false;

        View docInfo = findViewById(R.id.documentInfo);
        if (docInfo == null) {
            return;
        }
        // Creates the holder here if none exists yet, so the repopulation below always has a
        // target.
        if (cache == null) {
            cache = new DocBean(docInfo);
        }

        cache.populateView(getDoc(), this);
    }

    @Override
    protected void onDocumentRetrievalFailure() {
        Toast.makeText(this, R.string.docError, Toast.LENGTH_SHORT).show();
        // Closes the screen, because it cannot show anything without a document.
        finish();
    }

    @Override
    protected void onDocumentRetrieval(Document pDoc) {


        // The details are populated even when pDoc is null, and only the showcase and rating below
        // require a document.
        DocSummary.populateDett(pDoc,this);

        if (pDoc != null) {
            LinearLayout dd_sugg_vetrina = (LinearLayout) findViewById(R.id.ddSuggVetrina);


            FragmentManager sm = getSupportFragmentManager();
            // The showcase layout is inflated without a parent and attached to ddSuggVetrina only
            // after the transaction is committed. commit only schedules the replace, so the
            // homeShowcaseRoot container is in the hierarchy by the time it runs.
            @SuppressLint("InflateParams") View root = getLayoutInflater().inflate(R.layout.home_showcase, null);

            // The tag is built from the document name, so each document gets its own suggestions
            // showcase. Passing 1 to FShowCase sets its mode.
            String tag = "SUG-" + pDoc.getName();
            FShowCase fShowCase = new FShowCase(1);
            fShowCase.overrideTag(tag);
            FragmentTransaction ft = sm.beginTransaction();
            ft.replace(R.id.homeShowcaseRoot, fShowCase);
            ft.commit();
            dd_sugg_vetrina.addView(root);

            RatingBar rb = (RatingBar) findViewById(R.id.dlRating);
            setCommentBar(rb,pDoc);
        }
    }



    public void doAbstract(View pX) {
        Intent docSkeleton = new Intent(this, ADocAbstract.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void doLocs(View pX) {
        // The profile setting chooses between the loan-points inventory and the plain inventory
        // screen.
        if (Profile.getPuntiPrestito()) {
            Intent docSkeleton = new Intent(this, ADocInventoryPoints.class);
            docSkeleton.putExtra("document", getDoc());
            startActivity(docSkeleton);
            overridePendingTransition(R.anim.slide_up, 0);
        } else {
            Intent docSkeleton = new Intent(this, ADocInventory.class);
            docSkeleton.putExtra("document", getDoc());
            startActivity(docSkeleton);
            overridePendingTransition(R.anim.slide_up, 0);
        }
    }

    public void doLocsMaps(View pX) {

        List<String> locs = getDoc().getLocs(); 
        
        // A document with no locations shows a failure toast and leaves the screen.
        if (locs == null)
        {
        	Talk.sToast(ADocSummary.this, R.string.KO);
        	this.onBackPressed();
        } 
        else
        {
            // Sorts the document's own list in place before sending it. The cast requires getLocs
            // to return an ArrayList.
            Collections.sort(locs, new Comparators.Locs());
            Intent showCase = new Intent(ADocSummary.this, ALocMapViewDispo2.class);
            showCase.putStringArrayListExtra("locs", (ArrayList<String>) locs);
            showCase.putExtra("document", getDoc()); 
            startActivity(showCase);
        }
    }

    public void doEBookPreview(View v) {
        String url = getDoc().getAnteprima();

        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;

        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openUrlIntent);

        finish();
    }

    public void doEBook(View pX) {
        Intent docSkeleton = new Intent(ADocSummary.this, ADocDigital.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void doBiblioMultiple(View pX) {
        Intent docSkeleton = new Intent(this,	ABiblioMultipleAggiungi.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void doLink(View pX) {
        List<Link> url = getDoc().getLink();
        // A single link is opened directly. A null list, an empty list or several links open the
        // link list screen instead.
        if (url != null && url.size()==1 ) {
            if (url.get(0).getUrl().startsWith("http")) {
                // URLs ending in an image extension open in the in-app image viewer, and other
                // http URLs go to an external viewer.
                if (url.get(0).getUrl().endsWith(".jpg") || url.get(0).getUrl().endsWith(".jpg") || url.get(0).getUrl().endsWith(".png")){
                    Intent alink = new Intent(this, ALinkViewImage.class);
                    alink.putExtra("titolo",url.get(0).getDs());
                    alink.putExtra("link",url.get(0).getUrl());
                    startActivity(alink);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.get(0).getUrl())));
                }
            } else {
                // A single link that does not start with "http" is not opened, and a toast reports
                // that there is no link.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.nolink), Toast.LENGTH_LONG).show();
            }
        } else  {
            Intent intent = new Intent(ADocSummary.this, ALink.class);
            intent.putExtra("document", getDoc());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up, 0);
        }
    }

    public void doComments(View pX) {

        Intent intent;

        // Reads the static doc field, which the launcher callback may have replaced, rather than
        // getDoc().
        if (!doc.hasComment()) {

            intent = new Intent(this, ACommentInsert.class);
            intent.putExtra("document", doc);
        } else {

            intent = new Intent(this, ADocComment.class);
            intent.putExtra("document", doc);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void addComments(View pX) {
        // Only a logged-in user can add a comment, and anyone else is sent to login. The insert
        // screen receives just the OPAC id, under request code 0.
        if (Credentials.hold()) {
            Intent intent = new Intent(this, ACommentInsert.class);
            intent.putExtra("document_idOPAC",getDoc().getIdOPAC());
            startActivityForResult(intent,0);
            overridePendingTransition(R.anim.slide_up, 0);
        } else {
            Credentials.doLogin(this);
        }
    }

    public void doReview(View pX) {
        Intent docSkeleton = new Intent(this, ADocReview.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void doSuggRead(View pX) {
        Intent docSkeleton = new Intent(this, ADocReadSugg.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void doPIM(View pX) {
        try {
            // The PIM screen is looked up by name at run time. If that class is absent, the error
            // is logged and nothing opens.
            Class<?> clazz = Class.forName("it.zalrotia.mylib.rmb.ADocPim");
            Intent docSkeleton = new Intent(this, clazz);
            docSkeleton.putExtra("document_name", getDoc().getName());
            startActivity(docSkeleton);
            overridePendingTransition(R.anim.slide_up, 0);
        } catch (ClassNotFoundException e) {
            Log.e("zalrotia", "doPIM: Errore PIM", e);
        }
    }

    public void doMonSup(View pX) {
        Intent docSkeleton = new Intent(this, ADocMonSup.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        // Unlike the other navigation handlers, this one finishes the summary screen after
        // starting the next one.
        finish();
        overridePendingTransition(R.anim.slide_up, 0);
    }

    public void doPP(View pX) {

        // Loan requests require a login, and e-books are redirected to the digital screen.
        if (Credentials.hold()) {
            if (getDoc().isEBook()) {
                doEBook(pX);
            } else {
                Intent docSkeleton = new Intent(this, ADocLoanPoints.class);
                // The loan-points screen receives the document name as a String under "document",
                // not the document object.
                docSkeleton.putExtra("document", getDoc().getName());

                if (getDoc().getDispoPolo() != null) {

                    // With no copies available for booking, the message adds the expected return
                    // date when dtFine is non-empty. For example, it reads ppnoprest +
                    // ppnorientroprev + " " + date + " " + ppnoprestfine, and without a date the
                    // copies message replaces the date part. A positive count gives ppritira, and
                    // a negative count adds no message.
                    if (getDoc().getDispoPolo().getNrDispoPre() == 0) {

                        if (getDoc().getDispoPolo().getDtFine() != null && !getDoc().getDispoPolo().getDtFine().isEmpty()) {
                            docSkeleton.putExtra("informativa", getString(R.string.ppnoprest) + getString(R.string.ppnorientroprev) + " " + getDoc().getDispoPolo().getDtFine() + " " + getString(R.string.ppnoprestfine));
                        } else {
                            docSkeleton.putExtra("informativa", getString(R.string.ppnoprest) + getDoc().getDispoPolo().getMsgCopiePreno() + " " + getString(R.string.ppnoprestfine));
                        }
                    } else if (getDoc().getDispoPolo().getNrDispoPre() > 0) {
                        docSkeleton.putExtra("informativa", getString(R.string.ppritira));
                    }

                    // The action type is passed whenever availability data exists, whatever the
                    // copy count.
                    docSkeleton.putExtra("tipo", getDoc().getDispoPolo().getAzione());

                }

                startActivity(docSkeleton);
                overridePendingTransition(R.anim.slide_up, 0);

            }
        } else {
            Credentials.doLogin(this);
        }
    }

    public void doSchedaCat(View pX) {
        Intent docSkeleton = new Intent(this, ADocSchedaCat.class);
        docSkeleton.putExtra("document", getDoc());
        startActivity(docSkeleton);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Canceling from the new-comment screen (request 0) keeps this screen open, while a cancel
        // from any other request closes it. No cancel ever reaches the update below.
        if (resCode == RESULT_CANCELED && reqCode != 0) finish(); // back from a new comment (0) the document stays
        if (resCode == RESULT_CANCELED) return;

        if (data != null) {
            Document doc = data.getParcelableExtra("document");
            // Refreshes the location data from the document that the child screen returned.
            DocSummary.populateLocs(doc, this);
        }
    }

    public void doShare(View pX) {

        // Returns before the gamification event, so a share without a document is not counted.
        if(getDoc()==null)
            return;


        GamificationEventManager.onGamificationEvent("share");

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        
        // With a permalink, the link is the shared text and "title / author" becomes the subject.
        // Without one, "title / author" is the text and no subject is set.
        if (StringUtils.isNotEmpty(getDoc().getPermalink())) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, getDoc().getPermalink());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getDoc().getTitle() + " / " + getDoc().getAuthor());
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, getDoc().getTitle() + " / " + getDoc().getAuthor());
        }

        startActivity(Intent.createChooser(shareIntent, getString(R.string.document_share)));


    }

    public void doLinkSfx(View pV) {

        String url = getDoc().getSfx();

        // Only URLs starting with "http" are opened, and anything else shows the no-link toast.
        if (url.startsWith("http")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.nolink), Toast.LENGTH_LONG).show();
        }
    }

    public void doBack(View v) {
        onBackPressed();
    }

    public void doImage(View v) {
        // Shows only the first link as an image and does nothing when the list is empty.
        if (getDoc().getLink().size() > 0){
            Intent intent = new Intent(this, AWebviewImage.class);
            intent.putExtra("urlImage", getDoc().getLink().get(0).getUrl());
            intent.putExtra("title", "Image");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up, 0);
        }


    }

    /**
     * Returns the weak reference to the most recently created instance, or null before any
     * onCreate has run.
     */
    public static WeakReference<Activity> getwActivity() {
        return wActivity;
    }
}
