/*
 * Gives typed access to the beacons layout: a RelativeLayout root with a back ImageButton, a title
 * TextView and a top bar RelativeLayout. inflate hands the tree to bind. bind looks up the three
 * ids in order and either wraps them with the root or throws a NullPointerException naming the
 * first missing one.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BeaconsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView testoTitolo;

  @NonNull
  public final RelativeLayout topBar;

  private BeaconsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView testoTitolo, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.testoTitolo = testoTitolo;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeaconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent, if given, only provides layout params. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.beacons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeaconsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.testoTitolo;
      TextView testoTitolo = rootView.findViewById(id);
      if (testoTitolo == null) {
        break missingId;
      }

      id = R.id.topBar;
      // topBar is found as a descendant by id, unlike the root, which is not looked up and is only
      // cast when the instance is built.
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups have passed.
      return new BeaconsBinding((RelativeLayout) rootView, backButton, testoTitolo, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
