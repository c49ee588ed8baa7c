/*
 * Wraps the tlm_localization layout, a LinearLayout root holding the locDS text view and the
 * movList RecyclerView, as typed fields. Callers can inflate the layout through either inflate
 * overload, and both end in bind. They can also pass an already inflated view to bind directly.
 * bind resolves both children before any binding object exists, so a caller never holds a binding
 * with a null field.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class TlmLocalizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locDS;

  @NonNull
  public final RecyclerView movList;

  private TlmLocalizationBinding(@NonNull LinearLayout rootView, @NonNull TextView locDS,
      @NonNull RecyclerView movList) {
    this.rootView = rootView;
    this.locDS = locDS;
    this.movList = movList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TlmLocalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TlmLocalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step, so attachToParent true adds the root to parent once.
    View root = inflater.inflate(R.layout.tlm_localization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TlmLocalizationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.locDS;
      TextView locDS = rootView.findViewById(id);
      if (locDS == null) {
        break missingId;
      }

      id = R.id.movList;
      RecyclerView movList = rootView.findViewById(id);
      if (movList == null) {
        break missingId;
      }

      return new TlmLocalizationBinding((LinearLayout) rootView, locDS, movList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
