/*
 * Binds the suggestions layout's RelativeLayout root to four children: backButton, the
 * ExpandableListView slSuggestionList, the TextView suggInsert and the nested RelativeLayout
 * topBar. bind looks them up once, in that order, and builds an instance only when all four exist.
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

import it.zalrotia.mylib.R;

public final class SuggestionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ExpandableListView slSuggestionList;

  /**
   * Typed as TextView here, while SuggInsertBinding binds the same R.id.suggInsert constant as a
   * Button in its own layout.
   */
  @NonNull
  public final TextView suggInsert;

  @NonNull
  public final RelativeLayout topBar;

  private SuggestionsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ExpandableListView slSuggestionList, @NonNull TextView suggInsert,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.slSuggestionList = slSuggestionList;
    this.suggInsert = suggInsert;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, which bind needs.
    // Attaching happens only through the check below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionsBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to that view's ID. For example, without
    // topBar the three earlier views are found and the message names topBar.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.slSuggestionList;
      ExpandableListView slSuggestionList = rootView.findViewById(id);
      if (slSuggestionList == null) {
        break missingId;
      }

      id = R.id.suggInsert;
      TextView suggInsert = rootView.findViewById(id);
      if (suggInsert == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new SuggestionsBinding((RelativeLayout) rootView, backButton, slSuggestionList,
          suggInsert, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
