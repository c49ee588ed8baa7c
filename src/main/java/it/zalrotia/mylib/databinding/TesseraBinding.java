/*
 * Binds the tessera layout, a LinearLayout root holding backButton, topBar and an included section
 * that is exposed as a nested TesseraBodyBinding. bind finds that section's root by ID and hands
 * its children to TesseraBodyBinding.bind. A complete instance therefore needs every view checked
 * by both binds.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class TesseraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A nested binding rather than a View; its getRoot is the view with ID includeTessera.
   */
  @NonNull
  public final TesseraBodyBinding includeTessera;

  @NonNull
  public final RelativeLayout topBar;

  private TesseraBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TesseraBodyBinding includeTessera, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.includeTessera = includeTessera;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TesseraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TesseraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tessera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TesseraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.includeTessera;
      // Looked up as a plain View because only its presence is checked here; its type and children
      // are checked by TesseraBodyBinding.bind.
      View includeTessera = rootView.findViewById(id);
      if (includeTessera == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException, naming one of its children, before
      // topBar is checked. It also casts the included root to LinearLayout.
      TesseraBodyBinding binding_includeTessera = TesseraBodyBinding.bind(includeTessera);

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new TesseraBinding((LinearLayout) rootView, backButton, binding_includeTessera,
          topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
