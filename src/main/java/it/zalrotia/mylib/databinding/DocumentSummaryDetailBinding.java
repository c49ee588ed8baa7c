/*
 * Gives typed references to the views of the document_summary_detail layout so that callers do not
 * have to look up each id again. Control runs from either inflate overload into bind, which looks
 * up every required id under one root and only then calls the private constructor. Each field is
 * final and is set once there, so a binding stays tied to the single view tree it was built from.
 * getRoot hands back the outer LinearLayout, which the caller adds to a screen or uses as an
 * adapter item.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DocumentSummaryDetailBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout there. It is kept private and read
   * through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null after construction because bind returns only after every
   * lookup has succeeded. Callers can therefore use these fields without null checks for the life
   * of the binding.
   */
  @NonNull
  public final TextView ddAbstract;

  @NonNull
  public final LinearLayout ddAbstractContainer;

  @NonNull
  public final TextView ddAbstractSection;

  @NonNull
  public final RecyclerView ddBiblioPrefs;

  @NonNull
  public final TextView ddCommentLabel;

  @NonNull
  public final RelativeLayout ddCommentsGroup;

  @NonNull
  public final Button ddEBook;

  @NonNull
  public final TextView ddEBookAnteprima;

  @NonNull
  public final LinearLayout ddFaParteDiGroup;

  @NonNull
  public final Button ddFaParteDiText;

  @NonNull
  public final LinearLayout ddLocsGroup;

  @NonNull
  public final TextView ddLocsLabel;

  @NonNull
  public final TextView ddMonSup;

  @NonNull
  public final TextView ddOthers;

  @NonNull
  public final RelativeLayout ddOthersContainer;

  @NonNull
  public final TextView ddPIM;

  @NonNull
  public final LinearLayout ddPuntiPrestito;

  @NonNull
  public final Button ddPuntiPrestitoButton;

  @NonNull
  public final TextView ddPuntiPrestitoLabel;

  @NonNull
  public final TextView ddReview;

  @NonNull
  public final TextView ddSchedaCat;

  @NonNull
  public final LinearLayout ddSuggVetrina;

  @NonNull
  public final TextView ddTipo;

  @NonNull
  public final TextView ddlink;

  @NonNull
  public final ImageButton ddsfx;

  @NonNull
  public final RatingBar dlRating;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final Button mlolButton;

  /**
   * Private so that instances come only from bind, which guarantees the arguments have been found
   * and are not null. The parameter order must match the argument order in bind exactly. Many
   * parameters share a type, such as TextView or LinearLayout, so a swapped pair would still
   * compile but would wire the wrong views.
   */
  private DocumentSummaryDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView ddAbstract,
      @NonNull LinearLayout ddAbstractContainer, @NonNull TextView ddAbstractSection,
      @NonNull RecyclerView ddBiblioPrefs, @NonNull TextView ddCommentLabel,
      @NonNull RelativeLayout ddCommentsGroup, @NonNull Button ddEBook,
      @NonNull TextView ddEBookAnteprima, @NonNull LinearLayout ddFaParteDiGroup,
      @NonNull Button ddFaParteDiText, @NonNull LinearLayout ddLocsGroup,
      @NonNull TextView ddLocsLabel, @NonNull TextView ddMonSup, @NonNull TextView ddOthers,
      @NonNull RelativeLayout ddOthersContainer, @NonNull TextView ddPIM,
      @NonNull LinearLayout ddPuntiPrestito, @NonNull Button ddPuntiPrestitoButton,
      @NonNull TextView ddPuntiPrestitoLabel, @NonNull TextView ddReview,
      @NonNull TextView ddSchedaCat, @NonNull LinearLayout ddSuggVetrina,
      @NonNull TextView ddTipo, @NonNull TextView ddlink, @NonNull ImageButton ddsfx,
      @NonNull RatingBar dlRating, @NonNull ImageView imageView3, @NonNull Button mlolButton) {
    this.rootView = rootView;
    this.ddAbstract = ddAbstract;
    this.ddAbstractContainer = ddAbstractContainer;
    this.ddAbstractSection = ddAbstractSection;
    this.ddBiblioPrefs = ddBiblioPrefs;
    this.ddCommentLabel = ddCommentLabel;
    this.ddCommentsGroup = ddCommentsGroup;
    this.ddEBook = ddEBook;
    this.ddEBookAnteprima = ddEBookAnteprima;
    this.ddFaParteDiGroup = ddFaParteDiGroup;
    this.ddFaParteDiText = ddFaParteDiText;
    this.ddLocsGroup = ddLocsGroup;
    this.ddLocsLabel = ddLocsLabel;
    this.ddMonSup = ddMonSup;
    this.ddOthers = ddOthers;
    this.ddOthersContainer = ddOthersContainer;
    this.ddPIM = ddPIM;
    this.ddPuntiPrestito = ddPuntiPrestito;
    this.ddPuntiPrestitoButton = ddPuntiPrestitoButton;
    this.ddPuntiPrestitoLabel = ddPuntiPrestitoLabel;
    this.ddReview = ddReview;
    this.ddSchedaCat = ddSchedaCat;
    this.ddSuggVetrina = ddSuggVetrina;
    this.ddTipo = ddTipo;
    this.ddlink = ddlink;
    this.ddsfx = ddsfx;
    this.dlRating = dlRating;
    this.imageView3 = imageView3;
    this.mlolButton = mlolButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root rather than looking it up again, so repeated calls give the same
    // instance.
    return rootView;
  }

  @NonNull
  public static DocumentSummaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Layout parameters declared on the layout's root
    // element therefore have no parent to resolve against, and the caller must attach the view
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentSummaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment even when a parent is given. The parent is used only to build
    // matching layout parameters, and adding the view is left to the explicit addView below. This
    // keeps root pointing at the inflated layout itself and not at the parent.
    View root = inflater.inflate(R.layout.document_summary_detail, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly. Passing true
    // with a null parent ends in a NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does every view lookup, so inflating and binding an existing view share one path and
    // one failure behaviour.
    return bind(root);
  }

  @NonNull
  public static DocumentSummaryDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the code after the labelled
    // block turns this id into a resource name for the error message.
    int id;
    // Each lookup assigns id first and then leaves the labelled block at the first null result.
    // Control reaches the return only when every view was found. Otherwise it falls through to the
    // exception, with id naming the first missing view in lookup order.
    missingId: {
      id = R.id.ddAbstract;
      // findViewById searches rootView and its descendants. A view with this id that sits in
      // another part of the layout, outside this tree, is not found and counts as missing.
      TextView ddAbstract = rootView.findViewById(id);
      if (ddAbstract == null) {
        break missingId;
      }

      id = R.id.ddAbstractContainer;
      LinearLayout ddAbstractContainer = rootView.findViewById(id);
      if (ddAbstractContainer == null) {
        break missingId;
      }

      id = R.id.ddAbstractSection;
      TextView ddAbstractSection = rootView.findViewById(id);
      if (ddAbstractSection == null) {
        break missingId;
      }

      id = R.id.ddBiblioPrefs;
      RecyclerView ddBiblioPrefs = rootView.findViewById(id);
      if (ddBiblioPrefs == null) {
        break missingId;
      }

      id = R.id.ddCommentLabel;
      TextView ddCommentLabel = rootView.findViewById(id);
      if (ddCommentLabel == null) {
        break missingId;
      }

      id = R.id.ddCommentsGroup;
      RelativeLayout ddCommentsGroup = rootView.findViewById(id);
      if (ddCommentsGroup == null) {
        break missingId;
      }

      id = R.id.ddEBook;
      Button ddEBook = rootView.findViewById(id);
      if (ddEBook == null) {
        break missingId;
      }

      id = R.id.ddEBookAnteprima;
      TextView ddEBookAnteprima = rootView.findViewById(id);
      if (ddEBookAnteprima == null) {
        break missingId;
      }

      id = R.id.ddFaParteDiGroup;
      LinearLayout ddFaParteDiGroup = rootView.findViewById(id);
      if (ddFaParteDiGroup == null) {
        break missingId;
      }

      id = R.id.ddFaParteDiText;
      Button ddFaParteDiText = rootView.findViewById(id);
      if (ddFaParteDiText == null) {
        break missingId;
      }

      id = R.id.ddLocsGroup;
      LinearLayout ddLocsGroup = rootView.findViewById(id);
      if (ddLocsGroup == null) {
        break missingId;
      }

      id = R.id.ddLocsLabel;
      TextView ddLocsLabel = rootView.findViewById(id);
      if (ddLocsLabel == null) {
        break missingId;
      }

      id = R.id.ddMonSup;
      TextView ddMonSup = rootView.findViewById(id);
      if (ddMonSup == null) {
        break missingId;
      }

      id = R.id.ddOthers;
      TextView ddOthers = rootView.findViewById(id);
      if (ddOthers == null) {
        break missingId;
      }

      id = R.id.ddOthersContainer;
      RelativeLayout ddOthersContainer = rootView.findViewById(id);
      if (ddOthersContainer == null) {
        break missingId;
      }

      id = R.id.ddPIM;
      TextView ddPIM = rootView.findViewById(id);
      if (ddPIM == null) {
        break missingId;
      }

      id = R.id.ddPuntiPrestito;
      LinearLayout ddPuntiPrestito = rootView.findViewById(id);
      if (ddPuntiPrestito == null) {
        break missingId;
      }

      id = R.id.ddPuntiPrestitoButton;
      Button ddPuntiPrestitoButton = rootView.findViewById(id);
      if (ddPuntiPrestitoButton == null) {
        break missingId;
      }

      id = R.id.ddPuntiPrestitoLabel;
      TextView ddPuntiPrestitoLabel = rootView.findViewById(id);
      if (ddPuntiPrestitoLabel == null) {
        break missingId;
      }

      id = R.id.ddReview;
      TextView ddReview = rootView.findViewById(id);
      if (ddReview == null) {
        break missingId;
      }

      id = R.id.ddSchedaCat;
      TextView ddSchedaCat = rootView.findViewById(id);
      if (ddSchedaCat == null) {
        break missingId;
      }

      id = R.id.ddSuggVetrina;
      LinearLayout ddSuggVetrina = rootView.findViewById(id);
      if (ddSuggVetrina == null) {
        break missingId;
      }

      id = R.id.ddTipo;
      TextView ddTipo = rootView.findViewById(id);
      if (ddTipo == null) {
        break missingId;
      }

      id = R.id.ddlink;
      TextView ddlink = rootView.findViewById(id);
      if (ddlink == null) {
        break missingId;
      }

      id = R.id.ddsfx;
      ImageButton ddsfx = rootView.findViewById(id);
      if (ddsfx == null) {
        break missingId;
      }

      id = R.id.dlRating;
      RatingBar dlRating = rootView.findViewById(id);
      if (dlRating == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      // The only lookup where the resource id name differs from the field name. Renaming the id in
      // the layout means changing it here as well.
      id = R.id.mlol_button;
      Button mlolButton = rootView.findViewById(id);
      if (mlolButton == null) {
        break missingId;
      }

      // The cast needs the root of the bound view to be a LinearLayout. Binding some other kind of
      // view that happens to contain all these ids would pass every lookup and then fail here with
      // a ClassCastException.
      return new DocumentSummaryDetailBinding((LinearLayout) rootView, ddAbstract,
          ddAbstractContainer, ddAbstractSection, ddBiblioPrefs, ddCommentLabel, ddCommentsGroup,
          ddEBook, ddEBookAnteprima, ddFaParteDiGroup, ddFaParteDiText, ddLocsGroup, ddLocsLabel,
          ddMonSup, ddOthers, ddOthersContainer, ddPIM, ddPuntiPrestito, ddPuntiPrestitoButton,
          ddPuntiPrestitoLabel, ddReview, ddSchedaCat, ddSuggVetrina, ddTipo, ddlink, ddsfx,
          dlRating, imageView3, mlolButton);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing ddPIM is
    // reported as it.zalrotia.mylib:id/ddPIM, which shows which layout element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a binding with null fields, so the
    // fields' @NonNull promise is never broken.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
