/*
 * Binds the picgallery_activity layout to typed fields: close and share ImageButtons, title and
 * description TextViews, and an ImageViewTouchViewPager, all under a RelativeLayout root. The
 * inflate overloads create the tree and hand it to bind, and bind can also be used on a tree that
 * already exists. bind finds each child by id and constructs the binding only when all five are
 * present, so callers never get a binding with a null field. The pager's declared class must match
 * what the layout inflates, since findViewById's generic result is cast to that type on
 * assignment.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.picGallery.utils.ImageViewTouchViewPager;

public final class PicgalleryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton picClosebutton;

  @NonNull
  public final TextView picDs;

  @NonNull
  public final ImageViewTouchViewPager picPager;

  @NonNull
  public final ImageButton picSharebutton;

  @NonNull
  public final TextView picTitle;

  private PicgalleryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton picClosebutton, @NonNull TextView picDs,
      @NonNull ImageViewTouchViewPager picPager, @NonNull ImageButton picSharebutton,
      @NonNull TextView picTitle) {
    this.rootView = rootView;
    this.picClosebutton = picClosebutton;
    this.picDs = picDs;
    this.picPager = picPager;
    this.picSharebutton = picSharebutton;
    this.picTitle = picTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicgalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicgalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and attaching happens in the next step, so bind always receives
    // the inflated root itself and not the parent.
    View root = inflater.inflate(R.layout.picgallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicgalleryActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each of the five lookups, so the exception reports exactly the view whose
    // lookup first returned null. For example, it names pic_pager when the close button and
    // description were found.
    missingId: {
      id = R.id.pic_closebutton;
      ImageButton picClosebutton = rootView.findViewById(id);
      if (picClosebutton == null) {
        break missingId;
      }

      id = R.id.pic_ds;
      TextView picDs = rootView.findViewById(id);
      if (picDs == null) {
        break missingId;
      }

      id = R.id.pic_pager;
      ImageViewTouchViewPager picPager = rootView.findViewById(id);
      if (picPager == null) {
        break missingId;
      }

      id = R.id.pic_sharebutton;
      ImageButton picSharebutton = rootView.findViewById(id);
      if (picSharebutton == null) {
        break missingId;
      }

      id = R.id.pic_title;
      TextView picTitle = rootView.findViewById(id);
      if (picTitle == null) {
        break missingId;
      }

      return new PicgalleryActivityBinding((RelativeLayout) rootView, picClosebutton, picDs,
          picPager, picSharebutton, picTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
