/*
 * Binds the chiedi_storico layout's back button, floating action button, expandable list, text
 * view and top bar to typed fields. inflate builds the tree and hands its root to bind. bind
 * checks the five ids in order and only then builds the binding, or throws naming the first id it
 * could not find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;

public final class ChiediStoricoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A Material FloatingActionButton, so the layout's view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final FloatingActionButton fab;

  /**
   * Bound with no adapter; the list stays empty until the caller sets an ExpandableListAdapter.
   */
  @NonNull
  public final ExpandableListView listViewChiediStorico;

  @NonNull
  public final TextView parametri;

  @NonNull
  public final RelativeLayout topBar;

  private ChiediStoricoBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull FloatingActionButton fab, @NonNull ExpandableListView listViewChiediStorico,
      @NonNull TextView parametri, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fab = fab;
    this.listViewChiediStorico = listViewChiediStorico;
    this.parametri = parametri;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChiediStoricoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChiediStoricoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false so that the layout's own root reaches bind; attaching is
    // handled next.
    View root = inflater.inflate(R.layout.chiedi_storico, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChiediStoricoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Order matters for the message: with both fab and parametri missing, id is R.id.fab at the
    // break and only fab is reported.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fab;
      // findViewById is generic, so if the view under this id is not a FloatingActionButton the
      // assignment throws a ClassCastException rather than reaching the null check.
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.listViewChiediStorico;
      ExpandableListView listViewChiediStorico = rootView.findViewById(id);
      if (listViewChiediStorico == null) {
        break missingId;
      }

      id = R.id.parametri;
      TextView parametri = rootView.findViewById(id);
      if (parametri == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast throws if the layout's top
      // element is not a RelativeLayout.
      return new ChiediStoricoBinding((RelativeLayout) rootView, backButton, fab,
          listViewChiediStorico, parametri, topBar);
    }
    // Resolves the failed id to its resource name, so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
