/*
 * Binds the summary list item layout, a RelativeLayout root holding two text views exposed as ds
 * and number. inflate parses the layout and hands the root to bind. bind finds both views by id
 * before constructing the binding and throws with the missing id's name if either is absent.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class GamifsummaryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ds;

  @NonNull
  public final TextView number;

  private GamifsummaryListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView ds,
      @NonNull TextView number) {
    this.rootView = rootView;
    this.ds = ds;
    this.number = number;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamifsummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamifsummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; addView below attaches the root when
    // requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.gamifsummary_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ds is looked up before number. With both missing, the exception reports ds only.
   */
  @NonNull
  public static GamifsummaryListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.ds;
      TextView ds = rootView.findViewById(id);
      if (ds == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      // Requires a RelativeLayout item root; another root type throws ClassCastException here.
      return new GamifsummaryListItemBinding((RelativeLayout) rootView, ds, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
