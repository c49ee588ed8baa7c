/*
 * Binds the home tile row layout, whose root is a LinearLayout. inflate parses the layout and
 * passes it to bind. bind casts that root and returns a binding in which rigaTiles and getRoot()
 * are the same object; no child views are looked up.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class HomeRigaTilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rigaTiles;

  private HomeRigaTilesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rigaTiles) {
    this.rootView = rootView;
    this.rigaTiles = rigaTiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRigaTilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRigaTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_riga_tiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRigaTilesBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself, so the layout's top element must be a LinearLayout, or this throws
    // ClassCastException.
    LinearLayout rigaTiles = (LinearLayout) rootView;

    return new HomeRigaTilesBinding((LinearLayout) rootView, rigaTiles);
  }
}
