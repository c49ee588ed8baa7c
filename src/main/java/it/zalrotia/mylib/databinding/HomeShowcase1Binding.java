/*
 * Binds the first home showcase layout, whose only exposed view is its RelativeLayout root.
 * inflate parses the layout and passes the root to bind. bind performs no child lookups and
 * returns a binding in which homeShowcaseRoot1 and getRoot() are the same object.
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

public final class HomeShowcase1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout homeShowcaseRoot1;

  private HomeShowcase1Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout homeShowcaseRoot1) {
    this.rootView = rootView;
    this.homeShowcaseRoot1 = homeShowcaseRoot1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeShowcase1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeShowcase1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens in addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_showcase1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeShowcase1Binding bind(@NonNull View rootView) {
    // A null cast would pass silently, so this check stops a null root from being stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself. Any root type other than RelativeLayout throws ClassCastException here.
    RelativeLayout homeShowcaseRoot1 = (RelativeLayout) rootView;

    return new HomeShowcase1Binding((RelativeLayout) rootView, homeShowcaseRoot1);
  }
}
