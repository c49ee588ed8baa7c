/*
 * Wraps the localization layout, giving typed access to three TextViews, a LinearLayout, a
 * CheckBox and an ImageView inside a RelativeLayout root. Both inflate overloads inflate the
 * layout without attaching it, optionally add it to the parent, then delegate to bind. bind
 * searches the tree for six ids in field order and builds the binding only when every one
 * resolves; the first miss ends the search with an exception carrying that id's resource name.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LocalizationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView locApertura;

    @NonNull
    public final TextView locAperturaLabel;

    /**
     * locAperturaLabelContainer is typed as a LinearLayout and locBox as a CheckBox, so callers
     * reach container and checkbox methods without casting.
     */
    @NonNull
    public final LinearLayout locAperturaLabelContainer;

    @NonNull
    public final CheckBox locBox;

    @NonNull
    public final TextView locDs;

    @NonNull
    public final ImageView locImage;

    private LocalizationBinding(@NonNull RelativeLayout rootView, @NonNull TextView locApertura,
            @NonNull TextView locAperturaLabel,
            @NonNull LinearLayout locAperturaLabelContainer, @NonNull CheckBox locBox,
            @NonNull TextView locDs, @NonNull ImageView locImage) {
        this.rootView = rootView;
        this.locApertura = locApertura;
        this.locAperturaLabel = locAperturaLabel;
        this.locAperturaLabelContainer = locAperturaLabelContainer;
        this.locBox = locBox;
        this.locDs = locDs;
        this.locImage = locImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalizationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the caller to place getRoot() in a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalizationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params here. Attachment waits for
        // the attachToParent check, which requires a non-null parent.
        View root = inflater.inflate(R.layout.localization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalizationBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id and report it.
        int id;
        // Example: if locApertura and locAperturaLabel resolve but locAperturaLabelContainer does
        // not, id equals R.id.locAperturaLabelContainer at the break. The exception names it, and
        // locBox, locDs and locImage are never searched.
        missingId: {
            id = R.id.locApertura;
            TextView locApertura = rootView.findViewById(id);
            if (locApertura == null) {
                break missingId;
            }

            id = R.id.locAperturaLabel;
            TextView locAperturaLabel = rootView.findViewById(id);
            if (locAperturaLabel == null) {
                break missingId;
            }

            id = R.id.locAperturaLabelContainer;
            LinearLayout locAperturaLabelContainer = rootView.findViewById(id);
            if (locAperturaLabelContainer == null) {
                break missingId;
            }

            id = R.id.locBox;
            CheckBox locBox = rootView.findViewById(id);
            if (locBox == null) {
                break missingId;
            }

            id = R.id.locDs;
            TextView locDs = rootView.findViewById(id);
            if (locDs == null) {
                break missingId;
            }

            id = R.id.locImage;
            ImageView locImage = rootView.findViewById(id);
            if (locImage == null) {
                break missingId;
            }

            // The cast succeeds only when the passed root is a RelativeLayout; otherwise it throws
            // ClassCastException after all six lookups have passed.
            return new LocalizationBinding((RelativeLayout) rootView, locApertura, locAperturaLabel,
                    locAperturaLabelContainer, locBox, locDs, locImage);
        }
        // id always holds the id of the failed lookup, since each assignment precedes its
        // findViewById and the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
