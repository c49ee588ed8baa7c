/*
 * Binds the schedacat layout, whose RelativeLayout root is exposed both through getRoot and as
 * ddSchedaCat. inflate creates the tree, adds it to a parent if asked, then bind looks up schedaDs
 * before schedaTit. The first view found absent stops the walk and is named in the thrown
 * exception.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class SchedacatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ddSchedaCat;

  @NonNull
  public final TextView schedaDs;

  @NonNull
  public final TextView schedaTit;

  private SchedacatBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout ddSchedaCat,
      @NonNull TextView schedaDs, @NonNull TextView schedaTit) {
    this.rootView = rootView;
    this.ddSchedaCat = ddSchedaCat;
    this.schedaDs = schedaDs;
    this.schedaTit = schedaTit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchedacatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedacatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.schedacat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedacatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // ddSchedaCat is the root view itself rather than a child found by id, so both fields
      // reference one object.
      RelativeLayout ddSchedaCat = (RelativeLayout) rootView;

      id = R.id.schedaDs;
      TextView schedaDs = rootView.findViewById(id);
      if (schedaDs == null) {
        break missingId;
      }

      id = R.id.schedaTit;
      TextView schedaTit = rootView.findViewById(id);
      if (schedaTit == null) {
        break missingId;
      }

      return new SchedacatBinding((RelativeLayout) rootView, ddSchedaCat, schedaDs, schedaTit);
    }
    // getResourceName gives the "package:type/entry" form, e.g. "<package>:id/schedaTit" when only
    // schedaTit is missing; if both are missing only schedaDs is reported, because its check runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
