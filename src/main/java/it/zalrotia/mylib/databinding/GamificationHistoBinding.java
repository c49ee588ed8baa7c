/*
 * Binds the gamification history layout. Its RelativeLayout root holds a back button, three text
 * views, two list views and a top bar, each exposed as a final field. inflate parses the layout
 * and passes the root to bind. bind looks up all seven children and constructs the binding only
 * when every one is present; otherwise it throws with the missing id's name. The binding keeps
 * only view references.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class GamificationHistoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView histoTitolo;

  @NonNull
  public final TextView history;

  @NonNull
  public final ListView listViewHisto;

  @NonNull
  public final ListView listViewSummary;

  @NonNull
  public final TextView summary;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Reached only from bind, after all seven lookups returned non-null views; it stores them
   * without further checks.
   */
  private GamificationHistoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView histoTitolo, @NonNull TextView history,
      @NonNull ListView listViewHisto, @NonNull ListView listViewSummary,
      @NonNull TextView summary, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.histoTitolo = histoTitolo;
    this.history = history;
    this.listViewHisto = listViewHisto;
    this.listViewSummary = listViewSummary;
    this.summary = summary;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamificationHistoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamificationHistoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so the returned view is this layout's root, which bind
    // expects; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.gamification_histo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids from backButton to topBar in order. If history and summary are both missing, the
   * search breaks at history, so the thrown message names history and not summary.
   */
  @NonNull
  public static GamificationHistoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // Looked up with R.id.histo_titolo, spelled differently from the field histoTitolo.
      id = R.id.histo_titolo;
      TextView histoTitolo = rootView.findViewById(id);
      if (histoTitolo == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = rootView.findViewById(id);
      if (history == null) {
        break missingId;
      }

      id = R.id.listViewHisto;
      ListView listViewHisto = rootView.findViewById(id);
      if (listViewHisto == null) {
        break missingId;
      }

      id = R.id.listViewSummary;
      ListView listViewSummary = rootView.findViewById(id);
      if (listViewSummary == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new GamificationHistoBinding((RelativeLayout) rootView, backButton, histoTitolo,
          history, listViewHisto, listViewSummary, summary, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
