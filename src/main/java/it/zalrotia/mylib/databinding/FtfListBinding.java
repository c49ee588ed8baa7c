/*
 * Gives typed access to the ftf_list layout: a RelativeLayout root whose descendants include the
 * topBar RelativeLayout, two ImageButtons, a SearchView and a ListView. The inflate overloads
 * create the tree and route it through bind, which resolves each child by id and either returns a
 * fully populated instance or throws, so nothing is looked up again afterwards.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class FtfListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton facets;

  @NonNull
  public final ListView listViewFTF;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Reached only through bind, so every field refers to a view already found.
   */
  private FtfListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton facets, @NonNull ListView listViewFTF, @NonNull SearchView search,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.facets = facets;
    this.listViewFTF = listViewFTF;
    this.search = search;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtfListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but attachToRoot false applies the parent's layout params while still
    // returning the list root for bind; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ftf_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtfListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null breaks out of this block with id left at that
    // view's id.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.facets;
      ImageButton facets = rootView.findViewById(id);
      if (facets == null) {
        break missingId;
      }

      id = R.id.listViewFTF;
      ListView listViewFTF = rootView.findViewById(id);
      if (listViewFTF == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast only here, after all five children are found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new FtfListBinding((RelativeLayout) rootView, backButton, facets, listViewFTF, search,
          topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
