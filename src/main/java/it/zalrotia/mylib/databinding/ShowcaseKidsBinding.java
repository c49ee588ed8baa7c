/*
 * Gives typed access to the views of the showcase_kids layout. Both inflate overloads build the
 * tree from that layout and pass its root to bind. bind finds the TextView ds and the LinearLayout
 * showcase and keeps them, with the root, in final fields. bind casts the root to RelativeLayout
 * and throws when either view is absent, so any instance it returns holds all three views.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ShowcaseKidsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ds;

  @NonNull
  public final LinearLayout showcase;

  private ShowcaseKidsBinding(@NonNull RelativeLayout rootView, @NonNull TextView ds,
      @NonNull LinearLayout showcase) {
    this.rootView = rootView;
    this.ds = ds;
    this.showcase = showcase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcaseKidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcaseKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params. Attaching is
    // done separately below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.showcase_kids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcaseKidsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ds;
      TextView ds = rootView.findViewById(id);
      if (ds == null) {
        break missingId;
      }

      id = R.id.showcase;
      LinearLayout showcase = rootView.findViewById(id);
      if (showcase == null) {
        break missingId;
      }

      return new ShowcaseKidsBinding((RelativeLayout) rootView, ds, showcase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
