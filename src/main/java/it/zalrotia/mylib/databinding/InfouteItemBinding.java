/*
 * Wraps the infoute_item layout: a RelativeLayout root with the TextViews biblioName and
 * biblioStatus and the LinearLayout biblioNameContainer. inflate builds the tree from the resource
 * and passes it to bind. bind resolves each child by id beneath the root and returns the filled
 * binding, or throws as soon as a child is not found.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class InfouteItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView biblioName;

  @NonNull
  public final LinearLayout biblioNameContainer;

  @NonNull
  public final TextView biblioStatus;

  private InfouteItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView biblioName,
      @NonNull LinearLayout biblioNameContainer, @NonNull TextView biblioStatus) {
    this.rootView = rootView;
    this.biblioName = biblioName;
    this.biblioNameContainer = biblioNameContainer;
    this.biblioStatus = biblioStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form, with no parent and no attaching.
   */
  @NonNull
  public static InfouteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfouteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.infoute_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfouteItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each child must also have the declared type. findViewById returns a generic result that is
    // assigned to the field's type, so a view of another class under that id fails with
    // ClassCastException rather than the missing-view message.
    missingId: {
      id = R.id.biblioName;
      TextView biblioName = rootView.findViewById(id);
      if (biblioName == null) {
        break missingId;
      }

      id = R.id.biblioNameContainer;
      LinearLayout biblioNameContainer = rootView.findViewById(id);
      if (biblioNameContainer == null) {
        break missingId;
      }

      id = R.id.biblioStatus;
      TextView biblioStatus = rootView.findViewById(id);
      if (biblioStatus == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root cast requires the layout's top
      // element to be a RelativeLayout.
      return new InfouteItemBinding((RelativeLayout) rootView, biblioName, biblioNameContainer,
          biblioStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
