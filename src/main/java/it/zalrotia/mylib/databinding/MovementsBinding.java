/*
 * Binds the movements layout's back button, the ImageView ic_storico, the ExpandableListView
 * slMovementList and the top bar to typed, non-null fields. Both inflate overloads build the tree
 * from R.layout.movements and pass its root to bind. bind looks up the four ids in order and
 * builds the instance only when all are present; otherwise it throws with the first missing id's
 * name.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class MovementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView icStorico;

  /**
   * Only the list view itself is bound. This class sets no adapter, so its groups and children
   * depend on what a caller attaches.
   */
  @NonNull
  public final ExpandableListView slMovementList;

  @NonNull
  public final RelativeLayout topBar;

  private MovementsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageView icStorico, @NonNull ExpandableListView slMovementList,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.icStorico = icStorico;
    this.slMovementList = slMovementList;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only to generate layout params. The addView call does the
   * attaching and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static MovementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.movements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovementsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // The order is backButton, ic_storico, slMovementList, topBar. With both ic_storico and topBar
    // absent, the message names ic_storico.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ic_storico;
      ImageView icStorico = rootView.findViewById(id);
      if (icStorico == null) {
        break missingId;
      }

      id = R.id.slMovementList;
      ExpandableListView slMovementList = rootView.findViewById(id);
      if (slMovementList == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, the type getRoot returns; any other root type
      // raises ClassCastException here.
      return new MovementsBinding((RelativeLayout) rootView, backButton, icStorico, slMovementList,
          topBar);
    }
    // The thrown message uses the id's package:type/entry name rather than its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
