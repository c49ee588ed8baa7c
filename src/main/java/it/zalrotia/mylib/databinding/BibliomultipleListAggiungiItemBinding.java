/*
 * Binds a list row whose root is a RelativeLayout, exposing the aggiungielimina ImageView and the
 * titolo TextView. inflate builds the row from R.layout.bibliomultiple_list_aggiungi_item and
 * passes it to bind. bind looks up the two children in that order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BibliomultipleListAggiungiItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aggiungielimina;

  @NonNull
  public final TextView titolo;

  private BibliomultipleListAggiungiItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aggiungielimina, @NonNull TextView titolo) {
    this.rootView = rootView;
    this.aggiungielimina = aggiungielimina;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibliomultipleListAggiungiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach: the row is returned detached
    // and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibliomultipleListAggiungiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView afterwards.
    View root = inflater.inflate(R.layout.bibliomultiple_list_aggiungi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibliomultipleListAggiungiItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Because the block exits at the first null, a row that lacks both children is reported as
    // missing only aggiungielimina.
    missingId: {
      id = R.id.aggiungielimina;
      ImageView aggiungielimina = rootView.findViewById(id);
      if (aggiungielimina == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; otherwise this cast fails after both lookups
      // have succeeded.
      return new BibliomultipleListAggiungiItemBinding((RelativeLayout) rootView, aggiungielimina,
          titolo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
