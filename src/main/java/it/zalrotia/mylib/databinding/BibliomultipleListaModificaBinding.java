/*
 * Binds a screen whose root is a RelativeLayout. It holds a top bar with a back button and titolo,
 * a RadioGroup stato with four radio buttons and a statoTitolo heading, a note label with a
 * noteEdit EditText, and an invia Button. Inflation reads R.layout.bibliomultiple_lista_modifica.
 * bind resolves the twelve children in field order and returns a binding only when every one is
 * found and the root is a RelativeLayout. The four radio buttons are bound as separate fields next
 * to stato, so callers can address each button directly or query the group.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BibliomultipleListaModificaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button invia;

  @NonNull
  public final TextView note;

  @NonNull
  public final EditText noteEdit;

  /**
   * radio1 through radio4 are looked up on the whole tree from the root, not inside stato; the
   * binding does not check that they are children of the group.
   */
  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioButton radio4;

  @NonNull
  public final RadioGroup stato;

  @NonNull
  public final TextView statoTitolo;

  @NonNull
  public final TextView titolo;

  @NonNull
  public final RelativeLayout topBar;

  private BibliomultipleListaModificaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull Button invia, @NonNull TextView note,
      @NonNull EditText noteEdit, @NonNull RadioButton radio1, @NonNull RadioButton radio2,
      @NonNull RadioButton radio3, @NonNull RadioButton radio4, @NonNull RadioGroup stato,
      @NonNull TextView statoTitolo, @NonNull TextView titolo, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.invia = invia;
    this.note = note;
    this.noteEdit = noteEdit;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.stato = stato;
    this.statoTitolo = statoTitolo;
    this.titolo = titolo;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibliomultipleListaModificaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must place getRoot into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibliomultipleListaModificaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only a source of layout params here; attaching is deferred to addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bibliomultiple_lista_modifica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibliomultipleListaModificaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Twelve lookups run in sequence, and id is overwritten before each one, so after a break it
    // names exactly the view that was null. For example, if radio3 is missing, backButton through
    // radio2 are found and the block exits at radio3. The message then names radio3 even if later
    // views are also absent.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.invia;
      Button invia = rootView.findViewById(id);
      if (invia == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.noteEdit;
      // The assignment fixes the widget type: if noteEdit resolves to a plain TextView, a
      // ClassCastException is thrown here instead of taking the missing-view path.
      EditText noteEdit = rootView.findViewById(id);
      if (noteEdit == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = rootView.findViewById(id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = rootView.findViewById(id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio3;
      RadioButton radio3 = rootView.findViewById(id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radio4;
      RadioButton radio4 = rootView.findViewById(id);
      if (radio4 == null) {
        break missingId;
      }

      id = R.id.stato;
      // The same type rule holds for stato: the view with this id must be a RadioGroup or a
      // subclass of it.
      RadioGroup stato = rootView.findViewById(id);
      if (stato == null) {
        break missingId;
      }

      id = R.id.statoTitolo;
      TextView statoTitolo = rootView.findViewById(id);
      if (statoTitolo == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast still throws if the layout's root
      // element is not a RelativeLayout.
      return new BibliomultipleListaModificaBinding((RelativeLayout) rootView, backButton, invia,
          note, noteEdit, radio1, radio2, radio3, radio4, stato, statoTitolo, titolo, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException carrying the resource name, so code that
    // catches by type must expect that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
