/*
 * Binds the chiedi_storico_list_item layout, whose root is a RelativeLayout, to typed references
 * for its thirteen child views, including an EditText and a Button alongside the TextViews.
 * inflate produces the tree from the layout resource, and bind resolves each id in a fixed order
 * and throws on the first one that is absent. The private constructor only receives views that
 * bind has already found. The result holds nothing but these final references, so later access
 * costs no further lookups.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ChiediStoricoListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blocco;

  @NonNull
  public final RelativeLayout bloccoOperatore;

  @NonNull
  public final RelativeLayout bloccoUtente;

  @NonNull
  public final Button buttonInviaChiarimento;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView domanda;

  @NonNull
  public final TextView domandaTitolo;

  /**
   * Text typed here is held by the EditText itself; the binding keeps no copy of it.
   */
  @NonNull
  public final EditText inserisciRisposta;

  @NonNull
  public final LinearLayout inserisciRispostaContainer;

  @NonNull
  public final RelativeLayout riga;

  @NonNull
  public final TextView risposta;

  @NonNull
  public final TextView rispostaTitolo;

  @NonNull
  public final TextView stato;

  /**
   * Stores the views bind found without checking them again; bind is the only caller.
   */
  private ChiediStoricoListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blocco, @NonNull RelativeLayout bloccoOperatore,
      @NonNull RelativeLayout bloccoUtente, @NonNull Button buttonInviaChiarimento,
      @NonNull TextView data, @NonNull TextView domanda, @NonNull TextView domandaTitolo,
      @NonNull EditText inserisciRisposta, @NonNull LinearLayout inserisciRispostaContainer,
      @NonNull RelativeLayout riga, @NonNull TextView risposta, @NonNull TextView rispostaTitolo,
      @NonNull TextView stato) {
    this.rootView = rootView;
    this.blocco = blocco;
    this.bloccoOperatore = bloccoOperatore;
    this.bloccoUtente = bloccoUtente;
    this.buttonInviaChiarimento = buttonInviaChiarimento;
    this.data = data;
    this.domanda = domanda;
    this.domandaTitolo = domandaTitolo;
    this.inserisciRisposta = inserisciRisposta;
    this.inserisciRispostaContainer = inserisciRispostaContainer;
    this.riga = riga;
    this.risposta = risposta;
    this.rispostaTitolo = rispostaTitolo;
    this.stato = stato;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ChiediStoricoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach. When attachToParent is true, this method adds the root
   * to parent itself, which needs a non-null parent. It then calls bind, so a missing view is
   * reported after the row is already inside parent.
   */
  @NonNull
  public static ChiediStoricoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chiedi_storico_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields; the first id not found anywhere under rootView is the
   * one named in the exception.
   */
  @NonNull
  public static ChiediStoricoListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.blocco;
      RelativeLayout blocco = rootView.findViewById(id);
      if (blocco == null) {
        break missingId;
      }

      id = R.id.bloccoOperatore;
      RelativeLayout bloccoOperatore = rootView.findViewById(id);
      if (bloccoOperatore == null) {
        break missingId;
      }

      id = R.id.bloccoUtente;
      RelativeLayout bloccoUtente = rootView.findViewById(id);
      if (bloccoUtente == null) {
        break missingId;
      }

      id = R.id.buttonInviaChiarimento;
      Button buttonInviaChiarimento = rootView.findViewById(id);
      if (buttonInviaChiarimento == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = rootView.findViewById(id);
      if (data == null) {
        break missingId;
      }

      id = R.id.domanda;
      TextView domanda = rootView.findViewById(id);
      if (domanda == null) {
        break missingId;
      }

      id = R.id.domandaTitolo;
      TextView domandaTitolo = rootView.findViewById(id);
      if (domandaTitolo == null) {
        break missingId;
      }

      id = R.id.inserisciRisposta;
      EditText inserisciRisposta = rootView.findViewById(id);
      if (inserisciRisposta == null) {
        break missingId;
      }

      id = R.id.inserisciRispostaContainer;
      LinearLayout inserisciRispostaContainer = rootView.findViewById(id);
      if (inserisciRispostaContainer == null) {
        break missingId;
      }

      id = R.id.riga;
      RelativeLayout riga = rootView.findViewById(id);
      if (riga == null) {
        break missingId;
      }

      id = R.id.risposta;
      TextView risposta = rootView.findViewById(id);
      if (risposta == null) {
        break missingId;
      }

      id = R.id.rispostaTitolo;
      TextView rispostaTitolo = rootView.findViewById(id);
      if (rispostaTitolo == null) {
        break missingId;
      }

      id = R.id.stato;
      TextView stato = rootView.findViewById(id);
      if (stato == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is given a view of
      // another type, even when all thirteen ids resolve.
      return new ChiediStoricoListItemBinding((RelativeLayout) rootView, blocco, bloccoOperatore,
          bloccoUtente, buttonInviaChiarimento, data, domanda, domandaTitolo, inserisciRisposta,
          inserisciRispostaContainer, riga, risposta, rispostaTitolo, stato);
    }
    // id still holds the value set just before the failed lookup; for example, a missing stato
    // after the other twelve succeed gives a name ending in id/stato.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
