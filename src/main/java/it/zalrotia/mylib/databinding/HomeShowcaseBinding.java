/*
 * Wraps the home_showcase layout, giving typed fields for its LinearLayout homeShowcaseRoot and
 * ScrollView scrollViewShowcase alongside the RelativeLayout root. inflate builds the tree from
 * the layout resource and passes it to bind, which looks up each required child and fails with the
 * resource name of the first one that is absent.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class HomeShowcaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout homeShowcaseRoot;

  @NonNull
  public final ScrollView scrollViewShowcase;

  private HomeShowcaseBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout homeShowcaseRoot, @NonNull ScrollView scrollViewShowcase) {
    this.rootView = rootView;
    this.homeShowcaseRoot = homeShowcaseRoot;
    this.scrollViewShowcase = scrollViewShowcase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root's layout params
    // against parent, while the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.home_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeShowcaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // findViewById searches rootView and its descendants. id is set before each lookup, so at a
    // break it still names the view that was not found; for example, a missing scrollViewShowcase
    // leaves id at R.id.scrollViewShowcase.
    missingId: {
      id = R.id.homeShowcaseRoot;
      LinearLayout homeShowcaseRoot = rootView.findViewById(id);
      if (homeShowcaseRoot == null) {
        break missingId;
      }

      id = R.id.scrollViewShowcase;
      ScrollView scrollViewShowcase = rootView.findViewById(id);
      if (scrollViewShowcase == null) {
        break missingId;
      }

      return new HomeShowcaseBinding((RelativeLayout) rootView, homeShowcaseRoot,
          scrollViewShowcase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
