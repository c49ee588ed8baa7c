/*
 * Holds the views of one consigli_lettura_item entry in a single object. The entry has three cover
 * images inside a LinearLayout container, plus author, description and title texts. inflate loads
 * the layout and hands it to bind, which looks up the seven child views by id in field order. Only
 * after all of them are found does bind take the root itself as rootConsigli and build the object.
 * A missing id ends binding with a NullPointerException naming it, so no field is ever null on a
 * constructed instance.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ConsigliLetturaItemBinding implements ViewBinding {
  /**
   * Same object as rootConsigli; both come from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView raccoltaAuthor;

  @NonNull
  public final ImageView raccoltaCover1;

  @NonNull
  public final ImageView raccoltaCover2;

  @NonNull
  public final ImageView raccoltaCover3;

  @NonNull
  public final LinearLayout raccoltaCoverContainer;

  @NonNull
  public final TextView raccoltaDescrizione;

  @NonNull
  public final TextView raccoltaTitle;

  @NonNull
  public final RelativeLayout rootConsigli;

  private ConsigliLetturaItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView raccoltaAuthor, @NonNull ImageView raccoltaCover1,
      @NonNull ImageView raccoltaCover2, @NonNull ImageView raccoltaCover3,
      @NonNull LinearLayout raccoltaCoverContainer, @NonNull TextView raccoltaDescrizione,
      @NonNull TextView raccoltaTitle, @NonNull RelativeLayout rootConsigli) {
    this.rootView = rootView;
    this.raccoltaAuthor = raccoltaAuthor;
    this.raccoltaCover1 = raccoltaCover1;
    this.raccoltaCover2 = raccoltaCover2;
    this.raccoltaCover3 = raccoltaCover3;
    this.raccoltaCoverContainer = raccoltaCoverContainer;
    this.raccoltaDescrizione = raccoltaDescrizione;
    this.raccoltaTitle = raccoltaTitle;
    this.rootConsigli = rootConsigli;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsigliLetturaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached entry with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsigliLetturaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout parameters even when not attached. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.consigli_lettura_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsigliLetturaItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Covers are checked one by one, 1 then 2 then 3, before their container. If raccoltaCover2
    // and raccoltaCoverContainer are both absent, the error names raccoltaCover2.
    missingId: {
      id = R.id.raccoltaAuthor;
      TextView raccoltaAuthor = (TextView) rootView.findViewById(id);
      if (raccoltaAuthor == null) {
        break missingId;
      }

      id = R.id.raccoltaCover1;
      ImageView raccoltaCover1 = (ImageView) rootView.findViewById(id);
      if (raccoltaCover1 == null) {
        break missingId;
      }

      id = R.id.raccoltaCover2;
      ImageView raccoltaCover2 = (ImageView) rootView.findViewById(id);
      if (raccoltaCover2 == null) {
        break missingId;
      }

      id = R.id.raccoltaCover3;
      ImageView raccoltaCover3 = (ImageView) rootView.findViewById(id);
      if (raccoltaCover3 == null) {
        break missingId;
      }

      id = R.id.raccoltaCoverContainer;
      LinearLayout raccoltaCoverContainer = (LinearLayout) rootView.findViewById(id);
      if (raccoltaCoverContainer == null) {
        break missingId;
      }

      id = R.id.raccoltaDescrizione;
      TextView raccoltaDescrizione = (TextView) rootView.findViewById(id);
      if (raccoltaDescrizione == null) {
        break missingId;
      }

      id = R.id.raccoltaTitle;
      TextView raccoltaTitle = (TextView) rootView.findViewById(id);
      if (raccoltaTitle == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be null. It is cast after the child checks, so a wrong
      // root type surfaces as ClassCastException only once every child id was found.
      RelativeLayout rootConsigli = (RelativeLayout) rootView;

      return new ConsigliLetturaItemBinding((RelativeLayout) rootView, raccoltaAuthor, raccoltaCover1,
          raccoltaCover2, raccoltaCover3, raccoltaCoverContainer, raccoltaDescrizione, raccoltaTitle,
          rootConsigli);
    }
    // Runs only after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
