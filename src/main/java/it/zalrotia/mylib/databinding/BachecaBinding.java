/*
 * Gives typed access to the bacheca layout, whose LinearLayout root is exposed both privately as
 * rootView and publicly as rootBacheca. inflate hands the tree to bind. bind checks seven child
 * ids in order and takes the root itself for rootBacheca. It then either returns an instance
 * holding all eight public references or throws for the first missing id.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class BachecaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bacheca1;

  @NonNull
  public final TextView ds2;

  @NonNull
  public final LinearLayout rootBacheca;

  @NonNull
  public final TextView titBac1;

  @NonNull
  public final TextView titBac2;

  @NonNull
  public final TextView tuttLeNews;

  @NonNull
  public final TextView txtBac1;

  @NonNull
  public final TextView txtBac2;

  private BachecaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bacheca1,
      @NonNull TextView ds2, @NonNull LinearLayout rootBacheca, @NonNull TextView titBac1,
      @NonNull TextView titBac2, @NonNull TextView tuttLeNews, @NonNull TextView txtBac1,
      @NonNull TextView txtBac2) {
    this.rootView = rootView;
    this.bacheca1 = bacheca1;
    this.ds2 = ds2;
    this.rootBacheca = rootBacheca;
    this.titBac1 = titBac1;
    this.titBac2 = titBac2;
    this.tuttLeNews = tuttLeNews;
    this.txtBac1 = txtBac1;
    this.txtBac2 = txtBac2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BachecaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BachecaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here. addView below does so when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.bacheca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BachecaBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bacheca1;
      // bacheca1 must be a LinearLayout; a view of another class under this id throws
      // ClassCastException at this assignment instead of reaching the null check.
      LinearLayout bacheca1 = rootView.findViewById(id);
      if (bacheca1 == null) {
        break missingId;
      }

      id = R.id.ds2;
      TextView ds2 = rootView.findViewById(id);
      if (ds2 == null) {
        break missingId;
      }

      // Unlike the other fields, this one is not looked up: it is the root cast to LinearLayout. A
      // root of another type throws ClassCastException once bacheca1 and ds2 have been found.
      LinearLayout rootBacheca = (LinearLayout) rootView;

      id = R.id.titBac1;
      TextView titBac1 = rootView.findViewById(id);
      if (titBac1 == null) {
        break missingId;
      }

      id = R.id.titBac2;
      TextView titBac2 = rootView.findViewById(id);
      if (titBac2 == null) {
        break missingId;
      }

      id = R.id.tuttLeNews;
      TextView tuttLeNews = rootView.findViewById(id);
      if (tuttLeNews == null) {
        break missingId;
      }

      id = R.id.txtBac1;
      TextView txtBac1 = rootView.findViewById(id);
      if (txtBac1 == null) {
        break missingId;
      }

      id = R.id.txtBac2;
      TextView txtBac2 = rootView.findViewById(id);
      if (txtBac2 == null) {
        break missingId;
      }

      return new BachecaBinding((LinearLayout) rootView, bacheca1, ds2, rootBacheca, titBac1,
          titBac2, tuttLeNews, txtBac1, txtBac2);
    }
    // Because lookups stop at the first failure, id holds the id that failed. If titBac2 and
    // txtBac1 are both absent, only titBac2 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
