/*
 * Binds a screen whose root is a RelativeLayout, holding a back button, a desc text view, a
 * ListView named listViewDoc, a title and a top bar. The inflate overloads build it from
 * R.layout.bibliomultiple_lista, and bind then finds the five children in field order. bind either
 * returns a binding holding all of them or throws a NullPointerException naming the first absent
 * id. The fields are final, so every reference stays fixed for the life of the binding.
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

public final class BibliomultipleListaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ListView listViewDoc;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  private BibliomultipleListaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView desc, @NonNull ListView listViewDoc,
      @NonNull TextView title, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.desc = desc;
    this.listViewDoc = listViewDoc;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibliomultipleListaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibliomultipleListaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.bibliomultiple_lista, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibliomultipleListaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order backButton, desc, listViewDoc, title, topBar. If desc and title are
    // both missing, only desc appears in the error, because the block stops at the first null.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.listViewDoc;
      ListView listViewDoc = rootView.findViewById(id);
      if (listViewDoc == null) {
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

      // Reached only after all five lookups succeed; the cast then requires the layout's root
      // element to be a RelativeLayout.
      return new BibliomultipleListaBinding((RelativeLayout) rootView, backButton, desc, listViewDoc,
          title, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, so it ends in the entry name of the
    // missing id, such as id/topBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
