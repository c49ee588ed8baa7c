/*
 * Binds the home board layout, whose only exposed view is its RelativeLayout root. inflate parses
 * the layout and hands the root to bind. bind does no child lookups and returns a binding in which
 * homeBachecaRoot and getRoot() are the same object.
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

public final class HomeBachecaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout homeBachecaRoot;

  private HomeBachecaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout homeBachecaRoot) {
    this.rootView = rootView;
    this.homeBachecaRoot = homeBachecaRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBachecaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBachecaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_bacheca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casting null would not throw, so without this explicit check a null root would be stored in
   * both fields.
   */
  @NonNull
  public static HomeBachecaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself, not a child. A root of any other type throws ClassCastException here.
    RelativeLayout homeBachecaRoot = (RelativeLayout) rootView;

    return new HomeBachecaBinding((RelativeLayout) rootView, homeBachecaRoot);
  }
}
