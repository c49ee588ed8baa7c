/*
 * Gives typed access to the document_schedacat layout: a back button, a ListView and a top bar
 * under a LinearLayout root. inflate creates the tree and delegates to bind, which looks the three
 * views up by id in order and throws on the first missing one, so a returned binding always holds
 * all three.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DocumentSchedacatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListView schedaCatList;

  @NonNull
  public final RelativeLayout topBar;

  private DocumentSchedacatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull ListView schedaCatList,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.schedaCatList = schedaCatList;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentSchedacatBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the new tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentSchedacatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root itself; the parent, if given, supplies
    // layout parameters, and addView below needs it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.document_schedacat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentSchedacatBinding bind(@NonNull View rootView) {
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

      id = R.id.schedaCatList;
      ListView schedaCatList = rootView.findViewById(id);
      if (schedaCatList == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DocumentSchedacatBinding((LinearLayout) rootView, backButton, schedaCatList,
          topBar);
    }
    // getResourceName turns the id into package:type/entry form, such as a name ending in
    // id/topBar when only the top bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
