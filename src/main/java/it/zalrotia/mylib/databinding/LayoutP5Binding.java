/*
 * Wraps the LinearLayout root of R.layout.layout_p5, which exposes no child views; both inflate
 * overloads end in bind, which rejects null and casts the root.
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

public final class LayoutP5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutP5Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutP5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutP5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if asked for, is done in the next
    // step.
    View root = inflater.inflate(R.layout.layout_p5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP5Binding bind(@NonNull View rootView) {
    // Needed because a null cast to LinearLayout would not throw, leaving an instance whose
    // getRoot returns null; a root of another type instead fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutP5Binding((LinearLayout) rootView);
  }
}
