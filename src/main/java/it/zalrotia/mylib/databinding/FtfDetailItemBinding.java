/*
 * Holds typed references to the root LinearLayout and the name and value TextViews of the
 * ftf_detail_item layout. Both inflate overloads build the view tree and pass it to bind, which
 * looks up the children once and throws if either is absent.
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

public final class FtfDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detItemLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private FtfDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detItemLayout, @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.detItemLayout = detItemLayout;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtfDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtfDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so inflate returns the item root, not parent; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.ftf_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtfDetailItemBinding bind(@NonNull View rootView) {
    // The root itself serves as detItemLayout, so a root that is not a LinearLayout fails with
    // ClassCastException before any lookup.
    LinearLayout detItemLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new FtfDetailItemBinding((LinearLayout) rootView, detItemLayout, name, value);
    }
    // id still holds the failed lookup, so the message names the first missing view, name before
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
