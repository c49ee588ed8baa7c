/*
 * Wraps the loc_favourites layout, exposing an ImageButton, a FloatingActionButton, a ListView, a
 * TextView and a RelativeLayout under a LinearLayout root as typed fields. Both inflate overloads
 * create the tree from the layout resource and hand it to bind, which also accepts a tree inflated
 * elsewhere. bind resolves the five children in a fixed order and throws as soon as one id is not
 * found, so a built binding never holds a null view.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;

public final class LocFavouritesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields are final and set once, so a binding stays tied to the tree it was built from;
     * inflating again needs a new binding.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ListView listViewBiblioFavourites;

    @NonNull
    public final TextView noBiblioPref;

    @NonNull
    public final RelativeLayout topBar;

    private LocFavouritesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
            @NonNull FloatingActionButton fab, @NonNull ListView listViewBiblioFavourites,
            @NonNull TextView noBiblioPref, @NonNull RelativeLayout topBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.fab = fab;
        this.listViewBiblioFavourites = listViewBiblioFavourites;
        this.noBiblioPref = noBiblioPref;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocFavouritesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives false, so it returns the inflated view itself rather than the
        // parent. bind therefore always searches the new tree, whether or not addView attaches it
        // afterwards.
        View root = inflater.inflate(R.layout.loc_favourites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocFavouritesBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id and report it.
        int id;
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = rootView.findViewById(id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.listViewBiblioFavourites;
            ListView listViewBiblioFavourites = rootView.findViewById(id);
            if (listViewBiblioFavourites == null) {
                break missingId;
            }

            // The layout id is no_biblio_pref while the field is noBiblioPref, so a rename in the
            // layout must change this underscored name.
            id = R.id.no_biblio_pref;
            TextView noBiblioPref = rootView.findViewById(id);
            if (noBiblioPref == null) {
                break missingId;
            }

            id = R.id.topBar;
            RelativeLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            return new LocFavouritesBinding((LinearLayout) rootView, backButton, fab,
                    listViewBiblioFavourites, noBiblioPref, topBar);
        }
        // getResourceName turns the saved int id into a name of the form package:id/fab instead of
        // a raw number. It throws Resources.NotFoundException if the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
