/*
 * Holds the ImageView imgPic and the TextView linkds of one R.layout.link_list_item row under its
 * RelativeLayout root. inflate creates the row and hands it to bind, which finds img_pic, then
 * linkds, and throws a NullPointerException naming the first id not found.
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

public final class LinkListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final TextView linkds;

  private LinkListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgPic,
      @NonNull TextView linkds) {
    this.rootView = rootView;
    this.imgPic = imgPic;
    this.linkds = linkds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout attributes on the row's root are not applied; the
    // three-argument overload with a parent and false keeps them without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkListItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // If img_pic is missing, id stays R.id.img_pic and linkds is never searched.
    missingId: {
      id = R.id.img_pic;
      ImageView imgPic = (ImageView) rootView.findViewById(id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.linkds;
      TextView linkds = (TextView) rootView.findViewById(id);
      if (linkds == null) {
        break missingId;
      }

      // Casting only after both lookups means a missing id is reported before a root of the wrong
      // type.
      return new LinkListItemBinding((RelativeLayout) rootView, imgPic, linkds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
