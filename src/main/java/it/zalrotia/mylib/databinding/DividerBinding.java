/*
 * Binds the divider layout, whose root is a RelativeLayout holding two RelativeLayout children,
 * prefDivider1 and prefDivider2. inflate creates the tree without attaching it, adds it to the
 * parent only on request, and passes the root to bind, which checks both ids and throws naming
 * whichever is found missing first.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DividerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout prefDivider1;

  @NonNull
  public final RelativeLayout prefDivider2;

  private DividerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout prefDivider1,
      @NonNull RelativeLayout prefDivider2) {
    this.rootView = rootView;
    this.prefDivider1 = prefDivider1;
    this.prefDivider2 = prefDivider2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.divider, parent, false);
    if (attachToParent) {
      // Attaching after inflation instead of through inflate's attachToRoot keeps the inflated
      // root as the view handed to bind, since inflating with attachToRoot true would return the
      // parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.prefDivider1;
      RelativeLayout prefDivider1 = rootView.findViewById(id);
      if (prefDivider1 == null) {
        break missingId;
      }

      id = R.id.prefDivider2;
      RelativeLayout prefDivider2 = rootView.findViewById(id);
      if (prefDivider2 == null) {
        break missingId;
      }

      // Reached only when both children exist; the root cast itself is unchecked, so a
      // non-RelativeLayout root fails with ClassCastException.
      return new DividerBinding((RelativeLayout) rootView, prefDivider1, prefDivider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
