/*
 * Binds the localization_system_list_item layout, a LinearLayout root with two TextViews, lblList
 * and lblListItem. inflate builds the tree and passes it to bind, which looks up both views in
 * that order. bind throws on the first one missing, so a returned binding always has both fields
 * set.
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

public final class LocalizationSystemListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblList;

  @NonNull
  public final TextView lblListItem;

  /**
   * Only bind calls this; both TextView parameters share a type, so swapping them in the call
   * would still compile.
   */
  private LocalizationSystemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblList, @NonNull TextView lblListItem) {
    this.rootView = rootView;
    this.lblList = lblList;
    this.lblListItem = lblListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationSystemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationSystemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the root's layout params; attaching happens below, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.localization_system_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationSystemListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if lblList is found but lblListItem is not, id is R.id.lblListItem when the block
    // is left and the message names it; if lblList is missing, lblListItem is never searched.
    missingId: {
      id = R.id.lblList;
      TextView lblList = rootView.findViewById(id);
      if (lblList == null) {
        break missingId;
      }

      id = R.id.lblListItem;
      TextView lblListItem = rootView.findViewById(id);
      if (lblListItem == null) {
        break missingId;
      }

      // Cast throws ClassCastException if the root is not a LinearLayout.
      return new LocalizationSystemListItemBinding((LinearLayout) rootView, lblList, lblListItem);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
