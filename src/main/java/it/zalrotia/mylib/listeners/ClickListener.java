/*
 * Builds click listeners that open a target activity with a Document passed as the document extra,
 * sliding the new screen in with slide_up and no exit animation.
 */
package it.zalrotia.mylib.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;

public class ClickListener {

    public static View.OnClickListener set4ADoc(final Activity source, final Class<? extends Activity> target, final Document doc) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent docIntent = new Intent(source, target);
                docIntent.putExtra("document", doc);
                source.startActivity(docIntent);
                source.overridePendingTransition(R.anim.slide_up, 0);
            }
        };
    }
}
