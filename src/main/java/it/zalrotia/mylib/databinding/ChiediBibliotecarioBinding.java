/*
 * Binds the chiedi_bibliotecario layout: EditText inputs with their label TextViews, three
 * Spinners, a ListView, two Buttons, a back button and the top bar. The flow is the same: inflate
 * builds the tree, bind looks up twenty ids in a fixed order, and the private constructor stores
 * the results. This binding exposes the root twice, as getRoot() and as page, and both refer to
 * the same RelativeLayout object. Ids written with underscores map to camelCase fields, so
 * dati_personali becomes datiPersonali and a field's name is not the id to search for in the
 * layout.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Instances exist only after all twenty lookups have succeeded, so no public field is ever null.
 */
public final class ChiediBibliotecarioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView datiPersonali;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText fonti;

  @NonNull
  public final TextView fontiLabel;

  @NonNull
  public final Button invia;

  /**
   * Bound with no adapter, so the list shows nothing until the caller gives it one.
   */
  @NonNull
  public final ListView listaAllegati;

  /**
   * This class sets neither entries nor listeners on the three Spinners; it only exposes them.
   */
  @NonNull
  public final Spinner motivo;

  @NonNull
  public final TextView motivoLabel;

  /**
   * Not looked up by id: bind fills it with the root view itself, so page and getRoot() are the
   * same object and changes through either affect the same view.
   */
  @NonNull
  public final RelativeLayout page;

  @NonNull
  public final Button selezionaAllegato;

  @NonNull
  public final EditText telefono;

  @NonNull
  public final TextView telefonoLabel;

  @NonNull
  public final EditText testoDomanda;

  @NonNull
  public final TextView testoDomandaLabel;

  @NonNull
  public final Spinner tipo;

  @NonNull
  public final TextView tipoLabel;

  @NonNull
  public final Spinner tipoUtente;

  @NonNull
  public final TextView tipoUtenteLabel;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Takes the root twice, as rootView and as page; bind passes the same object for both.
   */
  private ChiediBibliotecarioBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView datiPersonali, @NonNull EditText email,
      @NonNull TextView emailLabel, @NonNull EditText fonti, @NonNull TextView fontiLabel,
      @NonNull Button invia, @NonNull ListView listaAllegati, @NonNull Spinner motivo,
      @NonNull TextView motivoLabel, @NonNull RelativeLayout page, @NonNull Button selezionaAllegato,
      @NonNull EditText telefono, @NonNull TextView telefonoLabel, @NonNull EditText testoDomanda,
      @NonNull TextView testoDomandaLabel, @NonNull Spinner tipo, @NonNull TextView tipoLabel,
      @NonNull Spinner tipoUtente, @NonNull TextView tipoUtenteLabel,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.datiPersonali = datiPersonali;
    this.email = email;
    this.emailLabel = emailLabel;
    this.fonti = fonti;
    this.fontiLabel = fontiLabel;
    this.invia = invia;
    this.listaAllegati = listaAllegati;
    this.motivo = motivo;
    this.motivoLabel = motivoLabel;
    this.page = page;
    this.selezionaAllegato = selezionaAllegato;
    this.telefono = telefono;
    this.telefonoLabel = telefonoLabel;
    this.testoDomanda = testoDomanda;
    this.testoDomandaLabel = testoDomandaLabel;
    this.tipo = tipo;
    this.tipoLabel = tipoLabel;
    this.tipoUtente = tipoUtente;
    this.tipoUtenteLabel = tipoUtenteLabel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChiediBibliotecarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChiediBibliotecarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root and not parent.
    View root = inflater.inflate(R.layout.chiedi_bibliotecario, parent, false);
    // A true flag with a null parent makes the next line throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChiediBibliotecarioBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if backButton and dati_personali are found but email is missing, id is R.id.email
    // at the break and the message names email.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The resource id is dati_personali while the field is datiPersonali; the snake_case to
      // camelCase mapping applies to every underscored id below.
      id = R.id.dati_personali;
      TextView datiPersonali = rootView.findViewById(id);
      if (datiPersonali == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = rootView.findViewById(id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.fonti;
      EditText fonti = rootView.findViewById(id);
      if (fonti == null) {
        break missingId;
      }

      id = R.id.fonti_label;
      TextView fontiLabel = rootView.findViewById(id);
      if (fontiLabel == null) {
        break missingId;
      }

      id = R.id.invia;
      Button invia = rootView.findViewById(id);
      if (invia == null) {
        break missingId;
      }

      id = R.id.lista_allegati;
      ListView listaAllegati = rootView.findViewById(id);
      if (listaAllegati == null) {
        break missingId;
      }

      id = R.id.motivo;
      Spinner motivo = rootView.findViewById(id);
      if (motivo == null) {
        break missingId;
      }

      id = R.id.motivo_label;
      TextView motivoLabel = rootView.findViewById(id);
      if (motivoLabel == null) {
        break missingId;
      }

      // The root is cast mid-sequence, so a root that is not a RelativeLayout throws a
      // ClassCastException here, before seleziona_allegato and the later ids are checked. id is
      // not updated because no break can follow this step.
      RelativeLayout page = (RelativeLayout) rootView;

      id = R.id.seleziona_allegato;
      Button selezionaAllegato = rootView.findViewById(id);
      if (selezionaAllegato == null) {
        break missingId;
      }

      id = R.id.telefono;
      EditText telefono = rootView.findViewById(id);
      if (telefono == null) {
        break missingId;
      }

      id = R.id.telefono_label;
      TextView telefonoLabel = rootView.findViewById(id);
      if (telefonoLabel == null) {
        break missingId;
      }

      id = R.id.testo_domanda;
      EditText testoDomanda = rootView.findViewById(id);
      if (testoDomanda == null) {
        break missingId;
      }

      id = R.id.testo_domanda_label;
      TextView testoDomandaLabel = rootView.findViewById(id);
      if (testoDomandaLabel == null) {
        break missingId;
      }

      id = R.id.tipo;
      Spinner tipo = rootView.findViewById(id);
      if (tipo == null) {
        break missingId;
      }

      id = R.id.tipo_label;
      TextView tipoLabel = rootView.findViewById(id);
      if (tipoLabel == null) {
        break missingId;
      }

      id = R.id.tipo_utente;
      Spinner tipoUtente = rootView.findViewById(id);
      if (tipoUtente == null) {
        break missingId;
      }

      id = R.id.tipo_utente_label;
      TextView tipoUtenteLabel = rootView.findViewById(id);
      if (tipoUtenteLabel == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast again for the first argument; it is the same object already stored as
      // page, so both fields end up equal.
      return new ChiediBibliotecarioBinding((RelativeLayout) rootView, backButton, datiPersonali,
          email, emailLabel, fonti, fontiLabel, invia, listaAllegati, motivo, motivoLabel, page,
          selezionaAllegato, telefono, telefonoLabel, testoDomanda, testoDomandaLabel, tipo,
          tipoLabel, tipoUtente, tipoUtenteLabel, topBar);
    }
    // id still holds the id of the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
