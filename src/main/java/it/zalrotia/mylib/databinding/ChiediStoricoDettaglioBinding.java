/*
 * Binds the chiedi_storico_dettaglio layout to typed references. inflate turns the layout resource
 * into a view tree, and bind then looks up eighteen child views by id before building an immutable
 * holder around them. The constructor is private, so every instance comes through bind, which
 * either returns with all references set or throws. Callers reach the views through the public
 * final fields and the LinearLayout root through getRoot. The holder keeps no other state and does
 * no further lookups after it is built.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ChiediStoricoDettaglioBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to LinearLayout, so this is the same
   * object the caller passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attachments;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout blocco;

  @NonNull
  public final RelativeLayout bloccoOperatore;

  @NonNull
  public final RelativeLayout bloccoOperatoreContainer;

  @NonNull
  public final RelativeLayout bloccoUtente;

  @NonNull
  public final TextView domanda;

  @NonNull
  public final TextView domandaData;

  @NonNull
  public final TextView domandaTitolo;

  @NonNull
  public final RelativeLayout header;

  /**
   * Looked up under R.id.info_domanda rather than a camel-case id, so the layout id and this field
   * name differ.
   */
  @NonNull
  public final ImageButton infoDomanda;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout riga;

  @NonNull
  public final TextView risposta;

  @NonNull
  public final TextView rispostaData;

  @NonNull
  public final TextView rispostaTitolo;

  @NonNull
  public final TextView statusDomanda;

  @NonNull
  public final RelativeLayout topBar;

  private ChiediStoricoDettaglioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachments, @NonNull ImageButton backButton,
      @NonNull RelativeLayout blocco, @NonNull RelativeLayout bloccoOperatore,
      @NonNull RelativeLayout bloccoOperatoreContainer, @NonNull RelativeLayout bloccoUtente,
      @NonNull TextView domanda, @NonNull TextView domandaData, @NonNull TextView domandaTitolo,
      @NonNull RelativeLayout header, @NonNull ImageButton infoDomanda, @NonNull ListView listView,
      @NonNull RelativeLayout riga, @NonNull TextView risposta, @NonNull TextView rispostaData,
      @NonNull TextView rispostaTitolo, @NonNull TextView statusDomanda,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.attachments = attachments;
    this.backButton = backButton;
    this.blocco = blocco;
    this.bloccoOperatore = bloccoOperatore;
    this.bloccoOperatoreContainer = bloccoOperatoreContainer;
    this.bloccoUtente = bloccoUtente;
    this.domanda = domanda;
    this.domandaData = domandaData;
    this.domandaTitolo = domandaTitolo;
    this.header = header;
    this.infoDomanda = infoDomanda;
    this.listView = listView;
    this.riga = riga;
    this.risposta = risposta;
    this.rispostaData = rispostaData;
    this.rispostaTitolo = rispostaTitolo;
    this.statusDomanda = statusDomanda;
    this.topBar = topBar;
  }

  /**
   * Returns the LinearLayout that bind received, satisfying ViewBinding so the whole tree can be
   * handed on as one view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with no parent the inflater has no container to
   * resolve the root's layout attributes against.
   */
  @NonNull
  public static ChiediStoricoDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout attributes are resolved against it;
   * the inflater is always told not to attach, and this method adds the view itself. Passing
   * attachToParent true with a null parent ends in a NullPointerException at addView.
   */
  @NonNull
  public static ChiediStoricoDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chiedi_storico_dettaglio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup still leaves the root attached to parent.
    return bind(root);
  }

  /**
   * Succeeds only if every id resolves somewhere in rootView's subtree; the first id in the order
   * below that is absent ends the search, so when several views are missing only the earliest is
   * reported.
   */
  @NonNull
  public static ChiediStoricoDettaglioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.attachments;
      // If the view under this id exists but is not a LinearLayout, the assignment throws
      // ClassCastException instead of taking the null branch.
      LinearLayout attachments = rootView.findViewById(id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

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

      id = R.id.bloccoOperatoreContainer;
      RelativeLayout bloccoOperatoreContainer = rootView.findViewById(id);
      if (bloccoOperatoreContainer == null) {
        break missingId;
      }

      id = R.id.bloccoUtente;
      RelativeLayout bloccoUtente = rootView.findViewById(id);
      if (bloccoUtente == null) {
        break missingId;
      }

      id = R.id.domanda;
      TextView domanda = rootView.findViewById(id);
      if (domanda == null) {
        break missingId;
      }

      id = R.id.domandaData;
      TextView domandaData = rootView.findViewById(id);
      if (domandaData == null) {
        break missingId;
      }

      id = R.id.domandaTitolo;
      TextView domandaTitolo = rootView.findViewById(id);
      if (domandaTitolo == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.info_domanda;
      ImageButton infoDomanda = rootView.findViewById(id);
      if (infoDomanda == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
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

      id = R.id.rispostaData;
      TextView rispostaData = rootView.findViewById(id);
      if (rispostaData == null) {
        break missingId;
      }

      id = R.id.rispostaTitolo;
      TextView rispostaTitolo = rootView.findViewById(id);
      if (rispostaTitolo == null) {
        break missingId;
      }

      id = R.id.statusDomanda;
      TextView statusDomanda = rootView.findViewById(id);
      if (statusDomanda == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all
      // eighteen child ids were found.
      return new ChiediStoricoDettaglioBinding((LinearLayout) rootView, attachments, backButton,
          blocco, bloccoOperatore, bloccoOperatoreContainer, bloccoUtente, domanda, domandaData,
          domandaTitolo, header, infoDomanda, listView, riga, risposta, rispostaData, rispostaTitolo,
          statusDomanda, topBar);
    }
    // Example: if attachments and backButton resolve but blocco does not, id equals R.id.blocco
    // here, and getResourceName yields its package-qualified name ending in id/blocco.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so code that wants to catch this
    // case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
