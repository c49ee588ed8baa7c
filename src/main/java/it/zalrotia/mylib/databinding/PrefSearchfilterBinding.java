/*
 * Binds the pref_searchfilter layout, a LinearLayout root containing a RadioGroup, to typed
 * fields. inflate builds the tree and calls bind, which requires the filtersGroup child and
 * otherwise throws a NullPointerException naming it. The filters field and getRoot return the same
 * LinearLayout.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class PrefSearchfilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filters;

  @NonNull
  public final RadioGroup filtersGroup;

  private PrefSearchfilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filters,
      @NonNull RadioGroup filtersGroup) {
    this.rootView = rootView;
    this.filters = filters;
    this.filtersGroup = filtersGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefSearchfilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefSearchfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root itself, not the parent, reaches bind. addView then
    // attaches it if requested.
    View root = inflater.inflate(R.layout.pref_searchfilter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefSearchfilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the root itself, cast rather than looked up, so a root that is not a LinearLayout
      // throws ClassCastException before filtersGroup is checked.
      LinearLayout filters = (LinearLayout) rootView;

      id = R.id.filtersGroup;
      RadioGroup filtersGroup = rootView.findViewById(id);
      if (filtersGroup == null) {
        break missingId;
      }

      return new PrefSearchfilterBinding((LinearLayout) rootView, filters, filtersGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
