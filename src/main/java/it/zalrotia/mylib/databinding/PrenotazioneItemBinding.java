/*
 * Binds the prenotazione_item layout: seven TextViews, an ImageView, an ImageButton, a nested
 * LinearLayout and a ConstraintLayout, plus the LinearLayout root, which both getRoot and
 * radicePrenotazione expose. inflate creates the tree and hands the root to bind. bind searches
 * eleven ids in a fixed order and reaches the private constructor only when every one resolves.
 * The binding holds references and no other state, so the views it points to are the ones found by
 * that single bind call.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class PrenotazioneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aggiungiCalendar;

  @NonNull
  public final LinearLayout calendarioRoot;

  @NonNull
  public final ImageView emptyCalendar;

  @NonNull
  public final TextView giorno;

  @NonNull
  public final TextView giornoSettimana;

  @NonNull
  public final TextView item;

  @NonNull
  public final TextView mese;

  @NonNull
  public final TextView orario;

  @NonNull
  public final TextView posti;

  @NonNull
  public final LinearLayout radicePrenotazione;

  @NonNull
  public final ConstraintLayout rootPaginaCalendario;

  @NonNull
  public final ImageButton trash;

  private PrenotazioneItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aggiungiCalendar, @NonNull LinearLayout calendarioRoot,
      @NonNull ImageView emptyCalendar, @NonNull TextView giorno, @NonNull TextView giornoSettimana,
      @NonNull TextView item, @NonNull TextView mese, @NonNull TextView orario,
      @NonNull TextView posti, @NonNull LinearLayout radicePrenotazione,
      @NonNull ConstraintLayout rootPaginaCalendario, @NonNull ImageButton trash) {
    this.rootView = rootView;
    this.aggiungiCalendar = aggiungiCalendar;
    this.calendarioRoot = calendarioRoot;
    this.emptyCalendar = emptyCalendar;
    this.giorno = giorno;
    this.giornoSettimana = giornoSettimana;
    this.item = item;
    this.mese = mese;
    this.orario = orario;
    this.posti = posti;
    this.radicePrenotazione = radicePrenotazione;
    this.rootPaginaCalendario = rootPaginaCalendario;
    this.trash = trash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrenotazioneItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrenotazioneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it hands back the layout root, which bind needs, and
    // the parent only provides layout params. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.prenotazione_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrenotazioneItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each typed assignment also checks the view's class, so an id used by a widget of another
    // type ends in ClassCastException rather than the missing-view message.
    missingId: {
      id = R.id.aggiungiCalendar;
      TextView aggiungiCalendar = rootView.findViewById(id);
      if (aggiungiCalendar == null) {
        break missingId;
      }

      id = R.id.calendarioRoot;
      LinearLayout calendarioRoot = rootView.findViewById(id);
      if (calendarioRoot == null) {
        break missingId;
      }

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

      id = R.id.item;
      TextView item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.mese;
      TextView mese = rootView.findViewById(id);
      if (mese == null) {
        break missingId;
      }

      id = R.id.orario;
      TextView orario = rootView.findViewById(id);
      if (orario == null) {
        break missingId;
      }

      id = R.id.posti;
      TextView posti = rootView.findViewById(id);
      if (posti == null) {
        break missingId;
      }

      // radicePrenotazione is the root view itself, so it is cast and not looked up. A root that
      // is not a LinearLayout throws ClassCastException here, before rootPaginaCalendario and
      // trash are searched.
      LinearLayout radicePrenotazione = (LinearLayout) rootView;

      id = R.id.rootPaginaCalendario;
      ConstraintLayout rootPaginaCalendario = rootView.findViewById(id);
      if (rootPaginaCalendario == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageButton trash = rootView.findViewById(id);
      if (trash == null) {
        break missingId;
      }

      // rootView and radicePrenotazione receive the same object, so either one reaches the item's
      // top-level layout.
      return new PrenotazioneItemBinding((LinearLayout) rootView, aggiungiCalendar, calendarioRoot,
          emptyCalendar, giorno, giornoSettimana, item, mese, orario, posti, radicePrenotazione,
          rootPaginaCalendario, trash);
    }
    // Example: if trash is absent, ten lookups succeed, the last check breaks with id still set to
    // trash, and the message ends with its resource name. An id that cannot be resolved to a name
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
