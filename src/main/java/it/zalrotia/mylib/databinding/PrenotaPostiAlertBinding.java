/*
 * Wraps the prenota_posti_alert layout, exposing two LinearLayouts, four TextViews and the
 * dnd_selezPosti Spinner as typed fields beside the RelativeLayout root. inflate builds the tree
 * and hands its root to bind. bind resolves the seven children one by one and is the only path to
 * the private constructor, so an instance exists only when all seven were found. The fields are
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class PrenotaPostiAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final LinearLayout LinearLayout02;

  @NonNull
  public final TextView dndPostiDispo;

  @NonNull
  public final TextView dndPostiMax;

  @NonNull
  public final TextView dndPostiPreno;

  @NonNull
  public final Spinner dndSelezPosti;

  @NonNull
  public final TextView dndTilolo;

  private PrenotaPostiAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayout01, @NonNull LinearLayout LinearLayout02,
      @NonNull TextView dndPostiDispo, @NonNull TextView dndPostiMax,
      @NonNull TextView dndPostiPreno, @NonNull Spinner dndSelezPosti,
      @NonNull TextView dndTilolo) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.LinearLayout02 = LinearLayout02;
    this.dndPostiDispo = dndPostiDispo;
    this.dndPostiMax = dndPostiMax;
    this.dndPostiPreno = dndPostiPreno;
    this.dndSelezPosti = dndSelezPosti;
    this.dndTilolo = dndTilolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrenotaPostiAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching; the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrenotaPostiAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root, and the parent, if given,
    // only lends layout params. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.prenota_posti_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrenotaPostiAlertBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in a fixed order and stop at the first absent id, so later views are not
    // searched once one is missing. Assigning the result to a typed local checks its class, so a
    // view with the right id but a different type throws ClassCastException instead of breaking
    // out.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = rootView.findViewById(id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.LinearLayout02;
      LinearLayout LinearLayout02 = rootView.findViewById(id);
      if (LinearLayout02 == null) {
        break missingId;
      }

      id = R.id.dnd_postiDispo;
      TextView dndPostiDispo = rootView.findViewById(id);
      if (dndPostiDispo == null) {
        break missingId;
      }

      id = R.id.dnd_postiMax;
      TextView dndPostiMax = rootView.findViewById(id);
      if (dndPostiMax == null) {
        break missingId;
      }

      id = R.id.dnd_postiPreno;
      TextView dndPostiPreno = rootView.findViewById(id);
      if (dndPostiPreno == null) {
        break missingId;
      }

      id = R.id.dnd_selezPosti;
      Spinner dndSelezPosti = rootView.findViewById(id);
      if (dndSelezPosti == null) {
        break missingId;
      }

      id = R.id.dnd_tilolo;
      TextView dndTilolo = rootView.findViewById(id);
      if (dndTilolo == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a RelativeLayout or this line throws
      // ClassCastException.
      return new PrenotaPostiAlertBinding((RelativeLayout) rootView, LinearLayout01, LinearLayout02,
          dndPostiDispo, dndPostiMax, dndPostiPreno, dndSelezPosti, dndTilolo);
    }
    // Example: if dnd_postiMax is absent, the two layouts and dnd_postiDispo are found first, id
    // is left at dnd_postiMax, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
