/*
 * Gives typed access to the two required child views of the document_monsup layout: a back button
 * and a ListLayout. inflate builds the tree and hands it to bind, which looks both up by id and
 * throws if either is absent.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.andlib.view.ListLayout;
import it.zalrotia.mylib.R;

public final class DocumentMonsupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListLayout ddMonSupList;

  private DocumentMonsupBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ListLayout ddMonSupList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ddMonSupList = ddMonSupList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentMonsupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentMonsupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout root as the returned view; attaching happens below and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.document_monsup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentMonsupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so a break reports the view that was missing; the back button
      // is checked first, so it is named even if both are absent.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ddMonSupList;
      ListLayout ddMonSupList = rootView.findViewById(id);
      if (ddMonSupList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DocumentMonsupBinding((LinearLayout) rootView, backButton, ddMonSupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
