/*
 * Binds R.layout.link_list, exposing its ImageButton backButton, the ListView listViewLink and the
 * RelativeLayout topBar under a RelativeLayout root. inflate and bind form one path: inflate
 * creates the tree and optionally adds it to a parent, then bind resolves the three ids in order
 * before calling the private constructor. The first id not found ends in a NullPointerException
 * naming it.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LinkListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListView listViewLink;

  @NonNull
  public final RelativeLayout topBar;

  private LinkListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ListView listViewLink, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.listViewLink = listViewLink;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the root's layout attributes become params for
    // that parent; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.link_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup must succeed before the next one runs; with topBar missing, id ends as
    // R.id.topBar after backButton and listViewLink were found.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.listViewLink;
      ListView listViewLink = (ListView) rootView.findViewById(id);
      if (listViewLink == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all three views are found.
      return new LinkListBinding((RelativeLayout) rootView, backButton, listViewLink, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
