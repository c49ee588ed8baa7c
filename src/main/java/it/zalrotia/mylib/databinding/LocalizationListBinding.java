/*
 * Binds the localization_list layout. inflate builds the view tree, and bind looks up seven child
 * views by id in a fixed order and passes them with the root to the private constructor. bind
 * throws on the first missing view, so an instance always has all seven fields set, and the root
 * must be a LinearLayout.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LocalizationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton confirmButton;

  @NonNull
  public final ImageButton gotoLocPref;

  @NonNull
  public final ImageButton locMapAll;

  @NonNull
  public final ListView localizationList;

  @NonNull
  public final EditText search;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private; only bind calls it, after null-checking each view. The argument order must match that
   * call, since four parameters are ImageButtons and a swapped pair would still compile.
   */
  private LocalizationListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton confirmButton, @NonNull ImageButton gotoLocPref,
      @NonNull ImageButton locMapAll, @NonNull ListView localizationList, @NonNull EditText search,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.gotoLocPref = gotoLocPref;
    this.locMapAll = locMapAll;
    this.localizationList = localizationList;
    this.search = search;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build the root's layout params; attaching is done separately, so root
    // is the layout's own root view.
    View root = inflater.inflate(R.layout.localization_list, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if backButton is found but confirmButton is not, id holds R.id.confirmButton at the
    // break, the remaining five lookups are skipped and the message names confirmButton.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.goto_loc_pref;
      ImageButton gotoLocPref = rootView.findViewById(id);
      if (gotoLocPref == null) {
        break missingId;
      }

      id = R.id.locMapAll;
      ImageButton locMapAll = rootView.findViewById(id);
      if (locMapAll == null) {
        break missingId;
      }

      id = R.id.localization_list;
      ListView localizationList = rootView.findViewById(id);
      if (localizationList == null) {
        break missingId;
      }

      id = R.id.search;
      // In this layout the view with id search must be an EditText; a view of another type under
      // that id throws ClassCastException on this assignment.
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LocalizationListBinding((LinearLayout) rootView, backButton, confirmButton,
          gotoLocPref, locMapAll, localizationList, search, topBar);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
