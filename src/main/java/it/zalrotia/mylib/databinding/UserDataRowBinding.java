/*
 * Wraps the user_data_row layout, a LinearLayout root that holds a nested LinearLayout,
 * userDataContainer, and a text view, userDataLabel. Creating the binding always runs through
 * bind, either directly on an existing view or at the end of inflate. bind hands out a binding
 * only when both children are found by id under the root.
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

public final class UserDataRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id under the root, separately from the root that getRoot returns.
   */
  @NonNull
  public final LinearLayout userDataContainer;

  @NonNull
  public final TextView userDataLabel;

  private UserDataRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout userDataContainer, @NonNull TextView userDataLabel) {
    this.rootView = rootView;
    this.userDataContainer = userDataContainer;
    this.userDataLabel = userDataLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDataRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDataRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_data_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDataRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.userDataContainer;
      // findViewById also matches the root itself, so this lookup succeeds if the root carries the
      // userDataContainer id as well as when a descendant does.
      LinearLayout userDataContainer = rootView.findViewById(id);
      if (userDataContainer == null) {
        break missingId;
      }

      id = R.id.userDataLabel;
      TextView userDataLabel = rootView.findViewById(id);
      if (userDataLabel == null) {
        break missingId;
      }

      return new UserDataRowBinding((LinearLayout) rootView, userDataContainer, userDataLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
