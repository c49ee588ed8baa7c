/*
 * Wraps the upload_file layout, a RelativeLayout root holding two buttons, annullaCaricamento and
 * confermaCaricamento, and a filename text view. inflate inflates the layout against an optional
 * parent, attaches it only on request, and defers to bind. bind resolves the three children and
 * either returns a fully populated binding or throws a NullPointerException naming the first
 * missing one.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class UploadFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button annullaCaricamento;

  @NonNull
  public final Button confermaCaricamento;

  @NonNull
  public final TextView filename;

  private UploadFileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button annullaCaricamento, @NonNull Button confermaCaricamento,
      @NonNull TextView filename) {
    this.rootView = rootView;
    this.annullaCaricamento = annullaCaricamento;
    this.confermaCaricamento = confermaCaricamento;
    this.filename = filename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // Field names here differ from the layout ids: annullaCaricamento is found under
      // annulla_caricamento and confermaCaricamento under conferma_caricamento, so renaming an id
      // in the layout changes which R.id constant this lookup needs.
      id = R.id.annulla_caricamento;
      Button annullaCaricamento = rootView.findViewById(id);
      if (annullaCaricamento == null) {
        break missingId;
      }

      id = R.id.conferma_caricamento;
      Button confermaCaricamento = rootView.findViewById(id);
      if (confermaCaricamento == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = rootView.findViewById(id);
      if (filename == null) {
        break missingId;
      }

      // Each argument has passed its null check, so the private constructor never receives null;
      // this is the only place a binding is created.
      return new UploadFileBinding((RelativeLayout) rootView, annullaCaricamento,
          confermaCaricamento, filename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
