/*
 * Gives typed access to the thirteen views of the eds_detail layout, whose root is a
 * RelativeLayout. Either inflate overload inflates the layout and hands its root to bind. bind
 * checks each required id under that root in a fixed order and passes them all to the private
 * constructor. The first id that is not found stops the process with a NullPointerException that
 * names it.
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

/**
 * The fields are final and set only by the private constructor, which runs after every lookup in
 * bind has succeeded, so none of them is null on a returned instance.
 */
public final class EdsDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView ddBiblioMulti;

  @NonNull
  public final RelativeLayout ddBiblioMultiContainer;

  /**
   * Holds the view found under R.id.layout; the field name differs from the id and from the
   * constructor parameter, so look for that id when tracing it in bind.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final Button link;

  @NonNull
  public final LinearLayout linkContainer;

  @NonNull
  public final ImageView starBib0;

  @NonNull
  public final TextView subjects;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout topBook;

  @NonNull
  public final TextView type;

  /**
   * The parameter layout is stored in layout_2; several neighbouring arguments share types (five
   * TextViews, three RelativeLayouts), so a swapped order in the call from bind would still
   * compile.
   */
  private EdsDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull ImageButton backButton, @NonNull TextView ddBiblioMulti,
      @NonNull RelativeLayout ddBiblioMultiContainer, @NonNull LinearLayout layout,
      @NonNull Button link, @NonNull LinearLayout linkContainer, @NonNull ImageView starBib0,
      @NonNull TextView subjects, @NonNull TextView title, @NonNull RelativeLayout topBar,
      @NonNull RelativeLayout topBook, @NonNull TextView type) {
    this.rootView = rootView;
    this.author = author;
    this.backButton = backButton;
    this.ddBiblioMulti = ddBiblioMulti;
    this.ddBiblioMultiContainer = ddBiblioMultiContainer;
    this.layout_2 = layout;
    this.link = link;
    this.linkContainer = linkContainer;
    this.starBib0 = starBib0;
    this.subjects = subjects;
    this.title = title;
    this.topBar = topBar;
    this.topBook = topBook;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the caller must add the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done below, so the returned root is the
    // inflated layout itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.eds_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported while the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static EdsDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break carries id, set to the lookup that failed, to the error code below; only a full set
    // of views reaches the return.
    missingId: {
      // Lookups follow this order, so when several ids are missing, author is reported before any
      // later one.
      id = R.id.author;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ddBiblioMulti;
      TextView ddBiblioMulti = rootView.findViewById(id);
      if (ddBiblioMulti == null) {
        break missingId;
      }

      id = R.id.ddBiblioMultiContainer;
      RelativeLayout ddBiblioMultiContainer = rootView.findViewById(id);
      if (ddBiblioMultiContainer == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.link;
      Button link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = R.id.linkContainer;
      LinearLayout linkContainer = rootView.findViewById(id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.starBib0;
      ImageView starBib0 = rootView.findViewById(id);
      if (starBib0 == null) {
        break missingId;
      }

      id = R.id.subjects;
      TextView subjects = rootView.findViewById(id);
      if (subjects == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBook;
      RelativeLayout topBook = rootView.findViewById(id);
      if (topBook == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException after every child lookup has passed.
      return new EdsDetailBinding((RelativeLayout) rootView, author, backButton, ddBiblioMulti,
          ddBiblioMultiContainer, layout, link, linkContainer, starBib0, subjects, title, topBar,
          topBook, type);
    }
    // Turns the failing numeric id into its resource name, for example one ending in id/type, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
