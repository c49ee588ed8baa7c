/*
 * Binds the sugg_localization layout, which has a LinearLayout root, to its one required child,
 * the TextView typeDS. Both inflate overloads go through bind, and bind fails unless typeDS is
 * found under the root.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class SuggLocalizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeDS;

  private SuggLocalizationBinding(@NonNull LinearLayout rootView, @NonNull TextView typeDS) {
    this.rootView = rootView;
    this.typeDS = typeDS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggLocalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggLocalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sugg_localization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggLocalizationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If typeDS is absent, id still holds R.id.typeDS, and the error message below reports it by
      // resource name.
      id = R.id.typeDS;
      TextView typeDS = rootView.findViewById(id);
      if (typeDS == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new SuggLocalizationBinding((LinearLayout) rootView, typeDS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
