/*
 * Binds the views of the bibliomultiple_modifica layout to typed final fields, so callers reach
 * each widget without doing their own lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds every required id under that root and only then calls the
 * private constructor. A caller that already holds an inflated view can call bind directly. The
 * object keeps only the root and the view references, so it lives as long as that view tree.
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

/**
 * Instances come only from bind, which returns only after every lookup succeeds, so each public
 * field refers to a view inside the tree under getRoot().
 */
public final class BibliomultipleModificaBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it receives to RelativeLayout, so a layout whose top
   * element has another type fails with a ClassCastException once all lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView asterisco;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton bidone;

  @NonNull
  public final TextView descrizione;

  @NonNull
  public final EditText descrizioneEdit;

  @NonNull
  public final Button invia;

  @NonNull
  public final TextView note;

  @NonNull
  public final EditText noteEdit;

  @NonNull
  public final TextView pubblica;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final TextView titolo;

  @NonNull
  public final EditText titoloEdit;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Only stores references, because all null checks have already been done in bind; that is why
   * the constructor is private.
   */
  private BibliomultipleModificaBinding(@NonNull RelativeLayout rootView, @NonNull TextView asterisco,
      @NonNull ImageButton backButton, @NonNull ImageButton bidone, @NonNull TextView descrizione,
      @NonNull EditText descrizioneEdit, @NonNull Button invia, @NonNull TextView note,
      @NonNull EditText noteEdit, @NonNull TextView pubblica, @NonNull RadioButton radio1,
      @NonNull RadioButton radio2, @NonNull RadioButton radio3, @NonNull RadioGroup radioGroup1,
      @NonNull TextView titolo, @NonNull EditText titoloEdit, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.asterisco = asterisco;
    this.backButton = backButton;
    this.bidone = bidone;
    this.descrizione = descrizione;
    this.descrizioneEdit = descrizioneEdit;
    this.invia = invia;
    this.note = note;
    this.noteEdit = noteEdit;
    this.pubblica = pubblica;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radioGroup1 = radioGroup1;
    this.titolo = titolo;
    this.titoloEdit = titoloEdit;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout attributes of the root are not applied against any
   * container and nothing is attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static BibliomultipleModificaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout attributes can be resolved against
   * it. When attachToParent is true, parent must not be null, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static BibliomultipleModificaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here because bind needs the layout's own root; with true the
    // inflater would return parent instead.
    View root = inflater.inflate(R.layout.bibliomultiple_modifica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static BibliomultipleModificaBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id always holds the id of the lookup in progress, so after any break it names exactly the
    // view that came back null; the label lets every failed check jump to the error code below
    // without nesting.
    missingId: {
      id = R.id.asterisco;
      TextView asterisco = rootView.findViewById(id);
      if (asterisco == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // Example: if asterisco and backButton are found but bidone is not, id equals R.id.bidone
      // when the break runs, and the message ends with bidone's resource name.
      id = R.id.bidone;
      ImageButton bidone = rootView.findViewById(id);
      if (bidone == null) {
        break missingId;
      }

      id = R.id.descrizione;
      TextView descrizione = rootView.findViewById(id);
      if (descrizione == null) {
        break missingId;
      }

      id = R.id.descrizioneEdit;
      EditText descrizioneEdit = rootView.findViewById(id);
      if (descrizioneEdit == null) {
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
      EditText noteEdit = rootView.findViewById(id);
      if (noteEdit == null) {
        break missingId;
      }

      id = R.id.pubblica;
      TextView pubblica = rootView.findViewById(id);
      if (pubblica == null) {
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

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      id = R.id.titoloEdit;
      EditText titoloEdit = rootView.findViewById(id);
      if (titoloEdit == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; this cast is the only check on
      // the root's type.
      return new BibliomultipleModificaBinding((RelativeLayout) rootView, asterisco, backButton,
          bidone, descrizione, descrizioneEdit, invia, note, noteEdit, pubblica, radio1, radio2,
          radio3, radioGroup1, titolo, titoloEdit, topBar);
    }
    // Turns the numeric id into its full package:type/entry name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result; a caller that must accept
    // an incomplete layout has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
