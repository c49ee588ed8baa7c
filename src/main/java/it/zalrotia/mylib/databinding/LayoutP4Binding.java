/*
 * Binds R.layout.layout_p4, exposing no child views, so an instance carries only its LinearLayout
 * root; inflate inflates the layout and passes the root to bind, which just checks and casts it.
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

public final class LayoutP4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutP4Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutP4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutP4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_p4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP4Binding bind(@NonNull View rootView) {
    // With no child lookups nothing else touches rootView before the cast, and casting null
    // succeeds silently in Java, so this check is what keeps getRoot non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutP4Binding((LinearLayout) rootView);
  }
}
