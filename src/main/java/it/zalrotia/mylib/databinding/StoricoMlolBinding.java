/*
 * Gives typed access to the views of the storico_mlol layout: a back button, a RecyclerView and a
 * top bar. inflate builds the tree from that layout and passes its root to bind. bind looks up the
 * three views in order and keeps them, with the root, in final fields. bind either returns a
 * binding holding all of them or throws.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class StoricoMlolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView listaPregressiMLOL;

  @NonNull
  public final RelativeLayout topBar;

  private StoricoMlolBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull RecyclerView listaPregressiMLOL, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.listaPregressiMLOL = listaPregressiMLOL;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoricoMlolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoricoMlolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.storico_mlol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoricoMlolBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, so only the first absent view in
    // order is reported. With backButton missing, for example, the later lookups are not run.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.listaPregressiMLOL;
      RecyclerView listaPregressiMLOL = rootView.findViewById(id);
      if (listaPregressiMLOL == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's root element must be of that type.
      return new StoricoMlolBinding((RelativeLayout) rootView, backButton, listaPregressiMLOL,
          topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
