/*
 * Gives typed access to the ftf_advanced layout, a LinearLayout root with eight required
 * descendants: a RelativeLayout top bar, two image buttons, a checkbox, a date container with its
 * label, and two text inputs. Both inflate overloads create the tree and hand its root to bind.
 * bind searches for each descendant by ID and stops at the first missing one, throwing with its
 * name. Otherwise it builds the binding through the private constructor, and the fields are set
 * once and never reassigned.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Immutable view binding for {@code R.layout.ftf_advanced}.
 */
public final class FtfAdvancedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advFtfDateContainer;

  @NonNull
  public final TextView advFtfLabelDate;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton confirmButton;

  @NonNull
  public final CheckBox fullTextSearch;

  @NonNull
  public final EditText textDateFrom;

  @NonNull
  public final EditText textDateTo;

  @NonNull
  public final RelativeLayout topBar;

  private FtfAdvancedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advFtfDateContainer, @NonNull TextView advFtfLabelDate,
      @NonNull ImageButton backButton, @NonNull ImageButton confirmButton,
      @NonNull CheckBox fullTextSearch, @NonNull EditText textDateFrom, @NonNull EditText textDateTo,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.advFtfDateContainer = advFtfDateContainer;
    this.advFtfLabelDate = advFtfLabelDate;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.fullTextSearch = fullTextSearch;
    this.textDateFrom = textDateFrom;
    this.textDateTo = textDateTo;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtfAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtfAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps root as the layout's own root rather than the
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ftf_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtfAdvancedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adv_ftf_date_container;
      LinearLayout advFtfDateContainer = rootView.findViewById(id);
      if (advFtfDateContainer == null) {
        break missingId;
      }

      id = R.id.adv_ftf_label_date;
      TextView advFtfLabelDate = rootView.findViewById(id);
      if (advFtfLabelDate == null) {
        break missingId;
      }

      // backButton and topBar are ID names that FavoritesBinding also looks up; an ID name
      // resolves to one value across layouts, and each bind searches only its own tree.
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

      id = R.id.full_text_search;
      CheckBox fullTextSearch = rootView.findViewById(id);
      if (fullTextSearch == null) {
        break missingId;
      }

      // The date inputs are looked up from-then-to, so if both are missing the message names
      // text_date_from.
      id = R.id.text_date_from;
      EditText textDateFrom = rootView.findViewById(id);
      if (textDateFrom == null) {
        break missingId;
      }

      id = R.id.text_date_to;
      EditText textDateTo = rootView.findViewById(id);
      if (textDateTo == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast runs after all eight lookups and throws ClassCastException if the root is not a
      // LinearLayout.
      return new FtfAdvancedBinding((LinearLayout) rootView, advFtfDateContainer, advFtfLabelDate,
          backButton, confirmButton, fullTextSearch, textDateFrom, textDateTo, topBar);
    }
    // id holds the ID assigned just before the break; with only topBar missing, seven lookups
    // succeed and the message names R.id.topBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
