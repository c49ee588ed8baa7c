/*
 * Gives typed access to the views of the document_digital_copy layout. Both inflate overloads
 * build the view tree and pass it to bind, which finds six required child views by id and stores
 * them with the root in an immutable instance. bind can also wrap a tree inflated elsewhere, and
 * any missing view makes it throw rather than return a partial binding.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DocumentDigitalCopyBinding implements ViewBinding {
  /**
   * getRoot is the only way to reach the root; it is typed LinearLayout because bind casts the
   * view it is given to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ExpandableListView ddDigitalList;

  @NonNull
  public final TextView testoDrm;

  @NonNull
  public final TextView testoFree;

  @NonNull
  public final TextView titoloPres;

  @NonNull
  public final RelativeLayout topBar;

  private DocumentDigitalCopyBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ExpandableListView ddDigitalList, @NonNull TextView testoDrm,
      @NonNull TextView testoFree, @NonNull TextView titoloPres, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ddDigitalList = ddDigitalList;
    this.testoDrm = testoDrm;
    this.testoFree = testoFree;
    this.titoloPres = titoloPres;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDigitalCopyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to take layout parameters from, and the view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDigitalCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the returned view while still letting a
    // non-null parent supply layout parameters; attaching is done by hand below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.document_digital_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDigitalCopyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup means that after a break, id names exactly the view that was
      // not found; findViewById searches the whole subtree under rootView.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ddDigitalList;
      ExpandableListView ddDigitalList = rootView.findViewById(id);
      if (ddDigitalList == null) {
        break missingId;
      }

      id = R.id.testo_drm;
      TextView testoDrm = rootView.findViewById(id);
      if (testoDrm == null) {
        break missingId;
      }

      id = R.id.testo_free;
      TextView testoFree = rootView.findViewById(id);
      if (testoFree == null) {
        break missingId;
      }

      id = R.id.titolo_pres;
      TextView titoloPres = rootView.findViewById(id);
      if (titoloPres == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new DocumentDigitalCopyBinding((LinearLayout) rootView, backButton, ddDigitalList,
          testoDrm, testoFree, titoloPres, topBar);
    }
    // getResourceName returns the package:type/entry form, so a missing back button gives a
    // message ending in id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
