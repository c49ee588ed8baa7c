/*
 * Binds a list row whose root is a LinearLayout. It holds text views for dlAuthor, dlTitle, note
 * and pubblica, and image views for dlCover, elimina and modifica. inflate builds the row from
 * R.layout.bibliomultiple_lista_list_item and hands it to bind. bind resolves all seven children
 * in field order and throws a NullPointerException naming the first one absent. The other row
 * bindings here cast their root to RelativeLayout; this one casts to LinearLayout, and getRoot
 * returns that type.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BibliomultipleListaListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dlAuthor;

  @NonNull
  public final ImageView dlCover;

  @NonNull
  public final TextView dlTitle;

  @NonNull
  public final ImageView elimina;

  @NonNull
  public final ImageView modifica;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView pubblica;

  private BibliomultipleListaListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dlAuthor, @NonNull ImageView dlCover, @NonNull TextView dlTitle,
      @NonNull ImageView elimina, @NonNull ImageView modifica, @NonNull TextView note,
      @NonNull TextView pubblica) {
    this.rootView = rootView;
    this.dlAuthor = dlAuthor;
    this.dlCover = dlCover;
    this.dlTitle = dlTitle;
    this.elimina = elimina;
    this.modifica = modifica;
    this.note = note;
    this.pubblica = pubblica;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibliomultipleListaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the returned row has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibliomultipleListaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView step, and only when
    // requested.
    View root = inflater.inflate(R.layout.bibliomultiple_lista_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibliomultipleListaListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Seven lookups run in the order below. The first null stops the block, so a row missing both
    // elimina and note reports elimina and never checks note.
    missingId: {
      id = R.id.dlAuthor;
      TextView dlAuthor = rootView.findViewById(id);
      if (dlAuthor == null) {
        break missingId;
      }

      id = R.id.dlCover;
      // Each assignment also fixes the expected widget type: if dlCover resolves to a view that is
      // not an ImageView, a ClassCastException is thrown here instead of taking the missing-view
      // path.
      ImageView dlCover = rootView.findViewById(id);
      if (dlCover == null) {
        break missingId;
      }

      id = R.id.dlTitle;
      TextView dlTitle = rootView.findViewById(id);
      if (dlTitle == null) {
        break missingId;
      }

      id = R.id.elimina;
      ImageView elimina = rootView.findViewById(id);
      if (elimina == null) {
        break missingId;
      }

      id = R.id.modifica;
      ImageView modifica = rootView.findViewById(id);
      if (modifica == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.pubblica;
      TextView pubblica = rootView.findViewById(id);
      if (pubblica == null) {
        break missingId;
      }

      // Reached only when all seven lookups have returned views. The cast then requires a
      // LinearLayout root, so a row whose root is a RelativeLayout would throw here.
      return new BibliomultipleListaListItemBinding((LinearLayout) rootView, dlAuthor, dlCover,
          dlTitle, elimina, modifica, note, pubblica);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name of the first missing id is appended to the message, so the failing
    // view is named rather than shown as an integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
