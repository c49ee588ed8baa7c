/*
 * Binds the document_comment layout, whose RelativeLayout root contains a backButton, a
 * commentList RecyclerView, a commentsLayout, a FloatingActionButton fab and a topBar. inflate
 * builds the tree with the parent only as a layout-params source, attaches it when asked, and
 * hands the root to bind. bind checks the five ids one after another and stops at the first one
 * findViewById cannot resolve, so a binding exists only when all five views were found.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;

public final class DocumentCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private so that instances come only from bind, which passes every argument as a non-null view
   * found in the same tree.
   */
  private DocumentCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull RecyclerView commentList,
      @NonNull LinearLayout commentsLayout, @NonNull FloatingActionButton fab,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commentList = commentList;
    this.commentsLayout = commentsLayout;
    this.fab = fab;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.document_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentCommentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.commentList;
      // A view found under this id but of a different class fails the assignment to RecyclerView
      // with ClassCastException rather than being reported as missing.
      RecyclerView commentList = rootView.findViewById(id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.commentsLayout;
      LinearLayout commentsLayout = rootView.findViewById(id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new DocumentCommentBinding((RelativeLayout) rootView, backButton, commentList,
          commentsLayout, fab, topBar);
    }
    // The exception is a NullPointerException whose text is the fixed prefix joined with the
    // resource name, e.g. a layout lacking fab yields a message ending in id/fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
