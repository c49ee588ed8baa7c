/*
 * Wraps the gamification_badge_list_item layout, giving typed access to its RelativeLayout root,
 * the ds TextView and the img ImageView. Inflating always routes through bind, which looks up both
 * children and throws if one is missing, so any instance holds two found views.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class GamificationBadgeListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ds;

  @NonNull
  public final ImageView img;

  private GamificationBadgeListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView ds,
      @NonNull ImageView img) {
    this.rootView = rootView;
    this.ds = ds;
    this.img = img;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamificationBadgeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamificationBadgeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the item root rather than parent depends on attachToRoot being false; addView then
    // attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.gamification_badge_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamificationBadgeListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go ds then img, and id tracks the current one so the exception names the first
      // absent view.
      id = R.id.ds;
      TextView ds = rootView.findViewById(id);
      if (ds == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a wrong root type surfaces as ClassCastException
      // only once both children are found.
      return new GamificationBadgeListItemBinding((RelativeLayout) rootView, ds, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
