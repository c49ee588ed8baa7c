/*
 * Gives typed access to the facet_scroll_item layout, a RelativeLayout root with one image view
 * and one text view. The inflate overloads create the tree and pass its root to bind. bind finds
 * both children by ID and either builds the binding or throws, naming the first missing ID.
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

/**
 * Immutable view binding for {@code R.layout.facet_scroll_item}.
 */
public final class FacetScrollItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView eliminaFaccetta;

  @NonNull
  public final TextView titoloFaccetta;

  private FacetScrollItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView eliminaFaccetta, @NonNull TextView titoloFaccetta) {
    this.rootView = rootView;
    this.eliminaFaccetta = eliminaFaccetta;
    this.titoloFaccetta = titoloFaccetta;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacetScrollItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacetScrollItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling addView by hand after an unattached inflate keeps root as this layout's root, since
    // an attached inflate returns the parent; attaching with a null parent fails.
    View root = inflater.inflate(R.layout.facet_scroll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacetScrollItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both children are missing the message names eliminaFaccetta.
      id = R.id.eliminaFaccetta;
      ImageView eliminaFaccetta = rootView.findViewById(id);
      if (eliminaFaccetta == null) {
        break missingId;
      }

      id = R.id.titoloFaccetta;
      TextView titoloFaccetta = rootView.findViewById(id);
      if (titoloFaccetta == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout.
      return new FacetScrollItemBinding((RelativeLayout) rootView, eliminaFaccetta, titoloFaccetta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
