/*
 * Binds the localization_system_list layout, whose eight child views are an ExpandableListView, an
 * EditText, a RelativeLayout and five ImageButtons. inflate builds the view tree and bind looks up
 * each child by id in a fixed order. It then passes them with the LinearLayout root to the private
 * constructor. bind throws on the first view it cannot find, so every field of a returned instance
 * is non-null.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LocalizationSystemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageButton listMapAll;

  @NonNull
  public final ImageButton locMapAll;

  @NonNull
  public final ExpandableListView lvExp;

  @NonNull
  public final ImageButton search;

  @NonNull
  public final EditText searchtext;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Only bind calls this; its argument order must match that call, since five parameters are
   * ImageButtons and a swapped pair would still compile.
   */
  private LocalizationSystemListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton imageButton2,
      @NonNull ImageButton listMapAll, @NonNull ImageButton locMapAll,
      @NonNull ExpandableListView lvExp, @NonNull ImageButton search,
      @NonNull EditText searchtext, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.imageButton2 = imageButton2;
    this.listMapAll = listMapAll;
    this.locMapAll = locMapAll;
    this.lvExp = lvExp;
    this.search = search;
    this.searchtext = searchtext;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationSystemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationSystemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens below, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.localization_system_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationSystemListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if every view up to and including search is found but searchtext is not, six
    // lookups succeed, id is R.id.searchtext at the break, topBar is never searched and the
    // message names searchtext.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.imageButton2;
      ImageButton imageButton2 = rootView.findViewById(id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.listMapAll;
      ImageButton listMapAll = rootView.findViewById(id);
      if (listMapAll == null) {
        break missingId;
      }

      id = R.id.locMapAll;
      ImageButton locMapAll = rootView.findViewById(id);
      if (locMapAll == null) {
        break missingId;
      }

      id = R.id.lvExp;
      ExpandableListView lvExp = rootView.findViewById(id);
      if (lvExp == null) {
        break missingId;
      }

      id = R.id.search;
      // Here the view with id search is an ImageButton, while LocalizationListBinding binds an
      // EditText under the same id; each layout must match its own binding's type, or this
      // assignment throws ClassCastException.
      ImageButton search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchtext;
      EditText searchtext = rootView.findViewById(id);
      if (searchtext == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all eight views are found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LocalizationSystemListBinding((LinearLayout) rootView, backButton, imageButton2,
          listMapAll, locMapAll, lvExp, search, searchtext, topBar);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
