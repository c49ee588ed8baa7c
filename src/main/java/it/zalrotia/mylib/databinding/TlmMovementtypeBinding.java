/*
 * Wraps the tlm_movementtype layout, whose LinearLayout root holds one required text view, typeDS.
 * Both inflate overloads inflate the layout and then hand its root to bind, which is also the
 * entry point for a view inflated elsewhere.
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

public final class TlmMovementtypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeDS;

  private TlmMovementtypeBinding(@NonNull LinearLayout rootView, @NonNull TextView typeDS) {
    this.rootView = rootView;
    this.typeDS = typeDS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TlmMovementtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TlmMovementtypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With no parent, as in the one-argument inflate, the root gets no layout params from a parent
    // and is not attached in this call.
    View root = inflater.inflate(R.layout.tlm_movementtype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TlmMovementtypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.typeDS;
      TextView typeDS = rootView.findViewById(id);
      if (typeDS == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // a ClassCastException rather than the missing-view exception.
      return new TlmMovementtypeBinding((LinearLayout) rootView, typeDS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
