/*
 * Holds the views of the content_ahome layout in one object: a RelativeLayout root that contains a
 * Material TabLayout and an androidx ViewPager. inflate loads the layout and delegates to bind.
 * bind exposes the root as homepageRoot and resolves the two children by id. If either child is
 * missing, bind throws a NullPointerException naming it instead of returning.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.zalrotia.mylib.R;

public final class ContentAhomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout homepageRoot;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpager;

  private ContentAhomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout homepageRoot, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.homepageRoot = homepageRoot;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAhomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAhomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent sizes the root; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_ahome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAhomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // Taken from the passed view rather than looked up, so it is never null and is the same
      // object as rootView.
      RelativeLayout homepageRoot = (RelativeLayout) rootView;

      // The tab layout is checked before the pager, so if both are absent the error names
      // tab_layout.
      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ContentAhomeBinding((RelativeLayout) rootView, homepageRoot, tabLayout, viewpager);
    }
    // Only a break reaches this point, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
