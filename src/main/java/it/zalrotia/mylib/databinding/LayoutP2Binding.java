/*
 * Binds R.layout.layout_p2, whose LinearLayout root has one child of interest: the view with id
 * includeTessera. bind wraps that view with TesseraBodyBinding.bind and stores the nested binding.
 * inflate inflates the layout and delegates to bind, and if the id is absent bind throws
 * NullPointerException carrying the id's resource name.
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

public final class LayoutP2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the includeTessera view, not the view itself.
   */
  @NonNull
  public final TesseraBodyBinding includeTessera;

  private LayoutP2Binding(@NonNull LinearLayout rootView,
      @NonNull TesseraBodyBinding includeTessera) {
    this.rootView = rootView;
    this.includeTessera = includeTessera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutP2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutP2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.layout_p2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP2Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.includeTessera;
      View includeTessera = rootView.findViewById(id);
      if (includeTessera == null) {
        break missingId;
      }
      TesseraBodyBinding binding_includeTessera = TesseraBodyBinding.bind(includeTessera);

      return new LayoutP2Binding((LinearLayout) rootView, binding_includeTessera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
