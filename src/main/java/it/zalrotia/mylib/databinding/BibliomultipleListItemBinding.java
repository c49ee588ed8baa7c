/*
 * Binds a list row whose root is a RelativeLayout, exposing the modifica ImageView and the titolo
 * TextView. Inflation reads R.layout.bibliomultiple_list_item and hands the result to bind. bind
 * checks modifica before titolo and either returns a binding holding both or throws a
 * NullPointerException naming the first id it cannot find.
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

public final class BibliomultipleListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView modifica;

  @NonNull
  public final TextView titolo;

  private BibliomultipleListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView modifica, @NonNull TextView titolo) {
    this.rootView = rootView;
    this.modifica = modifica;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibliomultipleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibliomultipleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the view is added afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bibliomultiple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibliomultipleListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Control cannot fall off the end of this block: every path either returns a binding or breaks
    // to the error code below with id set.
    missingId: {
      id = R.id.modifica;
      ImageView modifica = rootView.findViewById(id);
      if (modifica == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      return new BibliomultipleListItemBinding((RelativeLayout) rootView, modifica, titolo);
    }
    // For example, a layout that has modifica but lacks titolo leaves id equal to R.id.titolo
    // here, and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
