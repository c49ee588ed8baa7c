/*
 * Wraps the home_tile layout, whose whole tree is one ImageButton, and exposes it both through
 * getRoot and as imageButtonTile. inflate creates the button from the layout, and bind only checks
 * and casts it, with no child lookups.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class HomeTileBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton imageButtonTile;

  private HomeTileBinding(@NonNull ImageButton rootView, @NonNull ImageButton imageButtonTile) {
    this.rootView = rootView;
    this.imageButtonTile = imageButtonTile;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTileBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageButton throws ClassCastException here. The field and rootView end
    // up as the same object.
    ImageButton imageButtonTile = (ImageButton) rootView;

    return new HomeTileBinding((ImageButton) rootView, imageButtonTile);
  }
}
