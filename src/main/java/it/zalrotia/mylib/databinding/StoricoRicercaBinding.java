/*
 * Gives typed access to the sixteen views of the storico_ricerca layout: six text views, three
 * edit fields, a button, three radio buttons and a radio group, a back button and a top bar.
 * inflate builds the tree from that layout and hands its root to bind. bind looks each view up by
 * id in a fixed order and stores it in a final field. It either returns a binding holding every
 * view, with the root cast to RelativeLayout, or throws naming the first view it could not find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class StoricoRicercaBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are views that bind found within this root's tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView asterisco;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView cerca;

  @NonNull
  public final EditText cercaEdit;

  @NonNull
  public final TextView dataa;

  @NonNull
  public final EditText dataaEdit;

  @NonNull
  public final TextView datada;

  @NonNull
  public final EditText datadaEdit;

  @NonNull
  public final Button invia;

  @NonNull
  public final TextView pubblica;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final TextView spiegazione;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private, so bind is the only way to build an instance, and every field it sets holds a
   * non-null view.
   */
  private StoricoRicercaBinding(@NonNull RelativeLayout rootView, @NonNull TextView asterisco,
      @NonNull ImageButton backButton, @NonNull TextView cerca, @NonNull EditText cercaEdit,
      @NonNull TextView dataa, @NonNull EditText dataaEdit, @NonNull TextView datada,
      @NonNull EditText datadaEdit, @NonNull Button invia, @NonNull TextView pubblica,
      @NonNull RadioButton radio1, @NonNull RadioButton radio2, @NonNull RadioButton radio3,
      @NonNull RadioGroup radioGroup1, @NonNull TextView spiegazione,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.asterisco = asterisco;
    this.backButton = backButton;
    this.cerca = cerca;
    this.cercaEdit = cercaEdit;
    this.dataa = dataa;
    this.dataaEdit = dataaEdit;
    this.datada = datada;
    this.datadaEdit = datadaEdit;
    this.invia = invia;
    this.pubblica = pubblica;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radioGroup1 = radioGroup1;
    this.spiegazione = spiegazione;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoricoRicercaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add
    // getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoricoRicercaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attachment happens next, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.storico_ricerca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoricoRicercaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each failure breaks out of this block with id still holding
    // the failing view's id. For example, if cercaEdit and invia are both missing, the lookups
    // stop at cercaEdit and invia is never searched.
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

      id = R.id.cerca;
      TextView cerca = rootView.findViewById(id);
      if (cerca == null) {
        break missingId;
      }

      id = R.id.cercaEdit;
      EditText cercaEdit = rootView.findViewById(id);
      if (cercaEdit == null) {
        break missingId;
      }

      id = R.id.dataa;
      TextView dataa = rootView.findViewById(id);
      if (dataa == null) {
        break missingId;
      }

      id = R.id.dataaEdit;
      EditText dataaEdit = rootView.findViewById(id);
      if (dataaEdit == null) {
        break missingId;
      }

      id = R.id.datada;
      TextView datada = rootView.findViewById(id);
      if (datada == null) {
        break missingId;
      }

      id = R.id.datadaEdit;
      EditText datadaEdit = rootView.findViewById(id);
      if (datadaEdit == null) {
        break missingId;
      }

      id = R.id.invia;
      Button invia = rootView.findViewById(id);
      if (invia == null) {
        break missingId;
      }

      id = R.id.pubblica;
      TextView pubblica = rootView.findViewById(id);
      if (pubblica == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = rootView.findViewById(id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = rootView.findViewById(id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio3;
      RadioButton radio3 = rootView.findViewById(id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.spiegazione;
      TextView spiegazione = rootView.findViewById(id);
      if (spiegazione == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // binding is returned.
      return new StoricoRicercaBinding((RelativeLayout) rootView, asterisco, backButton, cerca,
          cercaEdit, dataa, dataaEdit, datada, datadaEdit, invia, pubblica, radio1, radio2, radio3,
          radioGroup1, spiegazione, topBar);
    }
    // getResourceName turns the numeric id into the view's resource name for the message. The
    // failure surfaces to callers as a NullPointerException rather than a resource-specific
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
