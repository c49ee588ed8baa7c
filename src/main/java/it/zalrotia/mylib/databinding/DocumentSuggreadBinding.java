/*
 * Gives typed access to the document_suggread layout: a back button, a ListLayout and a top bar
 * under a LinearLayout root. inflate builds the tree and calls bind, which finds the three views
 * by id in order and throws on the first missing one, so a returned binding always holds all
 * three.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.andlib.view.ListLayout;
import it.zalrotia.mylib.R;

public final class DocumentSuggreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListLayout ddSuggReadList;

  @NonNull
  public final RelativeLayout topBar;

  private DocumentSuggreadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ListLayout ddSuggReadList, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ddSuggReadList = ddSuggReadList;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentSuggreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the new tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentSuggreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root itself; the parent, if given, supplies
    // layout parameters, and addView below needs it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.document_suggread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentSuggreadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Assigning id before each findViewById lets the code after the block name the view that was
      // not found.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ddSuggReadList;
      ListLayout ddSuggReadList = rootView.findViewById(id);
      if (ddSuggReadList == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DocumentSuggreadBinding((LinearLayout) rootView, backButton, ddSuggReadList,
          topBar);
    }
    // getResourceName turns the id into package:type/entry form, such as a name ending in
    // id/ddSuggReadList when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
