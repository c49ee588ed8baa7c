/*
 * Binds the comment layout. Five child views are looked up by id, while ddCommentGroup is not
 * looked up at all but is the root RelativeLayout itself. bind either returns a holder with all
 * references set or throws, naming the first missing id. inflate creates the tree and passes it to
 * bind.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class CommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentCD;

  @NonNull
  public final TextView commentDS;

  @NonNull
  public final ImageButton commentDelete;

  @NonNull
  public final RatingBar commentRatingBar;

  @NonNull
  public final LinearLayout commentTitleContainer;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout ddCommentGroup;

  private CommentBinding(@NonNull RelativeLayout rootView, @NonNull TextView commentCD,
      @NonNull TextView commentDS, @NonNull ImageButton commentDelete,
      @NonNull RatingBar commentRatingBar, @NonNull LinearLayout commentTitleContainer,
      @NonNull RelativeLayout ddCommentGroup) {
    this.rootView = rootView;
    this.commentCD = commentCD;
    this.commentDS = commentDS;
    this.commentDelete = commentDelete;
    this.commentRatingBar = commentRatingBar;
    this.commentTitleContainer = commentTitleContainer;
    this.ddCommentGroup = ddCommentGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach; this method adds the root to parent only when asked, and then
   * binds.
   */
  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks commentCD, commentDS, commentDelete, commentRatingBar and commentTitleContainer in that
   * order; the root needs no lookup because it is the group itself.
   */
  @NonNull
  public static CommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.commentCD;
      TextView commentCD = rootView.findViewById(id);
      if (commentCD == null) {
        break missingId;
      }

      id = R.id.commentDS;
      TextView commentDS = rootView.findViewById(id);
      if (commentDS == null) {
        break missingId;
      }

      id = R.id.commentDelete;
      ImageButton commentDelete = rootView.findViewById(id);
      if (commentDelete == null) {
        break missingId;
      }

      id = R.id.commentRatingBar;
      RatingBar commentRatingBar = rootView.findViewById(id);
      if (commentRatingBar == null) {
        break missingId;
      }

      id = R.id.commentTitleContainer;
      LinearLayout commentTitleContainer = rootView.findViewById(id);
      if (commentTitleContainer == null) {
        break missingId;
      }

      // No lookup or null check here, since rootView is already the argument; the cast throws
      // ClassCastException if it is not a RelativeLayout.
      RelativeLayout ddCommentGroup = (RelativeLayout) rootView;

      return new CommentBinding((RelativeLayout) rootView, commentCD, commentDS, commentDelete,
          commentRatingBar, commentTitleContainer, ddCommentGroup);
    }
    // Example: a layout without commentDelete fails after the two text views resolve, and the
    // message names commentDelete's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
