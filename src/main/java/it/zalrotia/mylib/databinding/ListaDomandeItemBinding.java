/*
 * Binds one R.layout.lista_domande_item row: two TextViews, statoDomanda and testoDomanda, under a
 * RelativeLayout root. bind casts the root, finds both ids in order and builds the instance;
 * inflate only inflates and delegates to bind. The root is stored twice, privately for getRoot and
 * as the public field rootView.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ListaDomandeItemBinding implements ViewBinding {
  /**
   * Same object as the public rootView field; the trailing underscore keeps the two names apart,
   * and getRoot returns this one.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView statoDomanda;

  @NonNull
  public final TextView testoDomanda;

  private ListaDomandeItemBinding(@NonNull RelativeLayout rootView_,
      @NonNull RelativeLayout rootView, @NonNull TextView statoDomanda,
      @NonNull TextView testoDomanda) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.statoDomanda = statoDomanda;
    this.testoDomanda = testoDomanda;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ListaDomandeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListaDomandeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lista_domande_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListaDomandeItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before a missing id can be reported.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.statoDomanda;
      TextView statoDomanda = (TextView) rootView.findViewById(id);
      if (statoDomanda == null) {
        break missingId;
      }

      id = R.id.testoDomanda;
      TextView testoDomanda = (TextView) rootView.findViewById(id);
      if (testoDomanda == null) {
        break missingId;
      }

      // Both root arguments are the same view: the first goes to the private rootView_, and the
      // local rootView_ goes to the public rootView.
      return new ListaDomandeItemBinding((RelativeLayout) rootView, rootView_, statoDomanda,
          testoDomanda);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
