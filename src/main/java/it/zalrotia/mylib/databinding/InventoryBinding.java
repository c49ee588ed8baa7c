/*
 * Wraps the inventory layout, a RelativeLayout root that holds the Button buttonAzione, the
 * TextViews dsAzione, dsInv, dsSezTrans and notaSezione, and the two RelativeLayouts
 * dsInvContainer and sezioneTransitoriaContainer. inflate builds the tree and hands it to bind,
 * which resolves all seven children by id in declaration order. The returned binding holds a
 * reference to each of them, so callers reach views through its fields instead of repeated
 * lookups. Any child not found stops construction with an exception naming its resource id.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class InventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAzione;

  @NonNull
  public final TextView dsAzione;

  @NonNull
  public final TextView dsInv;

  /**
   * A nested RelativeLayout inside the root, separate from rootView, found by its own id in bind.
   */
  @NonNull
  public final RelativeLayout dsInvContainer;

  @NonNull
  public final TextView dsSezTrans;

  @NonNull
  public final TextView notaSezione;

  @NonNull
  public final RelativeLayout sezioneTransitoriaContainer;

  private InventoryBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAzione,
      @NonNull TextView dsAzione, @NonNull TextView dsInv,
      @NonNull RelativeLayout dsInvContainer, @NonNull TextView dsSezTrans,
      @NonNull TextView notaSezione,
      @NonNull RelativeLayout sezioneTransitoriaContainer) {
    this.rootView = rootView;
    this.buttonAzione = buttonAzione;
    this.dsAzione = dsAzione;
    this.dsInv = dsInv;
    this.dsInvContainer = dsInvContainer;
    this.dsSezTrans = dsSezTrans;
    this.notaSezione = notaSezione;
    this.sezioneTransitoriaContainer = sezioneTransitoriaContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Resolves layout params from parent when one is given, but never attaches here. Attaching is
    // left to the check below, so the same root is bound either way.
    View root = inflater.inflate(R.layout.inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Across the seven lookups, the first gap ends the search. For example, if dsInv is absent, id
    // holds R.id.dsInv at the break, and dsInvContainer and the views after it are never queried.
    missingId: {
      id = R.id.buttonAzione;
      Button buttonAzione = rootView.findViewById(id);
      if (buttonAzione == null) {
        break missingId;
      }

      id = R.id.dsAzione;
      TextView dsAzione = rootView.findViewById(id);
      if (dsAzione == null) {
        break missingId;
      }

      id = R.id.dsInv;
      TextView dsInv = rootView.findViewById(id);
      if (dsInv == null) {
        break missingId;
      }

      id = R.id.dsInvContainer;
      RelativeLayout dsInvContainer = rootView.findViewById(id);
      if (dsInvContainer == null) {
        break missingId;
      }

      id = R.id.dsSezTrans;
      TextView dsSezTrans = rootView.findViewById(id);
      if (dsSezTrans == null) {
        break missingId;
      }

      id = R.id.notaSezione;
      TextView notaSezione = rootView.findViewById(id);
      if (notaSezione == null) {
        break missingId;
      }

      id = R.id.sezioneTransitoriaContainer;
      RelativeLayout sezioneTransitoriaContainer = rootView.findViewById(id);
      if (sezioneTransitoriaContainer == null) {
        break missingId;
      }

      return new InventoryBinding((RelativeLayout) rootView, buttonAzione, dsAzione, dsInv,
          dsInvContainer, dsSezTrans, notaSezione, sezioneTransitoriaContainer);
    }
    // Uses the root's Resources to print the id's name, for example the entry for dsInv, rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
