/*
 * Gives typed access to the views of the deletable_item layout, whose root must be a LinearLayout.
 * The inflate overloads build the view tree and hand it to bind, which finds nome_elemento and
 * trash by id and fails fast with a NullPointerException naming the first missing id.
 * radiceBibliotecaPref is not a child view but the root itself, so it and getRoot() return the
 * same object.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DeletableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nomeElemento;

  @NonNull
  public final LinearLayout radiceBibliotecaPref;

  @NonNull
  public final ImageButton trash;

  private DeletableItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nomeElemento,
      @NonNull LinearLayout radiceBibliotecaPref, @NonNull ImageButton trash) {
    this.rootView = rootView;
    this.nomeElemento = nomeElemento;
    this.radiceBibliotecaPref = radiceBibliotecaPref;
    this.trash = trash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params fit that parent; attaching happens
    // separately through addView.
    View root = inflater.inflate(R.layout.deletable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletableItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.nome_elemento;
      TextView nomeElemento = rootView.findViewById(id);
      if (nomeElemento == null) {
        break missingId;
      }

      // Casting the root rather than searching means this field can never be missing, but a root
      // of any other class throws ClassCastException here, before trash is checked.
      LinearLayout radiceBibliotecaPref = (LinearLayout) rootView;

      id = R.id.trash;
      ImageButton trash = rootView.findViewById(id);
      if (trash == null) {
        break missingId;
      }

      return new DeletableItemBinding((LinearLayout) rootView, nomeElemento, radiceBibliotecaPref,
          trash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
