/*
 * Gives typed access to the views of the eventi_item layout, a LinearLayout root holding two image
 * buttons, an image and three text views. Both inflate overloads build the tree and pass its root
 * to bind, the only caller of the private constructor. bind looks up each child by ID in a fixed
 * order and throws at the first one absent, naming that ID.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Immutable view binding for {@code R.layout.eventi_item}.
 */
public final class EventiItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton evAddcal;

  @NonNull
  public final TextView evDate;

  @NonNull
  public final ImageButton evEdit;

  @NonNull
  public final ImageView evIcona;

  @NonNull
  public final TextView evPosti;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout evRadiceEvento;

  @NonNull
  public final TextView evTitle;

  private EventiItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton evAddcal,
      @NonNull TextView evDate, @NonNull ImageButton evEdit, @NonNull ImageView evIcona,
      @NonNull TextView evPosti, @NonNull LinearLayout evRadiceEvento, @NonNull TextView evTitle) {
    this.rootView = rootView;
    this.evAddcal = evAddcal;
    this.evDate = evDate;
    this.evEdit = evEdit;
    this.evIcona = evIcona;
    this.evPosti = evPosti;
    this.evRadiceEvento = evRadiceEvento;
    this.evTitle = evTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater derives no layout parameters for the root, so it has none
    // until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps root as the layout's own root, because
    // inflating with attach true would return the parent instead; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.eventi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventiItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the failing ID; with ev_date
    // absent, the message ends in the resource name of R.id.ev_date.
    missingId: {
      id = R.id.ev_addcal;
      ImageButton evAddcal = rootView.findViewById(id);
      if (evAddcal == null) {
        break missingId;
      }

      id = R.id.ev_date;
      TextView evDate = rootView.findViewById(id);
      if (evDate == null) {
        break missingId;
      }

      id = R.id.ev_edit;
      ImageButton evEdit = rootView.findViewById(id);
      if (evEdit == null) {
        break missingId;
      }

      id = R.id.ev_icona;
      ImageView evIcona = rootView.findViewById(id);
      if (evIcona == null) {
        break missingId;
      }

      id = R.id.ev_posti;
      TextView evPosti = rootView.findViewById(id);
      if (evPosti == null) {
        break missingId;
      }

      LinearLayout evRadiceEvento = (LinearLayout) rootView;

      id = R.id.ev_title;
      TextView evTitle = rootView.findViewById(id);
      if (evTitle == null) {
        break missingId;
      }

      return new EventiItemBinding((LinearLayout) rootView, evAddcal, evDate, evEdit, evIcona,
          evPosti, evRadiceEvento, evTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
