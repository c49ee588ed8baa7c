/*
 * Holds the views of the comunicazioni_detail layout in one object. inflate loads the layout and
 * always ends in bind, or a caller can pass bind a view tree it inflated itself. bind finds the
 * six required child views by id and hands them, with the root, to the private constructor. If any
 * id is absent, bind throws instead of returning a partly filled object, so every public field is
 * non-null once an instance exists.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ComunicazioniDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts whatever view it receives to LinearLayout, so a layout with
   * a different root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final RelativeLayout dnTestata;

  @NonNull
  public final TextView testoDomanda;

  @NonNull
  public final TextView titoloPagina;

  @NonNull
  public final RelativeLayout topBar;

  private ComunicazioniDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton deleteButton,
      @NonNull RelativeLayout dnTestata, @NonNull TextView testoDomanda,
      @NonNull TextView titoloPagina, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deleteButton = deleteButton;
    this.dnTestata = dnTestata;
    this.testoDomanda = testoDomanda;
    this.titoloPagina = titoloPagina;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComunicazioniDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComunicazioniDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens below by hand. parent is still
    // passed so the inflater can build layout parameters for the root. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.comunicazioni_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComunicazioniDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // findViewById searches the root and its descendants. Lookups run in field order and the first
    // null breaks out, so only the first missing id is reported even when several are absent.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = (ImageButton) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.dn_testata;
      RelativeLayout dnTestata = (RelativeLayout) rootView.findViewById(id);
      if (dnTestata == null) {
        break missingId;
      }

      id = R.id.testo_domanda;
      TextView testoDomanda = (TextView) rootView.findViewById(id);
      if (testoDomanda == null) {
        break missingId;
      }

      id = R.id.titoloPagina;
      TextView titoloPagina = (TextView) rootView.findViewById(id);
      if (titoloPagina == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new ComunicazioniDetailBinding((LinearLayout) rootView, backButton, deleteButton,
          dnTestata, testoDomanda, titoloPagina, topBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full package,
    // type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
