/*
 * Holds direct references to the views of the localization_detail_news layout so callers reach
 * them without repeated lookups. The two inflate methods build the view tree from the layout
 * resource and hand it to bind. bind looks up each of the twenty-four child views by id in a fixed
 * order, then passes them with the root to the private constructor. A view absent from the tree
 * makes bind throw instead of returning a partial object, so every public field of an existing
 * instance is non-null. The root must be a LinearLayout, and getRoot returns that same view.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LocalizationDetailNewsBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor and is the very view found in the tree,
   * so changes made through it act on the shown layout.
   */
  @NonNull
  public final TextView apertura;

  @NonNull
  public final LinearLayout aperturaContainer;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView buttonFB;

  @NonNull
  public final ImageView buttonIG;

  @NonNull
  public final ImageView buttonTW;

  @NonNull
  public final ImageView buttonYT;

  @NonNull
  public final TextView inQuestoMomento;

  @NonNull
  public final TextView locDs;

  @NonNull
  public final TextView locEMail;

  @NonNull
  public final WebView locHTML;

  @NonNull
  public final ImageView locImage;

  @NonNull
  public final TextView locIndirizzo;

  @NonNull
  public final TextView locLink;

  @NonNull
  public final ImageButton locMap;

  @NonNull
  public final TextView locPreno;

  @NonNull
  public final TextView locTelefono;

  @NonNull
  public final TextView locUrl1;

  @NonNull
  public final LinearLayout localizationGroup;

  @NonNull
  public final TextView locdest;

  /**
   * Only the container's reference is kept; the binding adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView newsBoxBib;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final RelativeLayout showCaseContainer;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * argument order must match the call in bind, since many parameters share a type and a swapped
   * pair would still compile.
   */
  private LocalizationDetailNewsBinding(@NonNull LinearLayout rootView, @NonNull TextView apertura,
      @NonNull LinearLayout aperturaContainer, @NonNull ImageButton backButton,
      @NonNull ImageView buttonFB, @NonNull ImageView buttonIG, @NonNull ImageView buttonTW,
      @NonNull ImageView buttonYT, @NonNull TextView inQuestoMomento, @NonNull TextView locDs,
      @NonNull TextView locEMail, @NonNull WebView locHTML, @NonNull ImageView locImage,
      @NonNull TextView locIndirizzo, @NonNull TextView locLink, @NonNull ImageButton locMap,
      @NonNull TextView locPreno, @NonNull TextView locTelefono, @NonNull TextView locUrl1,
      @NonNull LinearLayout localizationGroup, @NonNull TextView locdest,
      @NonNull FragmentContainerView newsBoxBib, @NonNull ImageButton shareButton,
      @NonNull RelativeLayout showCaseContainer, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.apertura = apertura;
    this.aperturaContainer = aperturaContainer;
    this.backButton = backButton;
    this.buttonFB = buttonFB;
    this.buttonIG = buttonIG;
    this.buttonTW = buttonTW;
    this.buttonYT = buttonYT;
    this.inQuestoMomento = inQuestoMomento;
    this.locDs = locDs;
    this.locEMail = locEMail;
    this.locHTML = locHTML;
    this.locImage = locImage;
    this.locIndirizzo = locIndirizzo;
    this.locLink = locLink;
    this.locMap = locMap;
    this.locPreno = locPreno;
    this.locTelefono = locTelefono;
    this.locUrl1 = locUrl1;
    this.localizationGroup = localizationGroup;
    this.locdest = locdest;
    this.newsBoxBib = newsBoxBib;
    this.shareButton = shareButton;
    this.showCaseContainer = showCaseContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static LocalizationDetailNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationDetailNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // left to the next step, so root is the layout's own root view, which bind expects.
    View root = inflater.inflate(R.layout.localization_detail_news, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree, even one inflated elsewhere, as long as its root is a LinearLayout
   * holding all twenty-four ids. findViewById searches rootView and its descendants, so if an id
   * appears twice, the first match found is bound.
   */
  @NonNull
  public static LocalizationDetailNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup, so at a break it still names the failing view and later views
    // are not searched. Example: if apertura and aperturaContainer are found but backButton is
    // not, id equals R.id.backButton at the break and the message names backButton.
    missingId: {
      id = R.id.apertura;
      // The result is cast to the declared type on assignment; if the layout gives this id to a
      // view of another type, a ClassCastException is thrown here instead of the exception below.
      TextView apertura = rootView.findViewById(id);
      if (apertura == null) {
        break missingId;
      }

      id = R.id.aperturaContainer;
      LinearLayout aperturaContainer = rootView.findViewById(id);
      if (aperturaContainer == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonFB;
      ImageView buttonFB = rootView.findViewById(id);
      if (buttonFB == null) {
        break missingId;
      }

      id = R.id.buttonIG;
      ImageView buttonIG = rootView.findViewById(id);
      if (buttonIG == null) {
        break missingId;
      }

      id = R.id.buttonTW;
      ImageView buttonTW = rootView.findViewById(id);
      if (buttonTW == null) {
        break missingId;
      }

      id = R.id.buttonYT;
      ImageView buttonYT = rootView.findViewById(id);
      if (buttonYT == null) {
        break missingId;
      }

      id = R.id.in_questo_momento;
      TextView inQuestoMomento = rootView.findViewById(id);
      if (inQuestoMomento == null) {
        break missingId;
      }

      id = R.id.locDs;
      TextView locDs = rootView.findViewById(id);
      if (locDs == null) {
        break missingId;
      }

      id = R.id.locEMail;
      TextView locEMail = rootView.findViewById(id);
      if (locEMail == null) {
        break missingId;
      }

      id = R.id.locHTML;
      WebView locHTML = rootView.findViewById(id);
      if (locHTML == null) {
        break missingId;
      }

      id = R.id.locImage;
      ImageView locImage = rootView.findViewById(id);
      if (locImage == null) {
        break missingId;
      }

      id = R.id.locIndirizzo;
      TextView locIndirizzo = rootView.findViewById(id);
      if (locIndirizzo == null) {
        break missingId;
      }

      id = R.id.locLink;
      TextView locLink = rootView.findViewById(id);
      if (locLink == null) {
        break missingId;
      }

      id = R.id.locMap;
      ImageButton locMap = rootView.findViewById(id);
      if (locMap == null) {
        break missingId;
      }

      id = R.id.locPreno;
      TextView locPreno = rootView.findViewById(id);
      if (locPreno == null) {
        break missingId;
      }

      id = R.id.locTelefono;
      TextView locTelefono = rootView.findViewById(id);
      if (locTelefono == null) {
        break missingId;
      }

      id = R.id.locUrl1;
      TextView locUrl1 = rootView.findViewById(id);
      if (locUrl1 == null) {
        break missingId;
      }

      id = R.id.localizationGroup;
      LinearLayout localizationGroup = rootView.findViewById(id);
      if (localizationGroup == null) {
        break missingId;
      }

      id = R.id.locdest;
      TextView locdest = rootView.findViewById(id);
      if (locdest == null) {
        break missingId;
      }

      id = R.id.newsBoxBib;
      FragmentContainerView newsBoxBib = rootView.findViewById(id);
      if (newsBoxBib == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.showCaseContainer;
      RelativeLayout showCaseContainer = rootView.findViewById(id);
      if (showCaseContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new LocalizationDetailNewsBinding((LinearLayout) rootView, apertura, aperturaContainer,
          backButton, buttonFB, buttonIG, buttonTW, buttonYT, inQuestoMomento, locDs, locEMail,
          locHTML, locImage, locIndirizzo, locLink, locMap, locPreno, locTelefono, locUrl1,
          localizationGroup, locdest, newsBoxBib, shareButton, showCaseContainer, topBar);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry name, so the
    // message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding at all, only this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
