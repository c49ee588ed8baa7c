/*
 * Wraps the view tree inflated from R.layout.layout_p1 in one object that holds typed references
 * to twenty-two of its views, so callers reach them as fields instead of repeated lookups. Both
 * inflate overloads inflate the layout and hand the root to bind. bind looks up each id in a fixed
 * order, casts each view to its field type and builds the instance through the private
 * constructor. The first id not found stops the lookups and ends in a NullPointerException naming
 * that id, so a layout change that drops or renames a listed id makes bind fail at runtime. The
 * view with id messaggio_importante_box is not stored as a view; it is passed to
 * AvvisoImportanteBinding.bind, and the resulting nested binding is kept.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LayoutP1Binding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot; bind casts the view it receives to
   * RelativeLayout, so the layout's root element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout areaComunicazioni;

  @NonNull
  public final LinearLayout areaTiles;

  @NonNull
  public final ImageView bottomLogo;

  @NonNull
  public final ImageButton comunicazioniButton;

  @NonNull
  public final LinearLayout extrabutton1ContainerHome;

  @NonNull
  public final ImageView extrabutton1ImageviewHome;

  @NonNull
  public final TextView extrabutton1LabelHome;

  @NonNull
  public final LinearLayout extrabutton2ContainerHome;

  @NonNull
  public final ImageView extrabutton2ImageviewHome;

  @NonNull
  public final TextView extrabutton2LabelHome;

  @NonNull
  public final LinearLayout extrabutton3ContainerHome;

  @NonNull
  public final ImageView extrabutton3ImageviewHome;

  @NonNull
  public final TextView extrabutton3LabelHome;

  @NonNull
  public final ScrollView homeButtonContent;

  @NonNull
  public final ImageView logoHome;

  @NonNull
  public final RelativeLayout messaggioImportante;

  /**
   * Holds the result of AvvisoImportanteBinding.bind on the messaggio_importante_box view, not
   * that view itself.
   */
  @NonNull
  public final AvvisoImportanteBinding messaggioImportanteBox;

  @NonNull
  public final TextView textBollino;

  @NonNull
  public final TextView titoloComunicazioni;

  @NonNull
  public final LinearLayout totale;

  @NonNull
  public final ConstraintLayout totaleContainer;

  @NonNull
  public final TextView ultimoMessaggio;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so each
   * field is non-null once an instance exists.
   */
  private LayoutP1Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout areaComunicazioni, @NonNull LinearLayout areaTiles,
      @NonNull ImageView bottomLogo, @NonNull ImageButton comunicazioniButton,
      @NonNull LinearLayout extrabutton1ContainerHome,
      @NonNull ImageView extrabutton1ImageviewHome, @NonNull TextView extrabutton1LabelHome,
      @NonNull LinearLayout extrabutton2ContainerHome,
      @NonNull ImageView extrabutton2ImageviewHome, @NonNull TextView extrabutton2LabelHome,
      @NonNull LinearLayout extrabutton3ContainerHome,
      @NonNull ImageView extrabutton3ImageviewHome, @NonNull TextView extrabutton3LabelHome,
      @NonNull ScrollView homeButtonContent, @NonNull ImageView logoHome,
      @NonNull RelativeLayout messaggioImportante,
      @NonNull AvvisoImportanteBinding messaggioImportanteBox, @NonNull TextView textBollino,
      @NonNull TextView titoloComunicazioni, @NonNull LinearLayout totale,
      @NonNull ConstraintLayout totaleContainer, @NonNull TextView ultimoMessaggio) {
    this.rootView = rootView;
    this.areaComunicazioni = areaComunicazioni;
    this.areaTiles = areaTiles;
    this.bottomLogo = bottomLogo;
    this.comunicazioniButton = comunicazioniButton;
    this.extrabutton1ContainerHome = extrabutton1ContainerHome;
    this.extrabutton1ImageviewHome = extrabutton1ImageviewHome;
    this.extrabutton1LabelHome = extrabutton1LabelHome;
    this.extrabutton2ContainerHome = extrabutton2ContainerHome;
    this.extrabutton2ImageviewHome = extrabutton2ImageviewHome;
    this.extrabutton2LabelHome = extrabutton2LabelHome;
    this.extrabutton3ContainerHome = extrabutton3ContainerHome;
    this.extrabutton3ImageviewHome = extrabutton3ImageviewHome;
    this.extrabutton3LabelHome = extrabutton3LabelHome;
    this.homeButtonContent = homeButtonContent;
    this.logoHome = logoHome;
    this.messaggioImportante = messaggioImportante;
    this.messaggioImportanteBox = messaggioImportanteBox;
    this.textBollino = textBollino;
    this.titoloComunicazioni = titoloComunicazioni;
    this.totale = totale;
    this.totaleContainer = totaleContainer;
    this.ultimoMessaggio = ultimoMessaggio;
  }

  /**
   * Returns the same view that was passed to bind, already typed as RelativeLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout attributes on the root element are not turned into layout params
   * and the root stays detached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutP1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attachToRoot false so the root's layout attributes
   * become params suited to that parent, then the root is added by hand if asked; with
   * attachToParent true, parent must not be null or addView throws NullPointerException.
   */
  @NonNull
  public static LayoutP1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_p1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP1Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in this fixed order and stop at the first gap: with area_comunicazioni present
    // but area_tiles absent, the second check breaks out with id = R.id.area_tiles, no later view
    // is searched, and only that one id is reported.
    missingId: {
      id = R.id.area_comunicazioni;
      // findViewById searches the root and its descendants; a view found with this id but of
      // another class fails the cast with ClassCastException instead of reaching the missing-id
      // path.
      LinearLayout areaComunicazioni = (LinearLayout) rootView.findViewById(id);
      if (areaComunicazioni == null) {
        break missingId;
      }

      id = R.id.area_tiles;
      LinearLayout areaTiles = (LinearLayout) rootView.findViewById(id);
      if (areaTiles == null) {
        break missingId;
      }

      id = R.id.bottomLogo;
      ImageView bottomLogo = (ImageView) rootView.findViewById(id);
      if (bottomLogo == null) {
        break missingId;
      }

      id = R.id.comunicazioni_button;
      ImageButton comunicazioniButton = (ImageButton) rootView.findViewById(id);
      if (comunicazioniButton == null) {
        break missingId;
      }

      id = R.id.extrabutton1_container_home;
      LinearLayout extrabutton1ContainerHome = (LinearLayout) rootView.findViewById(id);
      if (extrabutton1ContainerHome == null) {
        break missingId;
      }

      id = R.id.extrabutton1_imageview_home;
      ImageView extrabutton1ImageviewHome = (ImageView) rootView.findViewById(id);
      if (extrabutton1ImageviewHome == null) {
        break missingId;
      }

      id = R.id.extrabutton1_label_home;
      TextView extrabutton1LabelHome = (TextView) rootView.findViewById(id);
      if (extrabutton1LabelHome == null) {
        break missingId;
      }

      id = R.id.extrabutton2_container_home;
      LinearLayout extrabutton2ContainerHome = (LinearLayout) rootView.findViewById(id);
      if (extrabutton2ContainerHome == null) {
        break missingId;
      }

      id = R.id.extrabutton2_imageview_home;
      ImageView extrabutton2ImageviewHome = (ImageView) rootView.findViewById(id);
      if (extrabutton2ImageviewHome == null) {
        break missingId;
      }

      id = R.id.extrabutton2_label_home;
      TextView extrabutton2LabelHome = (TextView) rootView.findViewById(id);
      if (extrabutton2LabelHome == null) {
        break missingId;
      }

      id = R.id.extrabutton3_container_home;
      LinearLayout extrabutton3ContainerHome = (LinearLayout) rootView.findViewById(id);
      if (extrabutton3ContainerHome == null) {
        break missingId;
      }

      id = R.id.extrabutton3_imageview_home;
      ImageView extrabutton3ImageviewHome = (ImageView) rootView.findViewById(id);
      if (extrabutton3ImageviewHome == null) {
        break missingId;
      }

      id = R.id.extrabutton3_label_home;
      TextView extrabutton3LabelHome = (TextView) rootView.findViewById(id);
      if (extrabutton3LabelHome == null) {
        break missingId;
      }

      id = R.id.home_button_content;
      ScrollView homeButtonContent = (ScrollView) rootView.findViewById(id);
      if (homeButtonContent == null) {
        break missingId;
      }

      id = R.id.logo_home;
      ImageView logoHome = (ImageView) rootView.findViewById(id);
      if (logoHome == null) {
        break missingId;
      }

      id = R.id.messaggio_importante;
      RelativeLayout messaggioImportante = (RelativeLayout) rootView.findViewById(id);
      if (messaggioImportante == null) {
        break missingId;
      }

      id = R.id.messaggio_importante_box;
      // Taken as a plain View with no cast, since its only use is the AvvisoImportanteBinding.bind
      // call that follows.
      View messaggioImportanteBox = rootView.findViewById(id);
      if (messaggioImportanteBox == null) {
        break missingId;
      }
      // The nested bind runs here, in the middle of the sequence, so anything it throws surfaces
      // before text_bollino and the later ids are checked.
      AvvisoImportanteBinding binding_messaggioImportanteBox = AvvisoImportanteBinding.bind(messaggioImportanteBox);

      id = R.id.text_bollino;
      TextView textBollino = (TextView) rootView.findViewById(id);
      if (textBollino == null) {
        break missingId;
      }

      id = R.id.titolo_comunicazioni;
      TextView titoloComunicazioni = (TextView) rootView.findViewById(id);
      if (titoloComunicazioni == null) {
        break missingId;
      }

      id = R.id.totale;
      LinearLayout totale = (LinearLayout) rootView.findViewById(id);
      if (totale == null) {
        break missingId;
      }

      id = R.id.totaleContainer;
      ConstraintLayout totaleContainer = (ConstraintLayout) rootView.findViewById(id);
      if (totaleContainer == null) {
        break missingId;
      }

      id = R.id.ultimo_messaggio;
      TextView ultimoMessaggio = (TextView) rootView.findViewById(id);
      if (ultimoMessaggio == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a missing id is reported ahead of a
      // root of the wrong type, which fails at this cast with ClassCastException.
      return new LayoutP1Binding((RelativeLayout) rootView, areaComunicazioni, areaTiles,
          bottomLogo, comunicazioniButton, extrabutton1ContainerHome, extrabutton1ImageviewHome,
          extrabutton1LabelHome, extrabutton2ContainerHome, extrabutton2ImageviewHome,
          extrabutton2LabelHome, extrabutton3ContainerHome, extrabutton3ImageviewHome,
          extrabutton3LabelHome, homeButtonContent, logoHome, messaggioImportante,
          binding_messaggioImportanteBox, textBollino, titoloComunicazioni, totale, totaleContainer,
          ultimoMessaggio);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable resource name instead of a bare integer; an id unknown to these resources
    // makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
