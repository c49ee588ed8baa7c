/*
 * Binds the newstype_list_item layout (a CheckBox, a TextView and an ImageView under a
 * RelativeLayout root) to typed fields. inflate builds the view tree and passes it to bind. bind
 * looks up the three children by id and returns a binding only when all exist; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class NewstypeListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView ds;

  @NonNull
  public final ImageView icLauncher;

  private NewstypeListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox check,
      @NonNull TextView ds, @NonNull ImageView icLauncher) {
    this.rootView = rootView;
    this.check = check;
    this.ds = ds;
    this.icLauncher = icLauncher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewstypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewstypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves for layout params only. Attaching is left to the check below, which calls
    // addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.newstype_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewstypeListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked in the order check, ds, ic_launcher. The first null breaks out with id still set to
    // that view's id.
    missingId: {
      id = R.id.check;
      CheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.ds;
      TextView ds = rootView.findViewById(id);
      if (ds == null) {
        break missingId;
      }

      id = R.id.ic_launcher;
      ImageView icLauncher = rootView.findViewById(id);
      if (icLauncher == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new NewstypeListItemBinding((RelativeLayout) rootView, check, ds, icLauncher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
