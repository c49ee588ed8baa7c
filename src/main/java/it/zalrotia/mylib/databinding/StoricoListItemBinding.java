/*
 * Gives typed access to the views of the storico_list_item layout: two text views, data and
 * titolo, and an image view, info. inflate builds the tree from that layout and passes its root to
 * bind. bind finds the three views and stores them, with the root, in final fields, and throws if
 * any of them is absent.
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

public final class StoricoListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView data;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView titolo;

  private StoricoListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView data,
      @NonNull ImageView info, @NonNull TextView titolo) {
    this.rootView = rootView;
    this.data = data;
    this.info = info;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoricoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoricoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides only whether the new root is added to parent. parent is passed to the
    // inflater just for layout params, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.storico_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoricoListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.data;
      TextView data = rootView.findViewById(id);
      if (data == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      return new StoricoListItemBinding((RelativeLayout) rootView, data, info, titolo);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name, so
    // the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
