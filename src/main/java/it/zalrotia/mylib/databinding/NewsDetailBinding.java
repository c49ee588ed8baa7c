/*
 * Binds the seventeen named views of the news_detail layout to typed, non-null fields. These are
 * three ImageButtons, two Buttons, seven TextViews, an ImageView, two RelativeLayouts, a ListView
 * and a WebView. Both inflate overloads build the tree from R.layout.news_detail and pass its root
 * to bind. bind searches for each id under that root in a fixed order and builds the instance
 * through the private constructor only when every view is found; otherwise it throws with the
 * first missing id's name. Fields are final and never null once an instance exists.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class NewsDetailBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot typed as LinearLayout; bind's cast guarantees that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addCalendarButton;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as Button, a TextView subclass, so text calls work on it directly. That does not hold
   * for the three ImageButton fields.
   */
  @NonNull
  public final Button buttonNewsFiglie;

  @NonNull
  public final TextView dnBiblioteca;

  @NonNull
  public final TextView dnCategoria;

  @NonNull
  public final TextView dnDataFinePreno;

  @NonNull
  public final TextView dnDataInizoFineEvento;

  @NonNull
  public final TextView dnDescrizione;

  @NonNull
  public final ImageView dnImmagineNews;

  @NonNull
  public final TextView dnPostiDisponibili;

  @NonNull
  public final Button dnPrenota;

  @NonNull
  public final RelativeLayout dnTestata;

  @NonNull
  public final TextView dnTitolo;

  /**
   * The ListView is bound as is. This class sets no adapter, so its rows depend on what a caller
   * supplies.
   */
  @NonNull
  public final ListView listFigli;

  @NonNull
  public final ImageButton shareButton;

  /**
   * A WebView, unlike the other text-bearing fields, which are TextViews.
   */
  @NonNull
  public final WebView testoDomanda;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Parameters follow the lookup order in bind. Several adjacent ones share the TextView type, so
   * swapping them would compile and silently bind the wrong views; the constructor call must keep
   * this exact order.
   */
  private NewsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addCalendarButton, @NonNull ImageButton backButton,
      @NonNull Button buttonNewsFiglie, @NonNull TextView dnBiblioteca,
      @NonNull TextView dnCategoria, @NonNull TextView dnDataFinePreno,
      @NonNull TextView dnDataInizoFineEvento, @NonNull TextView dnDescrizione,
      @NonNull ImageView dnImmagineNews, @NonNull TextView dnPostiDisponibili,
      @NonNull Button dnPrenota, @NonNull RelativeLayout dnTestata, @NonNull TextView dnTitolo,
      @NonNull ListView listFigli, @NonNull ImageButton shareButton, @NonNull WebView testoDomanda,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.addCalendarButton = addCalendarButton;
    this.backButton = backButton;
    this.buttonNewsFiglie = buttonNewsFiglie;
    this.dnBiblioteca = dnBiblioteca;
    this.dnCategoria = dnCategoria;
    this.dnDataFinePreno = dnDataFinePreno;
    this.dnDataInizoFineEvento = dnDataInizoFineEvento;
    this.dnDescrizione = dnDescrizione;
    this.dnImmagineNews = dnImmagineNews;
    this.dnPostiDisponibili = dnPostiDisponibili;
    this.dnPrenota = dnPrenota;
    this.dnTestata = dnTestata;
    this.dnTitolo = dnTitolo;
    this.listFigli = listFigli;
    this.shareButton = shareButton;
    this.testoDomanda = testoDomanda;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root without container layout params, so its layout_* attributes are
   * not applied.
   */
  @NonNull
  public static NewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to build layout params. Attaching is done by addView,
   * which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static NewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // Lookups stop at the first absent id. If both dn_titolo and listFigli are missing, the
    // exception names dn_titolo and the later ids are not searched.
    missingId: {
      id = R.id.addCalendarButton;
      ImageButton addCalendarButton = rootView.findViewById(id);
      if (addCalendarButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The ids mix naming styles: button_news_figlie and the dn_ ids use underscores, while
      // addCalendarButton and backButton match their field names. Each R.id here must match the
      // layout exactly.
      id = R.id.button_news_figlie;
      Button buttonNewsFiglie = rootView.findViewById(id);
      if (buttonNewsFiglie == null) {
        break missingId;
      }

      id = R.id.dn_biblioteca;
      TextView dnBiblioteca = rootView.findViewById(id);
      if (dnBiblioteca == null) {
        break missingId;
      }

      id = R.id.dn_categoria;
      TextView dnCategoria = rootView.findViewById(id);
      if (dnCategoria == null) {
        break missingId;
      }

      id = R.id.dn_dataFinePreno;
      TextView dnDataFinePreno = rootView.findViewById(id);
      if (dnDataFinePreno == null) {
        break missingId;
      }

      id = R.id.dn_dataInizoFineEvento;
      TextView dnDataInizoFineEvento = rootView.findViewById(id);
      if (dnDataInizoFineEvento == null) {
        break missingId;
      }

      id = R.id.dn_descrizione;
      TextView dnDescrizione = rootView.findViewById(id);
      if (dnDescrizione == null) {
        break missingId;
      }

      id = R.id.dn_immagineNews;
      ImageView dnImmagineNews = rootView.findViewById(id);
      if (dnImmagineNews == null) {
        break missingId;
      }

      id = R.id.dn_postiDisponibili;
      TextView dnPostiDisponibili = rootView.findViewById(id);
      if (dnPostiDisponibili == null) {
        break missingId;
      }

      id = R.id.dn_prenota;
      Button dnPrenota = rootView.findViewById(id);
      if (dnPrenota == null) {
        break missingId;
      }

      id = R.id.dn_testata;
      RelativeLayout dnTestata = rootView.findViewById(id);
      if (dnTestata == null) {
        break missingId;
      }

      id = R.id.dn_titolo;
      TextView dnTitolo = rootView.findViewById(id);
      if (dnTitolo == null) {
        break missingId;
      }

      id = R.id.listFigli;
      ListView listFigli = rootView.findViewById(id);
      if (listFigli == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.testo_domanda;
      WebView testoDomanda = rootView.findViewById(id);
      if (testoDomanda == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. A different root type throws
      // ClassCastException after all seventeen lookups have succeeded.
      return new NewsDetailBinding((LinearLayout) rootView, addCalendarButton, backButton,
          buttonNewsFiglie, dnBiblioteca, dnCategoria, dnDataFinePreno, dnDataInizoFineEvento,
          dnDescrizione, dnImmagineNews, dnPostiDisponibili, dnPrenota, dnTestata, dnTitolo,
          listFigli, shareButton, testoDomanda, topBar);
    }
    // getResourceName gives the missing id's package:type/entry name, so the message identifies
    // the view without a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
