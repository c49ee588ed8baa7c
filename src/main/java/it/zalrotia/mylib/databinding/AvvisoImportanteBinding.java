/*
 * Gives typed access to the avviso_importante layout: a RelativeLayout root, an ImageView and a
 * TextView. inflate passes the new tree to bind. bind finds the two children by id, reuses the
 * root as messaggioImportanteRoot, and throws a NullPointerException naming the first id it cannot
 * find.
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

public final class AvvisoImportanteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avvisoButton;

  /**
   * Same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelativeLayout messaggioImportanteRoot;

  @NonNull
  public final TextView messaggioImportanteTesto;

  private AvvisoImportanteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avvisoButton, @NonNull RelativeLayout messaggioImportanteRoot,
      @NonNull TextView messaggioImportanteTesto) {
    this.rootView = rootView;
    this.avvisoButton = avvisoButton;
    this.messaggioImportanteRoot = messaggioImportanteRoot;
    this.messaggioImportanteTesto = messaggioImportanteTesto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvvisoImportanteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvvisoImportanteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here. Attachment happens through addView below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.avviso_importante, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvvisoImportanteBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.avviso_button;
      ImageView avvisoButton = rootView.findViewById(id);
      if (avvisoButton == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root of another type therefore throws
      // ClassCastException after avviso_button is found and before messaggio_importante_testo is
      // checked.
      RelativeLayout messaggioImportanteRoot = (RelativeLayout) rootView;

      id = R.id.messaggio_importante_testo;
      TextView messaggioImportanteTesto = rootView.findViewById(id);
      if (messaggioImportanteTesto == null) {
        break missingId;
      }

      return new AvvisoImportanteBinding((RelativeLayout) rootView, avvisoButton,
          messaggioImportanteRoot, messaggioImportanteTesto);
    }
    // id names the failed lookup: avviso_button if that is absent, otherwise
    // messaggio_importante_testo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
