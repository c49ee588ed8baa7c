/*
 * Binds the collezioni layout to a RelativeLayout root and seven child views: two ImageButtons,
 * two Buttons, a ListView and two RelativeLayout containers. bind resolves them by id in a fixed
 * order and throws a NullPointerException naming the first missing one. inflate builds the tree
 * and defers to bind, and the private constructor keeps the results as final fields.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class CollezioniBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RelativeLayout descrizione;

  @NonNull
  public final Button glossario;

  @NonNull
  public final Button info;

  /**
   * No adapter or items are set here; the binding only exposes the ListView found under
   * R.id.lplistView.
   */
  @NonNull
  public final ListView lplistView;

  @NonNull
  public final ImageButton ricerca;

  @NonNull
  public final RelativeLayout topLoanPoints;

  private CollezioniBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closeButton,
      @NonNull RelativeLayout descrizione, @NonNull Button glossario, @NonNull Button info,
      @NonNull ListView lplistView, @NonNull ImageButton ricerca,
      @NonNull RelativeLayout topLoanPoints) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descrizione = descrizione;
    this.glossario = glossario;
    this.info = info;
    this.lplistView = lplistView;
    this.ricerca = ricerca;
    this.topLoanPoints = topLoanPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollezioniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater, but attaching is left to this method, so a null parent
   * with attachToParent true fails at addView.
   */
  @NonNull
  public static CollezioniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collezioni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids from closeButton to topLoanPoints in that order; a single missing view stops the
   * walk, and only its id is reported.
   */
  @NonNull
  public static CollezioniBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descrizione;
      RelativeLayout descrizione = rootView.findViewById(id);
      if (descrizione == null) {
        break missingId;
      }

      id = R.id.glossario;
      Button glossario = rootView.findViewById(id);
      if (glossario == null) {
        break missingId;
      }

      id = R.id.info;
      Button info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lplistView;
      ListView lplistView = rootView.findViewById(id);
      if (lplistView == null) {
        break missingId;
      }

      id = R.id.ricerca;
      ImageButton ricerca = rootView.findViewById(id);
      if (ricerca == null) {
        break missingId;
      }

      id = R.id.topLoanPoints;
      RelativeLayout topLoanPoints = rootView.findViewById(id);
      if (topLoanPoints == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; the cast to RelativeLayout is the
      // last check.
      return new CollezioniBinding((RelativeLayout) rootView, closeButton, descrizione, glossario,
          info, lplistView, ricerca, topLoanPoints);
    }
    // Example: a layout lacking the glossario id fails after closeButton and descrizione are
    // found, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
