/*
 * Wraps the topic_detail layout, a RelativeLayout root with two text views, topicDS and topicUser,
 * and an ImageView, topicImage. The inflate overloads inflate the layout and pass the root to
 * bind, which looks up the three children in a fixed order and builds the binding only when all
 * are found.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class TopicDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView topicDS;

  @NonNull
  public final ImageView topicImage;

  @NonNull
  public final TextView topicUser;

  private TopicDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView topicDS,
      @NonNull ImageView topicImage, @NonNull TextView topicUser) {
    this.rootView = rootView;
    this.topicDS = topicDS;
    this.topicImage = topicImage;
    this.topicUser = topicUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    // The children are checked in the order topicDS, topicImage, topicUser, and id always holds
    // the last id tried, so if both topicImage and topicUser are absent the exception names only
    // topicImage.
    missingId: {
      id = R.id.topicDS;
      TextView topicDS = rootView.findViewById(id);
      if (topicDS == null) {
        break missingId;
      }

      id = R.id.topicImage;
      ImageView topicImage = rootView.findViewById(id);
      if (topicImage == null) {
        break missingId;
      }

      id = R.id.topicUser;
      TextView topicUser = rootView.findViewById(id);
      if (topicUser == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the RelativeLayout cast assumes the
      // layout's root type and throws ClassCastException for a view of another type.
      return new TopicDetailBinding((RelativeLayout) rootView, topicDS, topicImage, topicUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
