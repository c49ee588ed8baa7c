/*
 * Binds the mapviewv2 layout's FrameLayout container and options ImageButton to typed, non-null
 * fields. Both inflate overloads build the tree from R.layout.mapviewv2 and pass its root to bind.
 * bind requires both ids and otherwise fails with the resource name of the missing one.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class Mapviewv2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mappa;

  @NonNull
  public final ImageButton optionsImgButton;

  private Mapviewv2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout mappa,
      @NonNull ImageButton optionsImgButton) {
    this.rootView = rootView;
    this.mappa = mappa;
    this.optionsImgButton = optionsImgButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mapviewv2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used by the inflater only for layout params. Attaching happens in
   * the next step, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static Mapviewv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mapviewv2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mapviewv2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // mappa is checked before options_img_button, so when both are absent only mappa is reported.
    missingId: {
      id = R.id.mappa;
      FrameLayout mappa = rootView.findViewById(id);
      if (mappa == null) {
        break missingId;
      }

      id = R.id.options_img_button;
      ImageButton optionsImgButton = rootView.findViewById(id);
      if (optionsImgButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, matching the type getRoot returns; otherwise the
      // cast throws ClassCastException.
      return new Mapviewv2Binding((LinearLayout) rootView, mappa, optionsImgButton);
    }
    // The message carries the package:type/entry name of the id the block broke on, not a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
