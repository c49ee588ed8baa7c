/*
 * Binds the comm_insert layout under a RelativeLayout root: two EditTexts with their label
 * TextViews, a RatingBar, an add Button, a back ImageButton and a top bar container. inflate
 * creates the tree, and bind checks the eight ids in order, so an instance exists only when every
 * view was found. Values entered in the fields stay in the views, and the binding holds only
 * references to them.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class CommInsertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Its label is the separate bodyLabel field, found under R.id.body_label.
   */
  @NonNull
  public final EditText body;

  @NonNull
  public final TextView bodyLabel;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final EditText title;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RelativeLayout topBar;

  private CommInsertBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull EditText body, @NonNull TextView bodyLabel, @NonNull Button buttonAdd,
      @NonNull RatingBar ratingBar, @NonNull EditText title, @NonNull TextView titleLabel,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.body = body;
    this.bodyLabel = bodyLabel;
    this.buttonAdd = buttonAdd;
    this.ratingBar = ratingBar;
    this.title = title;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommInsertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs inflation; attaching happens here afterwards, and it needs a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static CommInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comm_insert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommInsertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.body;
      EditText body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      // The ids body_label, button_add and title_label map to camel-case fields, so searching the
      // layout for the field name will not find them.
      id = R.id.body_label;
      TextView bodyLabel = rootView.findViewById(id);
      if (bodyLabel == null) {
        break missingId;
      }

      id = R.id.button_add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // If the view under this id is not a RatingBar, the assignment throws ClassCastException
      // rather than reaching the null branch.
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new CommInsertBinding((RelativeLayout) rootView, backButton, body, bodyLabel,
          buttonAdd, ratingBar, title, titleLabel, topBar);
    }
    // Example: if only the RatingBar is missing, backButton through buttonAdd succeed, and id
    // equals R.id.ratingBar when the throw is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
