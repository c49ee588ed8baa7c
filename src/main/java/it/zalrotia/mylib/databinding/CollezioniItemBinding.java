/*
 * Binds the collezioni_item layout, a RelativeLayout root holding a TextView lpnome and a
 * RelativeLayout lptesto, and throws from bind if either id is absent.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class CollezioniItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lpnome;

  @NonNull
  public final RelativeLayout lptesto;

  private CollezioniItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView lpnome,
      @NonNull RelativeLayout lptesto) {
    this.rootView = rootView;
    this.lpnome = lpnome;
    this.lptesto = lptesto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollezioniItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the inflated root to parent only when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static CollezioniItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collezioni_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollezioniItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // lpnome is checked before lptesto, so if both are missing the exception names lpnome.
    missingId: {
      id = R.id.lpnome;
      TextView lpnome = rootView.findViewById(id);
      if (lpnome == null) {
        break missingId;
      }

      id = R.id.lptesto;
      RelativeLayout lptesto = rootView.findViewById(id);
      if (lptesto == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws, whatever the result of the
      // two lookups.
      return new CollezioniItemBinding((RelativeLayout) rootView, lpnome, lptesto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
