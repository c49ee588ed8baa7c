/*
 * Binds the views of the news_list_item layout to typed fields so callers reach them without doing
 * their own lookups. Either inflate overload creates the view tree and hands it to bind, and bind
 * can also be called alone on a tree that already exists. bind finds each required child by id.
 * The root is a LinearLayout exposed both through getRoot and through nlRadiceEvento. A failed
 * lookup stops construction with a NullPointerException naming the missing id, so a binding object
 * always holds every view.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class NewsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nlDate;

  @NonNull
  public final ImageView nlImage;

  @NonNull
  public final TextView nlPrenotabile;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by looking up a child.
   */
  @NonNull
  public final LinearLayout nlRadiceEvento;

  @NonNull
  public final ImageButton nlShare;

  @NonNull
  public final TextView nlTitle;

  private NewsListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nlDate,
      @NonNull ImageView nlImage, @NonNull TextView nlPrenotabile,
      @NonNull LinearLayout nlRadiceEvento, @NonNull ImageButton nlShare,
      @NonNull TextView nlTitle) {
    this.rootView = rootView;
    this.nlDate = nlDate;
    this.nlImage = nlImage;
    this.nlPrenotabile = nlPrenotabile;
    this.nlRadiceEvento = nlRadiceEvento;
    this.nlShare = nlShare;
    this.nlTitle = nlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root has no parent to resolve its layout params from and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for that
    // parent, while this method decides on attaching itself. parent must not be null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.news_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed. For
    // example, if nl_date is found but nl_image is not, the exception names nl_image and no later
    // id is checked.
    missingId: {
      id = R.id.nl_date;
      TextView nlDate = rootView.findViewById(id);
      if (nlDate == null) {
        break missingId;
      }

      id = R.id.nl_image;
      ImageView nlImage = rootView.findViewById(id);
      if (nlImage == null) {
        break missingId;
      }

      id = R.id.nl_prenotabile;
      TextView nlPrenotabile = rootView.findViewById(id);
      if (nlPrenotabile == null) {
        break missingId;
      }

      // No lookup here: the root itself plays this role, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-id exception.
      LinearLayout nlRadiceEvento = (LinearLayout) rootView;

      id = R.id.nl_share;
      ImageButton nlShare = rootView.findViewById(id);
      if (nlShare == null) {
        break missingId;
      }

      id = R.id.nl_title;
      TextView nlTitle = rootView.findViewById(id);
      if (nlTitle == null) {
        break missingId;
      }

      return new NewsListItemBinding((LinearLayout) rootView, nlDate, nlImage, nlPrenotabile,
          nlRadiceEvento, nlShare, nlTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
