/*
 * Binds the newsbox_item layout (an ImageView, a LinearLayout container and two TextViews under a
 * RelativeLayout root) to typed fields. The inflate overloads create the view tree and call bind.
 * bind resolves every child by id in a fixed order and builds the binding only when all are found.
 * A missing child ends in a NullPointerException whose message carries the resource name of that
 * id.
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

public final class NewsboxItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView immagine;

  /**
   * Found by id like the other children, so it is a descendant of the root, not the root itself.
   */
  @NonNull
  public final LinearLayout newsContainer;

  @NonNull
  public final TextView riepilogo;

  @NonNull
  public final TextView titolo;

  private NewsboxItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView immagine,
      @NonNull LinearLayout newsContainer, @NonNull TextView riepilogo, @NonNull TextView titolo) {
    this.rootView = rootView;
    this.immagine = immagine;
    this.newsContainer = newsContainer;
    this.riepilogo = riepilogo;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attach stays false so the addView call below
    // controls attaching, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.newsbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsboxItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds each id just before its lookup, so after a break it still identifies the failed
    // view. For example, with immagine and newsContainer found but riepilogo missing, the message
    // names riepilogo and titolo is never looked up.
    missingId: {
      id = R.id.immagine;
      ImageView immagine = rootView.findViewById(id);
      if (immagine == null) {
        break missingId;
      }

      id = R.id.newsContainer;
      LinearLayout newsContainer = rootView.findViewById(id);
      if (newsContainer == null) {
        break missingId;
      }

      id = R.id.riepilogo;
      TextView riepilogo = rootView.findViewById(id);
      if (riepilogo == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      return new NewsboxItemBinding((RelativeLayout) rootView, immagine, newsContainer, riepilogo,
          titolo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
