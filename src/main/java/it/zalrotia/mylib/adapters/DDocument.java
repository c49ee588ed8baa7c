/*
 * Adapts a list of Document items into rows of the document_detail layout and marks each row's
 * star by whether the document appears in the user's lists, which are fetched with a getBib2
 * request. doStarCheckOnly fetches the lists once for a whole array and fills the static
 * docIsInList flags by position, and getView reads those flags when binding each row. doStarCheck
 * does the same lookup for one document and sets the star views of a given view directly.
 * Membership is a substring test of the document name against each list entry's JSON text.
 */
package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.activities.document.DocBean;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.SearchResult;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.view.StarSwitch;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DDocument extends ArrayAdapter<Document> implements ListAdapter {

    private LayoutInflater inflater;
    private MSActivity activity;
    boolean showBiblioPrefs;

    /**
     * The three constructors differ only in where the items come from; each caches the inflater
     * and the activity for getView.
     */
    public DDocument(MSActivity activity, SearchResult res) {
        super(activity, R.layout.document_detail, res.get());
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public DDocument(MSActivity activity, Document[] res) {
        super(activity, R.layout.document_detail, res);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public DDocument(MSActivity activity, List<Document> res) {
        super(activity, R.layout.document_detail, res);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }


    // favourite state for each document position, filled by doStarCheckOnly
    static boolean[] docIsInList;
    /**
     * Allocates docIsInList first, so it always has one false flag per document even when
     * credentials or the request fail; flags match getView rows only if the adapter holds the
     * documents in this same order.
     */
    public static void doStarCheckOnly(Document[] documents){
        docIsInList=new boolean[documents.length];

        Uri.Builder uri = new Uri.Builder();
        uri.appendQueryParameter("ac","getBib2");
        uri.appendQueryParameter("bb","");
        // When this returns false the request is skipped and every flag stays false.
        boolean ret = Credentials.get(uri);
            if (!ret){
                return;
            }
            Response response = Interactor.getNewSSL(uri, null);
            // A missing or KO response also leaves all flags false.
            if(response==null || response instanceof KOResponse) { return;}
            JSONArray arrayMulti=null;
            try {
                arrayMulti = response.getContent().getJSONArray("liste");
            } catch (JSONException e) {
                SLog.e("Error fetching news bean", e);
            }

        try {
                for (int i = 0; i < documents.length; i++) {
                    docIsInList[i]=false;
                    for (int j = 0; j < arrayMulti.length(); j++) {
                        // Matches by substring on the entry's whole JSON text, so a name "Rossi"
                        // is also found in an entry containing "Rossini".
                        if (arrayMulti.getJSONObject(j).toString().contains(documents[i].getName())) {
                            docIsInList[i]=true;
                        }

                    }

                }
            }catch(Exception e){

                e.printStackTrace();
            }
    }

    /**
     * Single-document variant: performs the same request and match, then updates the dlStar switch
     * and the dlStarMulti background and description inside v.
     */
    public static void doStarCheck(Document documents, View v){


        Uri.Builder uri = new Uri.Builder();
        uri.appendQueryParameter("ac","getBib2");
        uri.appendQueryParameter("bb","");
        boolean ret = Credentials.get(uri);
        if (!ret){
            // Without credentials the multi-list star is hidden and the switch is left unchanged.
            v.findViewById(R.id.dlStarMulti).setVisibility(View.GONE);
            return;
        }
        Response response = Interactor.getNewSSL(uri, null);
        if(response==null || response instanceof KOResponse) {return;}
        JSONArray arrayMulti=null;
        try {
            arrayMulti = response.getContent().getJSONArray("liste");
        } catch (JSONException e) {
            SLog.e("Error fetching news bean", e);
        }
        // Stays 0 if the request succeeds but no entry contains the name.
        int isInList=0;
        try {
            for (int j = 0; j < arrayMulti.length(); j++) {
                if (arrayMulti.getJSONObject(j).toString().contains(documents.getName())) {
                    isInList=1;
                }

            }
        }catch(Exception e){};
        StarSwitch ss = v.findViewById(R.id.dlStar);
        View vS = v.findViewById(R.id.dlStarMulti);
        if(isInList==1){
            // The content description is switched with the drawable so accessibility text matches
            // the shown star.
            vS.setBackground(v.getResources().getDrawable(R.drawable.ic_star_on));
           vS.setContentDescription(ADocSummary.activity.getString(R.string.desc_nei_preferiti));
        }
        else{
            vS.setBackground(v.getResources().getDrawable(R.drawable.ic_star_off));
            vS.setContentDescription(ADocSummary.activity.getString(R.string.desc_non_nei_preferiti));

        }
            // The switch mirrors the same membership state as the multi-list star.
            ss.setChecked(isInList==1);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Document df = getItem(position);
        final DocBean db;
        getDocs();
        // Rows are recycled: a new view gets its DocBean holder stored as tag, a reused view reads
        // it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.document_detail, null);
            db = new DocBean(convertView);
            convertView.setTag(db);
        } else {
            db = (DocBean) convertView.getTag();
        }
        StarSwitch ss=convertView.findViewById(R.id.dlStar);
        View vS =convertView.findViewById(R.id.dlStarMulti);
        // The multi-list star is always hidden in list rows; only the switch shows membership
        // here.
        vS.setVisibility(View.GONE);
        // docIsInList is null until doStarCheckOnly runs and may be shorter than the item count;
        // for such rows the switch keeps whatever checked state the view already had.
        if(docIsInList!=null && position<docIsInList.length){
            if(docIsInList[position]) ss.setChecked(true);
            else
            ss.setChecked(false);
        }


        // The holder records which document the view currently shows before populateView fills it.
        db.currentDocumentName = df.getName();
        db.populateView(df, activity);


        return convertView;
    }

    /**
     * Copies the adapter's items, in position order, into a new array.
     */
    public Document[] getDocs() {
        Document[] docs = new Document[getCount()];
        for (int i = 0; i < getCount(); i++) {
            docs[i] = getItem(i);
        }
        return docs;
    }


}
