/*
 * Wraps an inflated eds_advanced layout so callers reach its 36 widgets through typed final fields
 * instead of repeated findViewById calls. Both inflate overloads end in bind, which is the only
 * place an instance is built. bind checks every required id under the root in a fixed order, then
 * hands all of them to the private constructor in one call. If any lookup comes back null, no
 * binding is returned and a NullPointerException naming that id is thrown. After construction the
 * object only hands out the views it was given.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Instances can only come from bind, which does not construct the object unless every view was
 * found, so each public field below is set once and is never null afterwards.
 */
public final class EdsAdvancedBinding implements ViewBinding {
  /**
   * The root passed to bind, narrowed to LinearLayout, kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is the descendant of the root whose id matches its name, for example
   * advEdsAllLangs holds R.id.adv_eds_all_langs.
   */
  @NonNull
  public final CheckBox advEdsAllLangs;

  @NonNull
  public final EditText advEdsAutore;

  @NonNull
  public final LinearLayout advEdsDateContainer;

  @NonNull
  public final CheckBox advEdsEnglish;

  @NonNull
  public final RelativeLayout advEdsEspandi;

  @NonNull
  public final Spinner advEdsEspandiSu;

  @NonNull
  public final TextView advEdsEspandiSuLabel;

  @NonNull
  public final CheckBox advEdsFrench;

  @NonNull
  public final CheckBox advEdsGerman;

  @NonNull
  public final CheckBox advEdsItalian;

  @NonNull
  public final TextView advEdsLabelContext;

  @NonNull
  public final TextView advEdsLabelDate;

  @NonNull
  public final TextView advEdsLabelEspandi;

  @NonNull
  public final TextView advEdsLabelLimita;

  @NonNull
  public final TextView advEdsLabelLingua;

  @NonNull
  public final TextView advEdsLabelModRicerca;

  @NonNull
  public final RelativeLayout advEdsLimita;

  @NonNull
  public final Spinner advEdsModRicerca;

  @NonNull
  public final EditText advEdsNomeRivista;

  @NonNull
  public final CheckBox advEdsRivisti;

  @NonNull
  public final Spinner advEdsSearchContext;

  @NonNull
  public final CheckBox advEdsSoloCatalogo;

  @NonNull
  public final CheckBox advEdsSpanish;

  @NonNull
  public final EditText advEdsTitolo;

  @NonNull
  public final RelativeLayout autoreRivistaTitolo;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout checkboxContainer;

  @NonNull
  public final ImageButton confirmButton;

  @NonNull
  public final LinearLayout contextContainer;

  @NonNull
  public final RelativeLayout dataContaier;

  @NonNull
  public final CheckBox fullTextSearch;

  @NonNull
  public final LinearLayout linguaContainer;

  @NonNull
  public final LinearLayout modRicercaContainer;

  @NonNull
  public final EditText textDateFrom;

  @NonNull
  public final EditText textDateTo;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Many neighbouring parameters share a type, such as the seven CheckBoxes or the six TextView
   * labels, so swapping two arguments here or in the call inside bind still compiles but wires the
   * wrong widget to a field; keep this list and that call in the same order.
   */
  private EdsAdvancedBinding(@NonNull LinearLayout rootView, @NonNull CheckBox advEdsAllLangs,
      @NonNull EditText advEdsAutore, @NonNull LinearLayout advEdsDateContainer,
      @NonNull CheckBox advEdsEnglish, @NonNull RelativeLayout advEdsEspandi,
      @NonNull Spinner advEdsEspandiSu, @NonNull TextView advEdsEspandiSuLabel,
      @NonNull CheckBox advEdsFrench, @NonNull CheckBox advEdsGerman, @NonNull CheckBox advEdsItalian,
      @NonNull TextView advEdsLabelContext, @NonNull TextView advEdsLabelDate,
      @NonNull TextView advEdsLabelEspandi, @NonNull TextView advEdsLabelLimita,
      @NonNull TextView advEdsLabelLingua, @NonNull TextView advEdsLabelModRicerca,
      @NonNull RelativeLayout advEdsLimita, @NonNull Spinner advEdsModRicerca,
      @NonNull EditText advEdsNomeRivista, @NonNull CheckBox advEdsRivisti,
      @NonNull Spinner advEdsSearchContext, @NonNull CheckBox advEdsSoloCatalogo,
      @NonNull CheckBox advEdsSpanish, @NonNull EditText advEdsTitolo,
      @NonNull RelativeLayout autoreRivistaTitolo, @NonNull ImageButton backButton,
      @NonNull RelativeLayout checkboxContainer, @NonNull ImageButton confirmButton,
      @NonNull LinearLayout contextContainer, @NonNull RelativeLayout dataContaier,
      @NonNull CheckBox fullTextSearch, @NonNull LinearLayout linguaContainer,
      @NonNull LinearLayout modRicercaContainer, @NonNull EditText textDateFrom,
      @NonNull EditText textDateTo, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.advEdsAllLangs = advEdsAllLangs;
    this.advEdsAutore = advEdsAutore;
    this.advEdsDateContainer = advEdsDateContainer;
    this.advEdsEnglish = advEdsEnglish;
    this.advEdsEspandi = advEdsEspandi;
    this.advEdsEspandiSu = advEdsEspandiSu;
    this.advEdsEspandiSuLabel = advEdsEspandiSuLabel;
    this.advEdsFrench = advEdsFrench;
    this.advEdsGerman = advEdsGerman;
    this.advEdsItalian = advEdsItalian;
    this.advEdsLabelContext = advEdsLabelContext;
    this.advEdsLabelDate = advEdsLabelDate;
    this.advEdsLabelEspandi = advEdsLabelEspandi;
    this.advEdsLabelLimita = advEdsLabelLimita;
    this.advEdsLabelLingua = advEdsLabelLingua;
    this.advEdsLabelModRicerca = advEdsLabelModRicerca;
    this.advEdsLimita = advEdsLimita;
    this.advEdsModRicerca = advEdsModRicerca;
    this.advEdsNomeRivista = advEdsNomeRivista;
    this.advEdsRivisti = advEdsRivisti;
    this.advEdsSearchContext = advEdsSearchContext;
    this.advEdsSoloCatalogo = advEdsSoloCatalogo;
    this.advEdsSpanish = advEdsSpanish;
    this.advEdsTitolo = advEdsTitolo;
    this.autoreRivistaTitolo = autoreRivistaTitolo;
    this.backButton = backButton;
    this.checkboxContainer = checkboxContainer;
    this.confirmButton = confirmButton;
    this.contextContainer = contextContainer;
    this.dataContaier = dataContaier;
    this.fullTextSearch = fullTextSearch;
    this.linguaContainer = linguaContainer;
    this.modRicercaContainer = modRicercaContainer;
    this.textDateFrom = textDateFrom;
    this.textDateTo = textDateTo;
    this.topBar = topBar;
  }

