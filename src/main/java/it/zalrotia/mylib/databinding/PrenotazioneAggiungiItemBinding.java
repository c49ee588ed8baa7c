/*
 * Binds the prenotazione_aggiungi_item layout: an ImageView, three TextViews and the spinnerOrario
 * Spinner, with a ConstraintLayout root. inflate produces the tree and passes its root to bind,
 * which resolves the children by id and alone calls the private constructor. The root is exposed
 * twice, through getRoot and through the public rootPrenoItem field, which hold the same object.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class PrenotazioneAggiungiItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyCalendar;

  @NonNull
  public final TextView giorno;

  @NonNull
  public final TextView giornoSettimana;

  @NonNull
  public final TextView mese;

  @NonNull
  public final ConstraintLayout rootPrenoItem;

  @NonNull
  public final Spinner spinnerOrario;

  private PrenotazioneAggiungiItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyCalendar, @NonNull TextView giorno, @NonNull TextView giornoSettimana,
      @NonNull TextView mese, @NonNull ConstraintLayout rootPrenoItem,
      @NonNull Spinner spinnerOrario) {
    this.rootView = rootView;
    this.emptyCalendar = emptyCalendar;
    this.giorno = giorno;
    this.giornoSettimana = giornoSettimana;
    this.mese = mese;
    this.rootPrenoItem = rootPrenoItem;
    this.spinnerOrario = spinnerOrario;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrenotazioneAggiungiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a parent, and the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrenotazioneAggiungiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so the returned view is the layout root that bind must
    // search. Passing true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.prenotazione_aggiungi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrenotazioneAggiungiItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.emptyCalendar;
      ImageView emptyCalendar = rootView.findViewById(id);
      if (emptyCalendar == null) {
        break missingId;
      }

      id = R.id.giorno;
      TextView giorno = rootView.findViewById(id);
      if (giorno == null) {
        break missingId;
      }

      id = R.id.giornoSettimana;
      TextView giornoSettimana = rootView.findViewById(id);
      if (giornoSettimana == null) {
        break missingId;
      }

      id = R.id.mese;
      TextView mese = rootView.findViewById(id);
      if (mese == null) {
        break missingId;
      }

      // rootPrenoItem is the bound view itself, cast rather than searched, so if the root is not a
      // ConstraintLayout this throws ClassCastException before spinnerOrario is checked.
      ConstraintLayout rootPrenoItem = (ConstraintLayout) rootView;

      id = R.id.spinnerOrario;
      Spinner spinnerOrario = rootView.findViewById(id);
      if (spinnerOrario == null) {
        break missingId;
      }

      return new PrenotazioneAggiungiItemBinding((ConstraintLayout) rootView, emptyCalendar, giorno,
          giornoSettimana, mese, rootPrenoItem, spinnerOrario);
    }
    // For example, with every view present except spinnerOrario, id is left at spinnerOrario and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
