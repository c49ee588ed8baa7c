/*
 * Gives typed access to the views of the facet layout, a RelativeLayout root holding a checkbox
 * and four text views. The inflate overloads create the tree and hand its root to bind. bind finds
 * each child by ID in the order the fields are declared. It either builds the binding through the
 * private constructor or throws for the first ID it cannot find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Immutable view binding for {@code R.layout.facet}.
 */
public final class FacetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox facetBox;

  @NonNull
  public final TextView facetDs;

  @NonNull
  public final TextView facetOc;

  @NonNull
  public final TextView facetOcLeft;

  @NonNull
  public final TextView facetOcRight;

  private FacetBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox facetBox,
      @NonNull TextView facetDs, @NonNull TextView facetOc, @NonNull TextView facetOcLeft,
      @NonNull TextView facetOcRight) {
    this.rootView = rootView;
    this.facetBox = facetBox;
    this.facetDs = facetDs;
    this.facetOc = facetOc;
    this.facetOcLeft = facetOcLeft;
    this.facetOcRight = facetOcRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Adding by hand after an unattached inflate keeps root as the facet layout's root rather than
    // the parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.facet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.facetBox;
      CheckBox facetBox = rootView.findViewById(id);
      if (facetBox == null) {
        break missingId;
      }

      id = R.id.facetDs;
      TextView facetDs = rootView.findViewById(id);
      if (facetDs == null) {
        break missingId;
      }

      id = R.id.facetOc;
      TextView facetOc = rootView.findViewById(id);
      if (facetOc == null) {
        break missingId;
      }

      id = R.id.facetOcLeft;
      TextView facetOcLeft = rootView.findViewById(id);
      if (facetOcLeft == null) {
        break missingId;
      }

      id = R.id.facetOcRight;
      TextView facetOcRight = rootView.findViewById(id);
      if (facetOcRight == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, and throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FacetBinding((RelativeLayout) rootView, facetBox, facetDs, facetOc, facetOcLeft,
          facetOcRight);
    }
    // Reached only through a break, so id holds the last ID tried; if only facetOcRight is
    // missing, getResourceName returns a name of the form package:type/entry ending in
    // id/facetOcRight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