  /**
   * Returns the same object bind received, so it is the view to put on screen or hand to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the inflated root gets no layout params from a
   * parent and must be added somewhere by the caller.
   */
  @NonNull
  public static EdsAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating rather than by LayoutInflater, so the returned root
   * is always the inflated layout itself and never the parent; when attachToParent is true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static EdsAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with attachToRoot false still lets the inflater build layout params for
    // the root from parent's type without adding it yet.
    View root = inflater.inflate(R.layout.eds_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a required view is missing the exception is raised while
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Looks up each required id with findViewById, which searches the root and its descendants. Any
   * failure is collected at a single exit point below the labeled block, and only complete
   * bindings are returned.
   */
  @NonNull
  public static EdsAdvancedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break jumps straight past the return to the error code with id still holding the lookup
    // that failed; the only normal way out of this block is the return at its end.
    missingId: {
      // Lookups run in this fixed order, so if several views are missing only the first one in
      // this sequence is reported; for example, if both adv_eds_autore and topBar are absent, the
      // message names adv_eds_autore.
      id = R.id.adv_eds_all_langs;
      // findViewById's result is cast to the declared type at this assignment, so a view with this
      // id that is not a CheckBox throws ClassCastException here instead of producing a null.
      CheckBox advEdsAllLangs = rootView.findViewById(id);
      if (advEdsAllLangs == null) {
        break missingId;
      }

      id = R.id.adv_eds_autore;
      EditText advEdsAutore = rootView.findViewById(id);
      if (advEdsAutore == null) {
        break missingId;
      }

      id = R.id.adv_eds_date_container;
      LinearLayout advEdsDateContainer = rootView.findViewById(id);
      if (advEdsDateContainer == null) {
        break missingId;
      }

      id = R.id.adv_eds_english;
      CheckBox advEdsEnglish = rootView.findViewById(id);
      if (advEdsEnglish == null) {
        break missingId;
      }

      id = R.id.adv_eds_espandi;
      RelativeLayout advEdsEspandi = rootView.findViewById(id);
      if (advEdsEspandi == null) {
        break missingId;
      }

      id = R.id.adv_eds_espandi_su;
      Spinner advEdsEspandiSu = rootView.findViewById(id);
      if (advEdsEspandiSu == null) {
        break missingId;
      }

      id = R.id.adv_eds_espandi_su_label;
      TextView advEdsEspandiSuLabel = rootView.findViewById(id);
      if (advEdsEspandiSuLabel == null) {
        break missingId;
      }

      id = R.id.adv_eds_french;
      CheckBox advEdsFrench = rootView.findViewById(id);
      if (advEdsFrench == null) {
        break missingId;
      }

      id = R.id.adv_eds_german;
      CheckBox advEdsGerman = rootView.findViewById(id);
      if (advEdsGerman == null) {
        break missingId;
      }

      id = R.id.adv_eds_italian;
      CheckBox advEdsItalian = rootView.findViewById(id);
      if (advEdsItalian == null) {
        break missingId;
      }

      id = R.id.adv_eds_label_context;
      TextView advEdsLabelContext = rootView.findViewById(id);
      if (advEdsLabelContext == null) {
        break missingId;
      }

      id = R.id.adv_eds_label_date;
      TextView advEdsLabelDate = rootView.findViewById(id);
      if (advEdsLabelDate == null) {
        break missingId;
      }

      id = R.id.adv_eds_label_espandi;
      TextView advEdsLabelEspandi = rootView.findViewById(id);
      if (advEdsLabelEspandi == null) {
        break missingId;
      }

      id = R.id.adv_eds_label_limita;
      TextView advEdsLabelLimita = rootView.findViewById(id);
      if (advEdsLabelLimita == null) {
        break missingId;
      }

      id = R.id.adv_eds_label_lingua;
      TextView advEdsLabelLingua = rootView.findViewById(id);
      if (advEdsLabelLingua == null) {
        break missingId;
      }

      id = R.id.adv_eds_label_mod_ricerca;
      TextView advEdsLabelModRicerca = rootView.findViewById(id);
      if (advEdsLabelModRicerca == null) {
        break missingId;
      }

      id = R.id.adv_eds_limita;
      RelativeLayout advEdsLimita = rootView.findViewById(id);
      if (advEdsLimita == null) {
        break missingId;
      }

      id = R.id.adv_eds_mod_ricerca;
      Spinner advEdsModRicerca = rootView.findViewById(id);
      if (advEdsModRicerca == null) {
        break missingId;
      }

      id = R.id.adv_eds_nome_rivista;
      EditText advEdsNomeRivista = rootView.findViewById(id);
      if (advEdsNomeRivista == null) {
        break missingId;
      }

      id = R.id.adv_eds_rivisti;
      CheckBox advEdsRivisti = rootView.findViewById(id);
      if (advEdsRivisti == null) {
        break missingId;
      }

      id = R.id.adv_eds_search_context;
      Spinner advEdsSearchContext = rootView.findViewById(id);
      if (advEdsSearchContext == null) {
        break missingId;
      }

      id = R.id.adv_eds_solo_catalogo;
      CheckBox advEdsSoloCatalogo = rootView.findViewById(id);
      if (advEdsSoloCatalogo == null) {
        break missingId;
      }

      id = R.id.adv_eds_spanish;
      CheckBox advEdsSpanish = rootView.findViewById(id);
      if (advEdsSpanish == null) {
        break missingId;
      }

      id = R.id.adv_eds_titolo;
      EditText advEdsTitolo = rootView.findViewById(id);
      if (advEdsTitolo == null) {
        break missingId;
      }

      // From here on, fields come from camelCase ids such as autoreRivistaTitolo and backButton;
      // the same null check and break pattern applies.
      id = R.id.autoreRivistaTitolo;
      RelativeLayout autoreRivistaTitolo = rootView.findViewById(id);
      if (autoreRivistaTitolo == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.checkboxContainer;
      RelativeLayout checkboxContainer = rootView.findViewById(id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.contextContainer;
      LinearLayout contextContainer = rootView.findViewById(id);
      if (contextContainer == null) {
        break missingId;
      }

      id = R.id.dataContaier;
      RelativeLayout dataContaier = rootView.findViewById(id);
      if (dataContaier == null) {
        break missingId;
      }

      id = R.id.full_text_search;
      CheckBox fullTextSearch = rootView.findViewById(id);
      if (fullTextSearch == null) {
        break missingId;
      }

      id = R.id.linguaContainer;
      LinearLayout linguaContainer = rootView.findViewById(id);
      if (linguaContainer == null) {
        break missingId;
      }

      id = R.id.modRicercaContainer;
      LinearLayout modRicercaContainer = rootView.findViewById(id);
      if (modRicercaContainer == null) {
        break missingId;
      }

      id = R.id.text_date_from;
      EditText textDateFrom = rootView.findViewById(id);
      if (textDateFrom == null) {
        break missingId;
      }

      id = R.id.text_date_to;
      EditText textDateTo = rootView.findViewById(id);
      if (textDateTo == null) {
        break missingId;
      }

      // topBar is the last lookup, so a null here means every earlier view was found.
      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all 36 lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout, and any other root type throws ClassCastException even though every child
      // was found.
      return new EdsAdvancedBinding((LinearLayout) rootView, advEdsAllLangs, advEdsAutore,
          advEdsDateContainer, advEdsEnglish, advEdsEspandi, advEdsEspandiSu, advEdsEspandiSuLabel,
          advEdsFrench, advEdsGerman, advEdsItalian, advEdsLabelContext, advEdsLabelDate,
          advEdsLabelEspandi, advEdsLabelLimita, advEdsLabelLingua, advEdsLabelModRicerca,
          advEdsLimita, advEdsModRicerca, advEdsNomeRivista, advEdsRivisti, advEdsSearchContext,
          advEdsSoloCatalogo, advEdsSpanish, advEdsTitolo, autoreRivistaTitolo, backButton,
          checkboxContainer, confirmButton, contextContainer, dataContaier, fullTextSearch,
          linguaContainer, modRicercaContainer, textDateFrom, textDateTo, topBar);
    }
    // getResourceName turns the numeric id into its full resource name, which for a missing topBar
    // ends in id/topBar, so the message says which view is absent rather than an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object; the
    // message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
