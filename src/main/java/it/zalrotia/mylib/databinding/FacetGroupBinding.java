/*
 * Gives typed access to the facet_group layout: its LinearLayout root, exposed both through
 * getRoot and as groupContainer, and a single text view. bind casts the root, looks up groupDs and
 * throws if that view is absent.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Immutable view binding for {@code R.layout.facet_group}.
 */
public final class FacetGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupContainer;

  @NonNull
  public final TextView groupDs;

  private FacetGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout groupContainer,
      @NonNull TextView groupDs) {
    this.rootView = rootView;
    this.groupContainer = groupContainer;
    this.groupDs = groupDs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacetGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacetGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own root, which is what bind needs;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.facet_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacetGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view error; groupContainer and rootView end up the same object.
      LinearLayout groupContainer = (LinearLayout) rootView;

      id = R.id.groupDs;
      TextView groupDs = rootView.findViewById(id);
      if (groupDs == null) {
        break missingId;
      }

      return new FacetGroupBinding((LinearLayout) rootView, groupContainer, groupDs);
    }
    // groupDs is the only lookup, so this message always names R.id.groupDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
