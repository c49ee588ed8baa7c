/*
 * Wraps the image_showcase_item layout: a RelativeLayout root holding the TextViews autore and
 * titolo and the ImageView copertina. inflate builds the tree and hands it to bind, which finds
 * those three children in a fixed order. bind either returns a binding holding all of them or
 * throws, naming the first one not found.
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

public final class ImageShowcaseItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView autore;

  @NonNull
  public final ImageView copertina;

  @NonNull
  public final TextView titolo;

  private ImageShowcaseItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView autore,
      @NonNull ImageView copertina, @NonNull TextView titolo) {
    this.rootView = rootView;
    this.autore = autore;
    this.copertina = copertina;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageShowcaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageShowcaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; whether the new root joins it depends on
    // attachToParent alone.
    View root = inflater.inflate(R.layout.image_showcase_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageShowcaseItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookups run in the order autore, copertina, titolo and stop at the first miss. So if
    // both copertina and titolo are absent, the message names copertina only.
    missingId: {
      id = R.id.autore;
      TextView autore = rootView.findViewById(id);
      if (autore == null) {
        break missingId;
      }

      id = R.id.copertina;
      ImageView copertina = rootView.findViewById(id);
      if (copertina == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      return new ImageShowcaseItemBinding((RelativeLayout) rootView, autore, copertina, titolo);
    }
    // getResourceName turns the stored int id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
