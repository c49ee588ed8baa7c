/*
 * Gives typed access to the suggestion layout. It has a RelativeLayout root, a LinearLayout
 * suggGroup, an ImageView suggImage and seventeen TextViews: sixteen form value and Label pairs,
 * plus suggTitolo. bind resolves all nineteen in one pass and only then calls the private
 * constructor, so every public field of an instance is non-null. The inflate overloads only
 * produce a root and call bind. No field is reassigned after construction, so binding a different
 * tree means calling bind again.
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

public final class SuggestionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the RelativeLayout that the layout uses as
   * its root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView suggAnno;

  @NonNull
  public final TextView suggAnnoLabel;

  @NonNull
  public final TextView suggAutore;

  @NonNull
  public final TextView suggAutoreLabel;

  @NonNull
  public final TextView suggData;

  @NonNull
  public final TextView suggDataLabel;

  @NonNull
  public final TextView suggEditore;

  @NonNull
  public final TextView suggEditoreLabel;

  /**
   * The one LinearLayout among the bound views. bind finds it, like every other view here, at any
   * depth below the root, because findViewById searches the whole subtree and not only direct
   * children.
   */
  @NonNull
  public final LinearLayout suggGroup;

  @NonNull
  public final ImageView suggImage;

  @NonNull
  public final TextView suggNotaBibliotecario;

  @NonNull
  public final TextView suggNotaBibliotecarioLabel;

  @NonNull
  public final TextView suggNoteUtente;

  @NonNull
  public final TextView suggNoteUtenteLabel;

  @NonNull
  public final TextView suggPrezzo;

  @NonNull
  public final TextView suggPrezzoLabel;

  @NonNull
  public final TextView suggStatoDS;

  @NonNull
  public final TextView suggStatoDSLabel;

  @NonNull
  public final TextView suggTitolo;

  /**
   * Private, so instances come only from bind, after all nineteen arguments have been checked for
   * null.
   */
  private SuggestionBinding(@NonNull RelativeLayout rootView, @NonNull TextView suggAnno,
      @NonNull TextView suggAnnoLabel, @NonNull TextView suggAutore,
      @NonNull TextView suggAutoreLabel, @NonNull TextView suggData, @NonNull TextView suggDataLabel,
      @NonNull TextView suggEditore, @NonNull TextView suggEditoreLabel,
      @NonNull LinearLayout suggGroup, @NonNull ImageView suggImage,
      @NonNull TextView suggNotaBibliotecario, @NonNull TextView suggNotaBibliotecarioLabel,
      @NonNull TextView suggNoteUtente, @NonNull TextView suggNoteUtenteLabel,
      @NonNull TextView suggPrezzo, @NonNull TextView suggPrezzoLabel,
      @NonNull TextView suggStatoDS, @NonNull TextView suggStatoDSLabel,
      @NonNull TextView suggTitolo) {
    this.rootView = rootView;
    this.suggAnno = suggAnno;
    this.suggAnnoLabel = suggAnnoLabel;
    this.suggAutore = suggAutore;
    this.suggAutoreLabel = suggAutoreLabel;
    this.suggData = suggData;
    this.suggDataLabel = suggDataLabel;
    this.suggEditore = suggEditore;
    this.suggEditoreLabel = suggEditoreLabel;
    this.suggGroup = suggGroup;
    this.suggImage = suggImage;
    this.suggNotaBibliotecario = suggNotaBibliotecario;
    this.suggNotaBibliotecarioLabel = suggNotaBibliotecarioLabel;
    this.suggNoteUtente = suggNoteUtente;
    this.suggNoteUtenteLabel = suggNoteUtenteLabel;
    this.suggPrezzo = suggPrezzo;
    this.suggPrezzoLabel = suggPrezzoLabel;
    this.suggStatoDS = suggStatoDS;
    this.suggStatoDSLabel = suggStatoDSLabel;
    this.suggTitolo = suggTitolo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the inflated layout root and never the parent;
    // the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.suggestion, parent, false);
    // A true value needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path knows which ID failed.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, with suggData missing,
    // suggAnno through suggAutoreLabel are found, the break happens with id equal to
    // R.id.suggData, and the fourteen views after it are never searched.
    missingId: {
      id = R.id.suggAnno;
      TextView suggAnno = rootView.findViewById(id);
      if (suggAnno == null) {
        break missingId;
      }

      id = R.id.suggAnnoLabel;
      TextView suggAnnoLabel = rootView.findViewById(id);
      if (suggAnnoLabel == null) {
        break missingId;
      }

      id = R.id.suggAutore;
      TextView suggAutore = rootView.findViewById(id);
      if (suggAutore == null) {
        break missingId;
      }

      id = R.id.suggAutoreLabel;
      TextView suggAutoreLabel = rootView.findViewById(id);
      if (suggAutoreLabel == null) {
        break missingId;
      }

      id = R.id.suggData;
      TextView suggData = rootView.findViewById(id);
      if (suggData == null) {
        break missingId;
      }

      id = R.id.suggDataLabel;
      TextView suggDataLabel = rootView.findViewById(id);
      if (suggDataLabel == null) {
        break missingId;
      }

      id = R.id.suggEditore;
      TextView suggEditore = rootView.findViewById(id);
      if (suggEditore == null) {
        break missingId;
      }

      id = R.id.suggEditoreLabel;
      TextView suggEditoreLabel = rootView.findViewById(id);
      if (suggEditoreLabel == null) {
        break missingId;
      }

      id = R.id.suggGroup;
      // findViewById's result type is inferred from the variable. A view with this ID that is not
      // a LinearLayout therefore throws ClassCastException here instead of reaching the null
      // check.
      LinearLayout suggGroup = rootView.findViewById(id);
      if (suggGroup == null) {
        break missingId;
      }

      id = R.id.suggImage;
      ImageView suggImage = rootView.findViewById(id);
      if (suggImage == null) {
        break missingId;
      }

      id = R.id.suggNotaBibliotecario;
      TextView suggNotaBibliotecario = rootView.findViewById(id);
      if (suggNotaBibliotecario == null) {
        break missingId;
      }

      id = R.id.suggNotaBibliotecarioLabel;
      TextView suggNotaBibliotecarioLabel = rootView.findViewById(id);
      if (suggNotaBibliotecarioLabel == null) {
        break missingId;
      }

      id = R.id.suggNoteUtente;
      TextView suggNoteUtente = rootView.findViewById(id);
      if (suggNoteUtente == null) {
        break missingId;
      }

      id = R.id.suggNoteUtenteLabel;
      TextView suggNoteUtenteLabel = rootView.findViewById(id);
      if (suggNoteUtenteLabel == null) {
        break missingId;
      }

      id = R.id.suggPrezzo;
      TextView suggPrezzo = rootView.findViewById(id);
      if (suggPrezzo == null) {
        break missingId;
      }

      id = R.id.suggPrezzoLabel;
      TextView suggPrezzoLabel = rootView.findViewById(id);
      if (suggPrezzoLabel == null) {
        break missingId;
      }

      id = R.id.suggStatoDS;
      TextView suggStatoDS = rootView.findViewById(id);
      if (suggStatoDS == null) {
        break missingId;
      }

      id = R.id.suggStatoDSLabel;
      TextView suggStatoDSLabel = rootView.findViewById(id);
      if (suggStatoDSLabel == null) {
        break missingId;
      }

      id = R.id.suggTitolo;
      TextView suggTitolo = rootView.findViewById(id);
      if (suggTitolo == null) {
        break missingId;
      }

      // Reached only if all nineteen lookups succeeded. The cast requires a RelativeLayout root,
      // otherwise it throws ClassCastException.
      return new SuggestionBinding((RelativeLayout) rootView, suggAnno, suggAnnoLabel, suggAutore,
          suggAutoreLabel, suggData, suggDataLabel, suggEditore, suggEditoreLabel, suggGroup,
          suggImage, suggNotaBibliotecario, suggNotaBibliotecarioLabel, suggNoteUtente,
          suggNoteUtenteLabel, suggPrezzo, suggPrezzoLabel, suggStatoDS, suggStatoDSLabel,
          suggTitolo);
    }
    // getResourceName renders the failed ID as package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries the resource name, never
    // as a null field on a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
