/*
 * Gives typed access to the bibliomultiple_aggiungi layout: a RelativeLayout root with two
 * ImageButtons, three RelativeLayouts, a ListView and a TextView. inflate passes the tree to bind.
 * bind checks seven ids in a fixed order and returns one instance holding them, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BibliomultipleAggiungiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton biblioAggiungi;

  @NonNull
  public final RelativeLayout corpo;

  @NonNull
  public final RelativeLayout lista;

  @NonNull
  public final ListView listeDisponibili;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  private BibliomultipleAggiungiBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton biblioAggiungi,
      @NonNull RelativeLayout corpo, @NonNull RelativeLayout lista,
      @NonNull ListView listeDisponibili, @NonNull TextView title,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.biblioAggiungi = biblioAggiungi;
    this.corpo = corpo;
    this.lista = lista;
    this.listeDisponibili = listeDisponibili;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibliomultipleAggiungiBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibliomultipleAggiungiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, addView below does it, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.bibliomultiple_aggiungi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibliomultipleAggiungiBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The backButton and topBar ids are also used by the beacons layout. findViewById searches
      // only this root and its descendants, so it returns the views of this layout.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.biblio_aggiungi;
      ImageButton biblioAggiungi = rootView.findViewById(id);
      if (biblioAggiungi == null) {
        break missingId;
      }

      id = R.id.corpo;
      RelativeLayout corpo = rootView.findViewById(id);
      if (corpo == null) {
        break missingId;
      }

      id = R.id.lista;
      // If several views in the tree carry the same id, findViewById returns the first one it
      // meets in its search.
      RelativeLayout lista = rootView.findViewById(id);
      if (lista == null) {
        break missingId;
      }

      id = R.id.listeDisponibili;
      ListView listeDisponibili = rootView.findViewById(id);
      if (listeDisponibili == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed. A root of another type throws
      // ClassCastException instead of NullPointerException.
      return new BibliomultipleAggiungiBinding((RelativeLayout) rootView, backButton, biblioAggiungi,
          corpo, lista, listeDisponibili, title, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
