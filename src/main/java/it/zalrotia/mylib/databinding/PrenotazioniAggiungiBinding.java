/*
 * Binds the prenotazioni_aggiungi layout and exposes its seventeen child views as typed public
 * fields next to the RelativeLayout root. Among them are a top bar with a back button, two
 * spinners with their labels, a radio group with two buttons, a RecyclerView inside a
 * NestedScrollView, and several texts and containers. inflate builds the tree and gives its root
 * to bind. bind checks the seventeen ids in the same order as the fields, and the private
 * constructor is reached only when all of them are present. Callers read the fields directly, and
 * getRoot returns the view to place on screen.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class PrenotazioniAggiungiBinding implements ViewBinding {
  /**
   * The view bind received, returned by getRoot; it must be a RelativeLayout or bind's final cast
   * fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView cercaDispSucc;

  @NonNull
  public final RelativeLayout cercaDispoSuccContainer;

  @NonNull
  public final RecyclerView dateHorList;

  @NonNull
  public final NestedScrollView dateHorListContainer;

  @NonNull
  public final TextView dettagliRisorsa;

  /**
   * Typed as plain View, so any widget carrying the dividerLine id passes the lookup whatever its
   * class.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView dividerText;

  @NonNull
  public final RadioButton radioAttrezzature;

  @NonNull
  public final RadioGroup radioGroupSaleAttrezzature;

  @NonNull
  public final RadioButton radioSale;

  @NonNull
  public final Spinner spinnerProprietario;

  @NonNull
  public final Spinner spinnerRisorsa;

  @NonNull
  public final TextView textProprietario;

  @NonNull
  public final TextView textRisorsa;

  @NonNull
  public final RelativeLayout topBar;

  private PrenotazioniAggiungiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayout01, @NonNull ImageButton backButton,
      @NonNull TextView cercaDispSucc, @NonNull RelativeLayout cercaDispoSuccContainer,
      @NonNull RecyclerView dateHorList, @NonNull NestedScrollView dateHorListContainer,
      @NonNull TextView dettagliRisorsa, @NonNull View dividerLine, @NonNull TextView dividerText,
      @NonNull RadioButton radioAttrezzature, @NonNull RadioGroup radioGroupSaleAttrezzature,
      @NonNull RadioButton radioSale, @NonNull Spinner spinnerProprietario,
      @NonNull Spinner spinnerRisorsa, @NonNull TextView textProprietario,
      @NonNull TextView textRisorsa, @NonNull RelativeLayout topBar) {
    // Fields are assigned once from bind's results; since the constructor is private, every
    // instance comes from bind with all seventeen views found.
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.backButton = backButton;
    this.cercaDispSucc = cercaDispSucc;
    this.cercaDispoSuccContainer = cercaDispoSuccContainer;
    this.dateHorList = dateHorList;
    this.dateHorListContainer = dateHorListContainer;
    this.dettagliRisorsa = dettagliRisorsa;
    this.dividerLine = dividerLine;
    this.dividerText = dividerText;
    this.radioAttrezzature = radioAttrezzature;
    this.radioGroupSaleAttrezzature = radioGroupSaleAttrezzature;
    this.radioSale = radioSale;
    this.spinnerProprietario = spinnerProprietario;
    this.spinnerRisorsa = spinnerRisorsa;
    this.textProprietario = textProprietario;
    this.textRisorsa = textRisorsa;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrenotazioniAggiungiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes have no parent to build params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrenotazioniAggiungiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater so the returned view is the layout
    // root, which bind must search; the parent, when given, supplies layout params only. Passing
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.prenotazioni_aggiungi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrenotazioniAggiungiBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The search stops at the first missing id, so views listed after it are never looked up.
    // Assigning to a typed local checks the view's class, so a dateHorList id on some other widget
    // gives ClassCastException, not the missing-view message.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = rootView.findViewById(id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cercaDispSucc;
      TextView cercaDispSucc = rootView.findViewById(id);
      if (cercaDispSucc == null) {
        break missingId;
      }

      id = R.id.cercaDispoSuccContainer;
      RelativeLayout cercaDispoSuccContainer = rootView.findViewById(id);
      if (cercaDispoSuccContainer == null) {
        break missingId;
      }

      id = R.id.dateHorList;
      RecyclerView dateHorList = rootView.findViewById(id);
      if (dateHorList == null) {
        break missingId;
      }

      id = R.id.dateHorListContainer;
      NestedScrollView dateHorListContainer = rootView.findViewById(id);
      if (dateHorListContainer == null) {
        break missingId;
      }

      id = R.id.dettagliRisorsa;
      TextView dettagliRisorsa = rootView.findViewById(id);
      if (dettagliRisorsa == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.dividerText;
      TextView dividerText = rootView.findViewById(id);
      if (dividerText == null) {
        break missingId;
      }

      id = R.id.radioAttrezzature;
      RadioButton radioAttrezzature = rootView.findViewById(id);
      if (radioAttrezzature == null) {
        break missingId;
      }

      id = R.id.radioGroupSaleAttrezzature;
      RadioGroup radioGroupSaleAttrezzature = rootView.findViewById(id);
      if (radioGroupSaleAttrezzature == null) {
        break missingId;
      }

      id = R.id.radioSale;
      RadioButton radioSale = rootView.findViewById(id);
      if (radioSale == null) {
        break missingId;
      }

      id = R.id.spinnerProprietario;
      Spinner spinnerProprietario = rootView.findViewById(id);
      if (spinnerProprietario == null) {
        break missingId;
      }

      id = R.id.spinnerRisorsa;
      Spinner spinnerRisorsa = rootView.findViewById(id);
      if (spinnerRisorsa == null) {
        break missingId;
      }

      id = R.id.textProprietario;
      TextView textProprietario = rootView.findViewById(id);
      if (textProprietario == null) {
        break missingId;
      }

      id = R.id.textRisorsa;
      TextView textRisorsa = rootView.findViewById(id);
      if (textRisorsa == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast, never searched, so a root that is not a RelativeLayout fails here with
      // ClassCastException even when all seventeen children were found.
      return new PrenotazioniAggiungiBinding((RelativeLayout) rootView, LinearLayout01, backButton,
          cercaDispSucc, cercaDispoSuccContainer, dateHorList, dateHorListContainer,
          dettagliRisorsa, dividerLine, dividerText, radioAttrezzature, radioGroupSaleAttrezzature,
          radioSale, spinnerProprietario, spinnerRisorsa, textProprietario, textRisorsa, topBar);
    }
    // Example: with topBar absent, the sixteen earlier lookups succeed, id is left at topBar, and
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
