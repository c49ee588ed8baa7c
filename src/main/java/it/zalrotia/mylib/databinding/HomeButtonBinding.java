/*
 * Binds the home button layout, whose root is a single ImageButton. inflate parses the layout and
 * passes it to bind. bind casts that root and returns a binding in which extrabuttonHome and
 * getRoot() are the same object; no children are looked up.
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

public final class HomeButtonBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton extrabuttonHome;

  private HomeButtonBinding(@NonNull ImageButton rootView,
      @NonNull ImageButton extrabuttonHome) {
    this.rootView = rootView;
    this.extrabuttonHome = extrabuttonHome;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeButtonBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a null root from reaching
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself, so the layout's top element must be an ImageButton, otherwise
    // ClassCastException.
    ImageButton extrabuttonHome = (ImageButton) rootView;

    return new HomeButtonBinding((ImageButton) rootView, extrabuttonHome);
  }
}
