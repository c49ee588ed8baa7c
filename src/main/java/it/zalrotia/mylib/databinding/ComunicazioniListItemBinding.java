/*
 * Holds the views of one comunicazioni_list_item row in a single object. inflate loads the row
 * layout and passes it to bind, while callers that already have a row view can call bind directly.
 * The root RelativeLayout is exposed twice, as getRoot and as comunicazioniListItemRoot. The other
 * five views are looked up by id, and the first absent one stops binding with a
 * NullPointerException naming its id.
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

public final class ComunicazioniListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; it is taken from the root itself rather than found by id.
   */
  @NonNull
  public final RelativeLayout comunicazioniListItemRoot;

  @NonNull
  public final TextView dataInvio;

  @NonNull
  public final TextView mittente;

  @NonNull
  public final ImageView pallino;

  @NonNull
  public final TextView riepilogo;

  @NonNull
  public final TextView titolo;

  private ComunicazioniListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout comunicazioniListItemRoot, @NonNull TextView dataInvio,
      @NonNull TextView mittente, @NonNull ImageView pallino, @NonNull TextView riepilogo,
      @NonNull TextView titolo) {
    this.rootView = rootView;
    this.comunicazioniListItemRoot = comunicazioniListItemRoot;
    this.dataInvio = dataInvio;
    this.mittente = mittente;
    this.pallino = pallino;
    this.riepilogo = riepilogo;
    this.titolo = titolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComunicazioniListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComunicazioniListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the row for that container even when it is not
    // attached here. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.comunicazioni_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComunicazioniListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // id is first assigned after the root cast, but the only way out of this block without
    // returning is a break that follows an assignment, so id is always set when the code below
    // runs.
    missingId: {
      // No id check is needed: the root is a view passed in, so this field can never be null. A
      // non-RelativeLayout root fails here with ClassCastException.
      RelativeLayout comunicazioniListItemRoot = (RelativeLayout) rootView;

      id = R.id.dataInvio;
      TextView dataInvio = (TextView) rootView.findViewById(id);
      if (dataInvio == null) {
        break missingId;
      }

      id = R.id.mittente;
      TextView mittente = (TextView) rootView.findViewById(id);
      if (mittente == null) {
        break missingId;
      }

      id = R.id.pallino;
      ImageView pallino = (ImageView) rootView.findViewById(id);
      if (pallino == null) {
        break missingId;
      }

      id = R.id.riepilogo;
      TextView riepilogo = (TextView) rootView.findViewById(id);
      if (riepilogo == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = (TextView) rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      return new ComunicazioniListItemBinding((RelativeLayout) rootView,
          comunicazioniListItemRoot, dataInvio, mittente, pallino, riepilogo, titolo);
    }
    // Builds the message from the resource name of the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
