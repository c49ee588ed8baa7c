/*
 * Binds the newsbox layout's two arrow ImageButtons, a TextView and a ViewPager to typed fields
 * under a RelativeLayout root. inflate builds the tree and delegates to bind, and bind may also
 * wrap a tree inflated elsewhere. Each child is required: bind either returns a binding with all
 * four set or throws a NullPointerException naming the first id it could not find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import it.zalrotia.mylib.R;

public final class NewsboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton arrowleft;

  @NonNull
  public final ImageButton arrowright;

  @NonNull
  public final TextView dsNews;

  @NonNull
  public final ViewPager newsbox;

  private NewsboxBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton arrowleft,
      @NonNull ImageButton arrowright, @NonNull TextView dsNews, @NonNull ViewPager newsbox) {
    this.rootView = rootView;
    this.arrowleft = arrowleft;
    this.arrowright = arrowright;
    this.dsNews = dsNews;
    this.newsbox = newsbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and not attached, which suits a caller that
    // adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so the same bind call runs in
    // both cases. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.newsbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in the order arrowleft, arrowright, ds_news, newsbox. If both arrows are
    // absent, only arrowleft is reported, because the first null breaks out.
    missingId: {
      id = R.id.arrowleft;
      ImageButton arrowleft = rootView.findViewById(id);
      if (arrowleft == null) {
        break missingId;
      }

      id = R.id.arrowright;
      ImageButton arrowright = rootView.findViewById(id);
      if (arrowright == null) {
        break missingId;
      }

      id = R.id.ds_news;
      TextView dsNews = rootView.findViewById(id);
      if (dsNews == null) {
        break missingId;
      }

      id = R.id.newsbox;
      ViewPager newsbox = rootView.findViewById(id);
      if (newsbox == null) {
        break missingId;
      }

      return new NewsboxBinding((RelativeLayout) rootView, arrowleft, arrowright, dsNews, newsbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
