/*
 * Exposes the ds and points TextViews of the gamifhistory_list_item layout under a RelativeLayout
 * root. The inflate overloads create the tree and delegate to bind, which finds both children or
 * throws naming the missing one.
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

public final class GamifhistoryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ds;

  @NonNull
  public final TextView points;

  /**
   * Private, so instances come only from bind after both lookups succeed.
   */
  private GamifhistoryListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView ds,
      @NonNull TextView points) {
    this.rootView = rootView;
    this.ds = ds;
    this.points = points;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamifhistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamifhistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.gamifhistory_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamifhistoryListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ds is checked before points, so when both are absent the error names ds.
      id = R.id.ds;
      TextView ds = rootView.findViewById(id);
      if (ds == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = rootView.findViewById(id);
      if (points == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed; a root of another type throws
      // ClassCastException.
      return new GamifhistoryListItemBinding((RelativeLayout) rootView, ds, points);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
