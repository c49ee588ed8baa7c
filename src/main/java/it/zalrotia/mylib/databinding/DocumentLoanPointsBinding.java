/*
 * Gives typed access to the views of the document_loan_points layout, whose root is a
 * RelativeLayout. inflate creates the tree and calls bind, which resolves four required child
 * views by id and wraps them with the root. A missing view makes bind throw a NullPointerException
 * naming that view's resource.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DocumentLoanPointsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListView lplistView;

  @NonNull
  public final TextView titolo;

  @NonNull
  public final RelativeLayout topLoanPoints;

  private DocumentLoanPointsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ListView lplistView, @NonNull TextView titolo,
      @NonNull RelativeLayout topLoanPoints) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.lplistView = lplistView;
    this.titolo = titolo;
    this.topLoanPoints = topLoanPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentLoanPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentLoanPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root; the parent only supplies
    // layout parameters until addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.document_loan_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentLoanPointsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so a break leaves id set to the view that was not
      // found, for example R.id.titolo if the first two succeed and the third fails.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.lplistView;
      ListView lplistView = rootView.findViewById(id);
      if (lplistView == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      id = R.id.topLoanPoints;
      RelativeLayout topLoanPoints = rootView.findViewById(id);
      if (topLoanPoints == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new DocumentLoanPointsBinding((RelativeLayout) rootView, backButton, lplistView,
          titolo, topLoanPoints);
    }
    // getResourceName yields the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
