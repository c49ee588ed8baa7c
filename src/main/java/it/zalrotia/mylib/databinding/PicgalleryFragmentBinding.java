/*
 * Binds the picgallery_fragment layout, a FrameLayout root holding one ImageViewTouch, to typed
 * fields. inflate builds the tree and calls bind. bind looks up that single view and either
 * returns the binding or throws a NullPointerException with the id's resource name.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class PicgalleryFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageViewTouch galleryImageView;

  private PicgalleryFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageViewTouch galleryImageView) {
    this.rootView = rootView;
    this.galleryImageView = galleryImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicgalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicgalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout params. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.picgallery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicgalleryFragmentBinding bind(@NonNull View rootView) {
    // With one required view, no labeled block is needed: the null check throws directly.
    int id = R.id.gallery_imageView;
    ImageViewTouch galleryImageView = rootView.findViewById(id);
    if (galleryImageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast fails with ClassCastException if the root is not a FrameLayout.
    return new PicgalleryFragmentBinding((FrameLayout) rootView, galleryImageView);
  }
}
