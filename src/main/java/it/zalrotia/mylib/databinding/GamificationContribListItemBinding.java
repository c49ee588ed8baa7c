/*
 * Binds the contribution list item layout. inflate parses the layout, and bind finds its six child
 * views by id under a LinearLayout root. bind throws instead of returning a partial binding when
 * any of them is missing. Callers fill the text views and the image through the fields and reach
 * the item's top view through getRoot.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class GamificationContribListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dlAuthor;

  @NonNull
  public final TextView dlCommentBody;

  @NonNull
  public final TextView dlCommentTitle;

  @NonNull
  public final ImageView dlCover;

  /**
   * Typed RelativeLayout while the root is a LinearLayout, so a successful bind always finds this
   * as a view inside the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout dlRootElement;

  @NonNull
  public final TextView dlTitle;

  private GamificationContribListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dlAuthor, @NonNull TextView dlCommentBody,
      @NonNull TextView dlCommentTitle, @NonNull ImageView dlCover,
      @NonNull RelativeLayout dlRootElement, @NonNull TextView dlTitle) {
    this.rootView = rootView;
    this.dlAuthor = dlAuthor;
    this.dlCommentBody = dlCommentBody;
    this.dlCommentTitle = dlCommentTitle;
    this.dlCover = dlCover;
    this.dlRootElement = dlRootElement;
    this.dlTitle = dlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamificationContribListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamificationContribListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build LayoutParams for the root. Attaching waits for the
    // addView below, so bind receives the item's own root. A non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gamification_contrib_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from dlAuthor to dlTitle in the order below. If both dlCover and dlTitle are
   * absent, the search stops at dlCover, so the exception names dlCover.
   */
  @NonNull
  public static GamificationContribListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.dlAuthor;
      TextView dlAuthor = rootView.findViewById(id);
      if (dlAuthor == null) {
        break missingId;
      }

      id = R.id.dlCommentBody;
      TextView dlCommentBody = rootView.findViewById(id);
      if (dlCommentBody == null) {
        break missingId;
      }

      id = R.id.dlCommentTitle;
      TextView dlCommentTitle = rootView.findViewById(id);
      if (dlCommentTitle == null) {
        break missingId;
      }

      id = R.id.dlCover;
      ImageView dlCover = rootView.findViewById(id);
      if (dlCover == null) {
        break missingId;
      }

      id = R.id.dlRootElement;
      RelativeLayout dlRootElement = rootView.findViewById(id);
      if (dlRootElement == null) {
        break missingId;
      }

      id = R.id.dlTitle;
      TextView dlTitle = rootView.findViewById(id);
      if (dlTitle == null) {
        break missingId;
      }

      // The item root must be a LinearLayout, or this cast throws ClassCastException.
      return new GamificationContribListItemBinding((LinearLayout) rootView, dlAuthor, dlCommentBody,
          dlCommentTitle, dlCover, dlRootElement, dlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
