/*
 * Binds the prenotazioni layout: a back button, a Material FloatingActionButton, a ListView, a
 * Button, a TextView and a RelativeLayout top bar, under a LinearLayout root. inflate builds the
 * tree and passes its root to bind. bind looks up the six ids in a fixed order and alone calls the
 * private constructor, so a binding only exists with all six views present.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;

public final class PrenotazioniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ListView listViewPreno;

  @NonNull
  public final Button scambiaStoricoAttuale;

  @NonNull
  public final TextView testoPrenotazioni;

  @NonNull
  public final RelativeLayout topBar;

  private PrenotazioniBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull FloatingActionButton fab, @NonNull ListView listViewPreno,
      @NonNull Button scambiaStoricoAttuale, @NonNull TextView testoPrenotazioni,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fab = fab;
    this.listViewPreno = listViewPreno;
    this.scambiaStoricoAttuale = scambiaStoricoAttuale;
    this.testoPrenotazioni = testoPrenotazioni;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrenotazioniBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrenotazioniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout root instead of the parent, and the
    // parent only lends layout params. Attaching happens afterwards, and true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.prenotazioni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrenotazioniBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // A view with a matching id but another class, such as a plain ImageButton under the fab id,
    // makes the typed assignment throw ClassCastException rather than break out.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.listViewPreno;
      ListView listViewPreno = rootView.findViewById(id);
      if (listViewPreno == null) {
        break missingId;
      }

      id = R.id.scambiaStoricoAttuale;
      Button scambiaStoricoAttuale = rootView.findViewById(id);
      if (scambiaStoricoAttuale == null) {
        break missingId;
      }

      id = R.id.testoPrenotazioni;
      TextView testoPrenotazioni = rootView.findViewById(id);
      if (testoPrenotazioni == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast without a lookup, so the layout root must be a LinearLayout.
      return new PrenotazioniBinding((LinearLayout) rootView, backButton, fab, listViewPreno,
          scambiaStoricoAttuale, testoPrenotazioni, topBar);
    }
    // Example: if listViewPreno is absent, backButton and fab are found, id stays at
    // listViewPreno, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
