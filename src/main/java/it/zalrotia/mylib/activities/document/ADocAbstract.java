/*
 * Shows a document's abstract, rendered from HTML through HtmlUtil, once the base class delivers
 * the document. A toast reports a failed load, and closing slides the screen down.
 */
package it.zalrotia.mylib.activities.document;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.util.HtmlUtil;
import it.zalrotia.mylib.view.StarSwitch;

public class ADocAbstract extends ADoc {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set here, before the base onStart calls onDocumentRetrieval, which
        // looks up ddAbstract.
        setContentView(R.layout.document_abstract);

    }

    protected void onDocumentRetrieval(final Document doc){
        TextView ddAbstract = (TextView) findViewById(R.id.ddAbstract);
        ddAbstract.setText(HtmlUtil.getHtml(doc.getAbstract()));
    }

    protected void onDocumentRetrievalFailure(){
        Toast.makeText(this, getString(R.string.docError), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored, and this method returns true for every item.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == 6 || item.getItemId() == 7){
            StarSwitch dlStar = (StarSwitch) findViewById(R.id.dlStar);
            if(dlStar==null) return true;

            // getDoc() reads the shared static document that the base class already updated for
            // items 6 and 7.
            if(getDoc().getIdList()!=null)
                dlStar.setChecked(true);
            else
                dlStar.setChecked(false);

        }
        return true;
    }

    public void doClose(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 gives no animation to the activity coming back, while this one leaves with slide_down.
        overridePendingTransition(0, R.anim.slide_down);
    }

}
