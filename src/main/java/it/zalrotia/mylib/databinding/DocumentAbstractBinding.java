/*
 * Binds the document_abstract layout under a LinearLayout root, holding a backButton, a ddAbstract
 * text view and a topBar container. Both inflate overloads end in bind, which resolves the three
 * ids in order and constructs the binding only when all are found; the first missing id is turned
 * into its resource name and thrown in a NullPointerException.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DocumentAbstractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView ddAbstract;

  @NonNull
  public final RelativeLayout topBar;

  private DocumentAbstractBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView ddAbstract,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ddAbstract = ddAbstract;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentAbstractBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so no parent layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs;
    // any attaching is done afterwards by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.document_abstract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentAbstractBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ddAbstract;
      TextView ddAbstract = rootView.findViewById(id);
      if (ddAbstract == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding a tree whose root is another class
      // throws ClassCastException even after all lookups succeed.
      return new DocumentAbstractBinding((LinearLayout) rootView, backButton, ddAbstract, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
