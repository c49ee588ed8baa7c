/*
 * Gives typed access to the balloon_overlay layout: a LinearLayout root, also exposed as
 * balloonMainLayout, with an inner LinearLayout, title and snippet TextViews and an ImageView.
 * inflate passes the tree to bind. bind finds the four children by id in a fixed order and builds
 * one instance, or throws a NullPointerException naming the first id that is absent.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BalloonOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout balloonInnerLayout;

  @NonNull
  public final TextView balloonItemSnippet;

  @NonNull
  public final TextView balloonItemTitle;

  /**
   * Same object as rootView, so both fields always point at the one root.
   */
  @NonNull
  public final LinearLayout balloonMainLayout;

  @NonNull
  public final ImageView closeImgButton;

  private BalloonOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout balloonInnerLayout, @NonNull TextView balloonItemSnippet,
      @NonNull TextView balloonItemTitle, @NonNull LinearLayout balloonMainLayout,
      @NonNull ImageView closeImgButton) {
    this.rootView = rootView;
    this.balloonInnerLayout = balloonInnerLayout;
    this.balloonItemSnippet = balloonItemSnippet;
    this.balloonItemTitle = balloonItemTitle;
    this.balloonMainLayout = balloonMainLayout;
    this.closeImgButton = closeImgButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalloonOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalloonOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater only applies the parent's layout params. The optional
    // attachment is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.balloon_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalloonOverlayBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.balloon_inner_layout;
      LinearLayout balloonInnerLayout = rootView.findViewById(id);
      if (balloonInnerLayout == null) {
        break missingId;
      }

      // The snippet is looked up before the title, so when both are absent the message names
      // balloon_item_snippet.
      id = R.id.balloon_item_snippet;
      TextView balloonItemSnippet = rootView.findViewById(id);
      if (balloonItemSnippet == null) {
        break missingId;
      }

      id = R.id.balloon_item_title;
      TextView balloonItemTitle = rootView.findViewById(id);
      if (balloonItemTitle == null) {
        break missingId;
      }

      // The root cast comes before close_img_button is checked, so a non-LinearLayout root throws
      // ClassCastException even if that button is also missing.
      LinearLayout balloonMainLayout = (LinearLayout) rootView;

      id = R.id.close_img_button;
      ImageView closeImgButton = rootView.findViewById(id);
      if (closeImgButton == null) {
        break missingId;
      }

      return new BalloonOverlayBinding((LinearLayout) rootView, balloonInnerLayout,
          balloonItemSnippet, balloonItemTitle, balloonMainLayout, closeImgButton);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
