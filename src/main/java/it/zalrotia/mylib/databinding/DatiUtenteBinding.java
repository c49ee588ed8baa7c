/*
 * Inflates or wraps the dati_utente layout and holds typed references to its views in final
 * fields. Both inflate overloads funnel into bind, which looks up each required child by id and
 * either builds the binding through the private constructor or throws naming the first absent id.
 * The root must be a RelativeLayout, and rootView and page are that same root object, so page is
 * never a separate child.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DatiUtenteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView asterisco;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout datiutenteContainer;

  @NonNull
  public final Button invia;

  @NonNull
  public final RelativeLayout page;

  @NonNull
  public final RelativeLayout topBar;

  private DatiUtenteBinding(@NonNull RelativeLayout rootView, @NonNull TextView asterisco,
      @NonNull ImageButton backButton, @NonNull LinearLayout datiutenteContainer,
      @NonNull Button invia, @NonNull RelativeLayout page, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.asterisco = asterisco;
    this.backButton = backButton;
    this.datiutenteContainer = datiutenteContainer;
    this.invia = invia;
    this.page = page;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatiUtenteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatiUtenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the parent only supplies
    // layout params and the addView below does the attaching; parent must therefore be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dati_utente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatiUtenteBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.asterisco;
      TextView asterisco = rootView.findViewById(id);
      if (asterisco == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.datiutenteContainer;
      LinearLayout datiutenteContainer = rootView.findViewById(id);
      if (datiutenteContainer == null) {
        break missingId;
      }

      id = R.id.invia;
      Button invia = rootView.findViewById(id);
      if (invia == null) {
        break missingId;
      }

      // page is not looked up by id; the cast reuses the root itself, and a root of another type
      // fails with ClassCastException before the later topBar lookup runs.
      RelativeLayout page = (RelativeLayout) rootView;

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new DatiUtenteBinding((RelativeLayout) rootView, asterisco, backButton,
          datiutenteContainer, invia, page, topBar);
    }
    // getResourceName turns the int id back into its full resource name so the message names the
    // view, e.g. when only topBar is missing the text after "with ID: " ends in id/topBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
