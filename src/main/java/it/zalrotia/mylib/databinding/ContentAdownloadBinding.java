/*
 * Holds the views of the content_adownload layout in one object. The layout has an image, three
 * text rows, a back button, a download button, a file notice and a top bar under a LinearLayout
 * root. Both inflate overloads end in bind, which finds each of the eight children by id in a
 * fixed order. bind either returns a fully populated instance or throws a NullPointerException
 * naming the first id not found.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ContentAdownloadBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a differently rooted tree fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adobe;

  @NonNull
  public final TextView adobeDRMRow2;

  @NonNull
  public final TextView adobeDRMRow3;

  @NonNull
  public final TextView adobeDRMRow4;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button downloadEbook;

  @NonNull
  public final TextView fileProtetto;

  @NonNull
  public final RelativeLayout topBar;

  private ContentAdownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView adobe,
      @NonNull TextView adobeDRMRow2, @NonNull TextView adobeDRMRow3,
      @NonNull TextView adobeDRMRow4, @NonNull ImageButton backButton,
      @NonNull Button downloadEbook, @NonNull TextView fileProtetto, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.adobe = adobe;
    this.adobeDRMRow2 = adobeDRMRow2;
    this.adobeDRMRow3 = adobeDRMRow3;
    this.adobeDRMRow4 = adobeDRMRow4;
    this.backButton = backButton;
    this.downloadEbook = downloadEbook;
    this.fileProtetto = fileProtetto;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAdownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAdownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_adownload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAdownloadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups follow field order, and id is updated before each one, so the first null decides the
    // reported id. For example, if adobeDRM_row3 and fileProtetto are both absent, only
    // adobeDRM_row3 is named.
    missingId: {
      id = R.id.adobe;
      ImageView adobe = (ImageView) rootView.findViewById(id);
      if (adobe == null) {
        break missingId;
      }

      // The resource id keeps its underscore while the field uses the camel-case form
      // adobeDRMRow2; a rename must change both.
      id = R.id.adobeDRM_row2;
      TextView adobeDRMRow2 = (TextView) rootView.findViewById(id);
      if (adobeDRMRow2 == null) {
        break missingId;
      }

      id = R.id.adobeDRM_row3;
      TextView adobeDRMRow3 = (TextView) rootView.findViewById(id);
      if (adobeDRMRow3 == null) {
        break missingId;
      }

      id = R.id.adobeDRM_row4;
      TextView adobeDRMRow4 = (TextView) rootView.findViewById(id);
      if (adobeDRMRow4 == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.downloadEbook;
      Button downloadEbook = (Button) rootView.findViewById(id);
      if (downloadEbook == null) {
        break missingId;
      }

      id = R.id.fileProtetto;
      TextView fileProtetto = (TextView) rootView.findViewById(id);
      if (fileProtetto == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new ContentAdownloadBinding((LinearLayout) rootView, adobe, adobeDRMRow2, adobeDRMRow3,
          adobeDRMRow4, backButton, downloadEbook, fileProtetto, topBar);
    }
    // getResourceName turns the failing numeric id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
