/*
 * Gives typed access to the views of the storico layout: a back button, a list, a text view, two
 * further image buttons and a top bar. inflate builds the tree from that layout and hands its root
 * to bind. bind looks up the six views in a fixed order and stores them, with the root, in final
 * fields. An instance is created only after every lookup succeeds; otherwise bind throws.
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

public final class StoricoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListView listViewStorico;

  @NonNull
  public final TextView parametri;

  @NonNull
  public final ImageButton storicoMlol;

  @NonNull
  public final ImageButton storicoSearch;

  @NonNull
  public final RelativeLayout topBar;

  private StoricoBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ListView listViewStorico, @NonNull TextView parametri,
      @NonNull ImageButton storicoMlol, @NonNull ImageButton storicoSearch,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.listViewStorico = listViewStorico;
    this.parametri = parametri;
    this.storicoMlol = storicoMlol;
    this.storicoSearch = storicoSearch;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoricoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to derive layout params from, so the root's own
    // layout attributes do not become params until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoricoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.storico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoricoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's id, so
    // the code after it reports the first missing view in lookup order. For example, if both
    // parametri and topBar are absent, only parametri is named.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.listViewStorico;
      ListView listViewStorico = rootView.findViewById(id);
      if (listViewStorico == null) {
        break missingId;
      }

      id = R.id.parametri;
      TextView parametri = rootView.findViewById(id);
      if (parametri == null) {
        break missingId;
      }

      id = R.id.storico_mlol;
      ImageButton storicoMlol = rootView.findViewById(id);
      if (storicoMlol == null) {
        break missingId;
      }

      id = R.id.storico_search;
      ImageButton storicoSearch = rootView.findViewById(id);
      if (storicoSearch == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type ends in a
      // ClassCastException here.
      return new StoricoBinding((RelativeLayout) rootView, backButton, listViewStorico, parametri,
          storicoMlol, storicoSearch, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
