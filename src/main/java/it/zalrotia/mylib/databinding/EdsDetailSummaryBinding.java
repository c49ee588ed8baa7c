/*
 * Binds the eds_detail_summary layout: a LinearLayout root holding two buttons, a top bar and two
 * nested sections that get bindings of their own. bind finds each id in order. For the two nested
 * sections it finds the view as a plain View and passes it to DocumentDetailBinding.bind or
 * DocumentSummaryDetailBinding.bind, then stores the result. The first missing id stops the
 * process with a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class EdsDetailSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Two of the fields are whole bindings rather than views, so their widgets are reached through
   * them, as in documentInfo's own fields.
   */
  @NonNull
  public final DocumentDetailBinding documentInfo;

  @NonNull
  public final DocumentSummaryDetailBinding documentSummaryDetail;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Receives the already-built nested bindings, not their root views.
   */
  private EdsDetailSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull DocumentDetailBinding documentInfo,
      @NonNull DocumentSummaryDetailBinding documentSummaryDetail,
      @NonNull ImageButton shareButton, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.documentInfo = documentInfo;
    this.documentSummaryDetail = documentSummaryDetail;
    this.shareButton = shareButton;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdsDetailSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdsDetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eds_detail_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdsDetailSummaryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.documentInfo;
      // Looked up as a plain View because it is only handed on to the nested binding's bind, which
      // does the typed lookups under it.
      View documentInfo = rootView.findViewById(id);
      if (documentInfo == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws propagates out of
      // this method uncaught, and if a later id is missing this nested binding is simply dropped.
      DocumentDetailBinding binding_documentInfo = DocumentDetailBinding.bind(documentInfo);

      id = R.id.documentSummaryDetail;
      View documentSummaryDetail = rootView.findViewById(id);
      if (documentSummaryDetail == null) {
        break missingId;
      }
      // Built in the same way as documentInfo, using the view found under
      // R.id.documentSummaryDetail as its root.
      DocumentSummaryDetailBinding binding_documentSummaryDetail = DocumentSummaryDetailBinding.bind(documentSummaryDetail);

      id = R.id.shareButton;
      ImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; reached only after both nested
      // binds and all plain lookups have succeeded.
      return new EdsDetailSummaryBinding((LinearLayout) rootView, backButton, binding_documentInfo,
          binding_documentSummaryDetail, shareButton, topBar);
    }
    // Reports the last id tried, which is the one that was null; failures inside the nested bind
    // calls do not reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
