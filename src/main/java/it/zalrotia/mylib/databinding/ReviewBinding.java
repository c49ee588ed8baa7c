/*
 * Turns the review layout into a typed holder: inflate builds the view tree and hands it to bind,
 * which checks that reviewDS exists and otherwise throws with that id's resource name. The root
 * must be a RelativeLayout, and it is stored twice, as rootView and as ddCommentGroup.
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

public final class ReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ddCommentGroup;

  @NonNull
  public final TextView reviewDS;

  private ReviewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout ddCommentGroup,
      @NonNull TextView reviewDS) {
    this.rootView = rootView;
    this.ddCommentGroup = ddCommentGroup;
    this.reviewDS = reviewDS;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // There is no lookup here: ddCommentGroup is the root itself, so it can never be reported
      // missing, but the cast throws ClassCastException if the layout root is not a
      // RelativeLayout.
      RelativeLayout ddCommentGroup = (RelativeLayout) rootView;

      id = R.id.reviewDS;
      TextView reviewDS = rootView.findViewById(id);
      if (reviewDS == null) {
        break missingId;
      }

      return new ReviewBinding((RelativeLayout) rootView, ddCommentGroup, reviewDS);
    }
    // Reached only through the break, with id still set to R.id.reviewDS.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
