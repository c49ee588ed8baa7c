/*
 * Binds the home news layout, whose only exposed view is its RelativeLayout root. inflate parses
 * the layout and passes the root to bind. bind does no child lookups and returns a binding in
 * which homeNewscaseRoot and getRoot() refer to the same object.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class HomeNewscaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout homeNewscaseRoot;

  private HomeNewscaseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout homeNewscaseRoot) {
    this.rootView = rootView;
    this.homeNewscaseRoot = homeNewscaseRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewscaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewscaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_newscase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewscaseBinding bind(@NonNull View rootView) {
    // A cast of null does not throw, so this check keeps a null root out of both fields and
    // reports it by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself. A root of any other type throws ClassCastException here.
    RelativeLayout homeNewscaseRoot = (RelativeLayout) rootView;

    return new HomeNewscaseBinding((RelativeLayout) rootView, homeNewscaseRoot);
  }
}
