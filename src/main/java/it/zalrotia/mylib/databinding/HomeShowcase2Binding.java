/*
 * Wraps the home_showcase2 layout, whose root is a single RelativeLayout, and gives typed access
 * to it through getRoot or homeShowcaseRoot2. A caller gets an instance either through inflate,
 * which builds the view tree and hands it to bind, or by calling bind directly on an existing
 * view.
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

public final class HomeShowcase2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes one cast view for both.
   */
  @NonNull
  public final RelativeLayout homeShowcaseRoot2;

  private HomeShowcase2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout homeShowcaseRoot2) {
    this.rootView = rootView;
    this.homeShowcaseRoot2 = homeShowcaseRoot2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeShowcase2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeShowcase2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_showcase2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeShowcase2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here, since the root itself is this view. A root of any other type
    // makes the cast throw ClassCastException.
    RelativeLayout homeShowcaseRoot2 = (RelativeLayout) rootView;

    return new HomeShowcase2Binding((RelativeLayout) rootView, homeShowcaseRoot2);
  }
}
