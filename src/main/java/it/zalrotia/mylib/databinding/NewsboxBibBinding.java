/*
 * Binds the views of the newsbox_bib layout, a RelativeLayout root holding a TextView and a
 * ViewPager, to typed fields. The inflate overloads build the tree and pass it to bind. bind looks
 * up both children by id and either returns a complete binding or throws, naming the first id it
 * did not find.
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
import androidx.viewpager.widget.ViewPager;

import it.zalrotia.mylib.R;

public final class NewsboxBibBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dsNews2;

  @NonNull
  public final ViewPager newsbox;

  private NewsboxBibBinding(@NonNull RelativeLayout rootView, @NonNull TextView dsNews2,
      @NonNull ViewPager newsbox) {
    this.rootView = rootView;
    this.dsNews2 = dsNews2;
    this.newsbox = newsbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsboxBibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsboxBibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, if asked for, is done by the addView
    // call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.newsbox_bib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsboxBibBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run ds_news2 then newsbox, and id keeps the last id tried, so the exception below
    // names whichever view was missing first.
    missingId: {
      id = R.id.ds_news2;
      TextView dsNews2 = rootView.findViewById(id);
      if (dsNews2 == null) {
        break missingId;
      }

      id = R.id.newsbox;
      ViewPager newsbox = rootView.findViewById(id);
      if (newsbox == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new NewsboxBibBinding((RelativeLayout) rootView, dsNews2, newsbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
