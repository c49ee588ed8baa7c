/*
 * Wraps the loan_points layout so callers get typed references to five child views and the
 * RelativeLayout root. Both inflate overloads build the view tree and pass it to bind, which can
 * also wrap a tree inflated elsewhere. bind looks up each child by id and only builds the binding
 * once all five are found; otherwise it throws, naming the missing id.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LoanPointsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public view field is non-null because bind checks each lookup before calling the
     * private constructor.
     */
    @NonNull
    public final TextView lpdispo;

    @NonNull
    public final TextView lpindirizzo;

    @NonNull
    public final ImageView lpmap;

    @NonNull
    public final TextView lpnome;

    @NonNull
    public final RelativeLayout lptesto;

    private LoanPointsBinding(@NonNull RelativeLayout rootView, @NonNull TextView lpdispo,
            @NonNull TextView lpindirizzo, @NonNull ImageView lpmap, @NonNull TextView lpnome,
            @NonNull RelativeLayout lptesto) {
        this.rootView = rootView;
        this.lpdispo = lpdispo;
        this.lpindirizzo = lpindirizzo;
        this.lpmap = lpmap;
        this.lpnome = lpnome;
        this.lptesto = lptesto;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoanPointsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoanPointsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout params.
        // Attaching happens through addView below. Passing true with a null parent fails at
        // parent.addView.
        View root = inflater.inflate(R.layout.loan_points, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoanPointsBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id and report it.
        int id;
        // If lpindirizzo is absent, id still holds R.id.lpindirizzo at the break, so the message
        // names that id and no later lookup runs.
        missingId: {
            id = R.id.lpdispo;
            TextView lpdispo = rootView.findViewById(id);
            if (lpdispo == null) {
                break missingId;
            }

            id = R.id.lpindirizzo;
            TextView lpindirizzo = rootView.findViewById(id);
            if (lpindirizzo == null) {
                break missingId;
            }

            id = R.id.lpmap;
            ImageView lpmap = rootView.findViewById(id);
            if (lpmap == null) {
                break missingId;
            }

            id = R.id.lpnome;
            TextView lpnome = rootView.findViewById(id);
            if (lpnome == null) {
                break missingId;
            }

            id = R.id.lptesto;
            RelativeLayout lptesto = rootView.findViewById(id);
            if (lptesto == null) {
                break missingId;
            }

            // The cast requires the given root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new LoanPointsBinding((RelativeLayout) rootView, lpdispo, lpindirizzo, lpmap,
                    lpnome, lptesto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
