/*
 * An image toggle that shows a filled or empty star depending on whether the bound document's name
 * is found in the activity's list helper. setDocument must be called first: it looks the name up,
 * sets the state, stores the found id on the document and installs the click listener. Each click
 * then adds or removes the document through the same helper, shows a toast when that call returns
 * true, and flips the icon. Both star drawables are static, so every instance shares them.
 */
package it.zalrotia.mylib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.ListHelper;

/**
 * Component that is extended from {@link AppCompatImageView} and implements the {@link Checkable}.
 * <p/>
 * This interface allow to use it inside an {@link android.widget.AdapterView}.
 * <p/>
 * This component has different state:
 * <p/>
 * <ul>
 * <li>state <code>on</code> when the document is present in the list</li>
 * <li>state <code>off</code> when the document isn't present in the list</li>
 * </ul>
 */
public class StarSwitch extends AppCompatImageView implements Checkable {


    /**
     * Static and loaded lazily by the first instance's init, so later instances reuse the same two
     * drawables.
     */
    private static Drawable TAB_ON;
    private static Drawable TAB_OFF;
    private boolean checked = false;
    /**
     * Set by setDocument; while it is null, clicks do nothing.
     */
    private Document doc;

    public StarSwitch(Context context) {
        super(context);
        init();
    }

    public StarSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads the shared {@link #TAB_OFF} and {@link #TAB_ON} icons if not yet loaded and sets the component unchecked.
     */
    private void init() {
        if (TAB_ON == null) {
            TAB_ON = getResources().getDrawable(R.drawable.ic_star_on);
        }
        if (TAB_OFF == null) {
            TAB_OFF = getResources().getDrawable(R.drawable.ic_star_off);
        }
        // Ensures every new instance starts showing the off icon, matching the false field
        // default.
        setChecked(false);
    }

    public void setDocument(Document document, MSActivity activity) {
        doc = document;
        ListHelper listHelper = activity.getListHelper();
        // A blank name returns before the lookup and before any listener is set, so the checked
        // state stays as it was.
        if (Strings.isBlank(doc.getName()))
            return;
        // A non-null id means the name is already in the list; that id, or null, is then copied
        // onto the document.
        Long id = listHelper.getId(document.getName());
        if (id != null) {
            setChecked(true);
        } else
            setChecked(false);
        doc.setIdList(id);
        setOnClickListener(new ClickListener(activity));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Every state change forces the view visible, even if it was hidden elsewhere.
        setVisibility(View.VISIBLE);
        if (checked) {
            setImageDrawable(TAB_ON);
            setContentDescription(getContext().getString(R.string.desc_nei_preferiti));
            this.checked = true;
        } else {
            setImageDrawable(TAB_OFF);
            setContentDescription(getContext().getString(R.string.desc_non_nei_preferiti));
            this.checked = false;
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Reads the outer doc and checked fields when clicked, not when created, so it follows any
     * later rebinding.
     */
    private class ClickListener implements OnClickListener {
        private MSActivity activity;

        public ClickListener(MSActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (doc == null)
                return;
            ListHelper listHelper = activity.getListHelper();
            Toast toast = null;
            if (checked) {
                if (listHelper.removeFromList(doc, true))
                    toast = Toast.makeText(activity, R.string.lists_removed, Toast.LENGTH_SHORT);
                // The icon flips whether or not the removal succeeded; only the toast depends on
                // the result.
                toggle();
            } else {
                if (listHelper.addToList(doc, true))
                    toast = Toast.makeText(activity, R.string.lists_added, Toast.LENGTH_SHORT);
                toggle();
            }
            if (toast != null)
                toast.show();
        }
    }

}
