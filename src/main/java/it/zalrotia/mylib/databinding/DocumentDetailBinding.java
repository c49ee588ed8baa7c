/*
 * Binds the document_detail layout, a RelativeLayout root with thirteen required children: seven
 * TextViews, three ImageViews, one StarSwitch and two LinearLayouts. The inflate overloads create
 * the tree and pass its root to bind, which resolves the ids in the order the fields are declared
 * and either returns a fully populated binding or throws at the first absent one. Every field is
 * final and non-null once constructed, so callers read views through the binding rather than
 * searching the tree again.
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
import it.zalrotia.mylib.view.StarSwitch;

public final class DocumentDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dlAuthor;

  @NonNull
  public final ImageView dlCover;

  @NonNull
  public final TextView dlDate;

  @NonNull
  public final TextView dlGenere;

  @NonNull
  public final ImageView dlPrefLoc;

  @NonNull
  public final TextView dlPublisher;

  @NonNull
  public final TextView dlReturnDate;

  /**
   * Typed as StarSwitch, so the layout's dlStar view must be a StarSwitch or a subclass, otherwise
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final StarSwitch dlStar;

  @NonNull
  public final ImageView dlStarMulti;

  @NonNull
  public final TextView dlTDoc;

  @NonNull
  public final TextView dlTitle;

  @NonNull
  public final LinearLayout mainBlock;

  @NonNull
  public final LinearLayout starContainer;

  /**
   * Takes the root plus all thirteen views in the same order bind finds them; keeping the argument
   * order in step with bind matters because neighbouring parameters share types, e.g. swapping
   * dlDate and dlGenere would still compile.
   */
  private DocumentDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView dlAuthor,
      @NonNull ImageView dlCover, @NonNull TextView dlDate, @NonNull TextView dlGenere,
      @NonNull ImageView dlPrefLoc, @NonNull TextView dlPublisher, @NonNull TextView dlReturnDate,
      @NonNull StarSwitch dlStar, @NonNull ImageView dlStarMulti, @NonNull TextView dlTDoc,
      @NonNull TextView dlTitle, @NonNull LinearLayout mainBlock,
      @NonNull LinearLayout starContainer) {
    this.rootView = rootView;
    this.dlAuthor = dlAuthor;
    this.dlCover = dlCover;
    this.dlDate = dlDate;
    this.dlGenere = dlGenere;
    this.dlPrefLoc = dlPrefLoc;
    this.dlPublisher = dlPublisher;
    this.dlReturnDate = dlReturnDate;
    this.dlStar = dlStar;
    this.dlStarMulti = dlStarMulti;
    this.dlTDoc = dlTDoc;
    this.dlTitle = dlTitle;
    this.mainBlock = mainBlock;
    this.starContainer = starContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated whole before any lookup, so a missing id surfaces only when bind runs
    // on the finished tree.
    View root = inflater.inflate(R.layout.document_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Each step writes id before searching, which is what lets the code after the labeled block
      // report the right name; a new required view has to follow the same pattern and be added to
      // the constructor call.
      id = R.id.dlAuthor;
      TextView dlAuthor = rootView.findViewById(id);
      if (dlAuthor == null) {
        break missingId;
      }

      id = R.id.dlCover;
      ImageView dlCover = rootView.findViewById(id);
      if (dlCover == null) {
        break missingId;
      }

      id = R.id.dlDate;
      TextView dlDate = rootView.findViewById(id);
      if (dlDate == null) {
        break missingId;
      }

      id = R.id.dlGenere;
      TextView dlGenere = rootView.findViewById(id);
      if (dlGenere == null) {
        break missingId;
      }

      id = R.id.dlPrefLoc;
      ImageView dlPrefLoc = rootView.findViewById(id);
      if (dlPrefLoc == null) {
        break missingId;
      }

      id = R.id.dlPublisher;
      TextView dlPublisher = rootView.findViewById(id);
      if (dlPublisher == null) {
        break missingId;
      }

      id = R.id.dlReturnDate;
      TextView dlReturnDate = rootView.findViewById(id);
      if (dlReturnDate == null) {
        break missingId;
      }

      id = R.id.dlStar;
      StarSwitch dlStar = rootView.findViewById(id);
      if (dlStar == null) {
        break missingId;
      }

      id = R.id.dlStarMulti;
      ImageView dlStarMulti = rootView.findViewById(id);
      if (dlStarMulti == null) {
        break missingId;
      }

      id = R.id.dlTDoc;
      TextView dlTDoc = rootView.findViewById(id);
      if (dlTDoc == null) {
        break missingId;
      }

      id = R.id.dlTitle;
      TextView dlTitle = rootView.findViewById(id);
      if (dlTitle == null) {
        break missingId;
      }

      id = R.id.mainBlock;
      LinearLayout mainBlock = rootView.findViewById(id);
      if (mainBlock == null) {
        break missingId;
      }

      id = R.id.starContainer;
      LinearLayout starContainer = rootView.findViewById(id);
      if (starContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the root cast is the last check
      // and throws ClassCastException for a root that is not a RelativeLayout.
      return new DocumentDetailBinding((RelativeLayout) rootView, dlAuthor, dlCover, dlDate,
          dlGenere, dlPrefLoc, dlPublisher, dlReturnDate, dlStar, dlStarMulti, dlTDoc, dlTitle,
          mainBlock, starContainer);
    }
    // For example, if only dlReturnDate is missing, the first six lookups succeed, id is left at
    // R.id.dlReturnDate, and the message ends in id/dlReturnDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
