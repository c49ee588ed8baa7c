/*
 * Gives typed access to the root and three child views of the audiolibro_list_item layout. Both
 * inflate methods build the view tree and pass it to bind. bind looks up each child by id and
 * wraps the root and children in one instance whose fields never change, and it can also be used
 * on a view tree inflated elsewhere.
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

public final class AudiolibroListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView audioplay;

  @NonNull
  public final ImageView cuffie;

  @NonNull
  public final TextView titolo;

  private AudiolibroListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView audioplay,
      @NonNull ImageView cuffie, @NonNull TextView titolo) {
    this.rootView = rootView;
    this.audioplay = audioplay;
    this.cuffie = cuffie;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudiolibroListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiolibroListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params for the root.
    // The addView below then attaches it only on request, so a parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.audiolibro_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudiolibroListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run audioplay, then cuffie, then titolo, so if cuffie and titolo are both absent the
    // exception names cuffie.
    missingId: {
      id = R.id.audioplay;
      ImageView audioplay = rootView.findViewById(id);
      if (audioplay == null) {
        break missingId;
      }

      id = R.id.cuffie;
      ImageView cuffie = rootView.findViewById(id);
      if (cuffie == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of another type throws
      // ClassCastException rather than NullPointerException.
      return new AudiolibroListItemBinding((RelativeLayout) rootView, audioplay, cuffie, titolo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
