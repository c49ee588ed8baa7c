/*
 * Binds the ftf_list_item layout to typed fields: its RelativeLayout root, also exposed as
 * rootTFTItem, plus an EditText, a Button, the LinearLayouts ftfInSearchContainer and fth, the
 * ImageView starBib0 and four TextViews. Inflation always ends in bind, which resolves nine
 * children by id and stops at the first one not found; the instance it builds carries no other
 * state.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class FtfListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextFTFInSearch;

  @NonNull
  public final Button ftfInSearchButton;

  @NonNull
  public final LinearLayout ftfInSearchContainer;

  @NonNull
  public final LinearLayout fth;

  @NonNull
  public final TextView nstd;

  @NonNull
  public final RelativeLayout rootTFTItem;

  @NonNull
  public final ImageView starBib0;

  @NonNull
  public final TextView subjects;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * Both rootView and rootTFTItem receive the same object from bind, so getRoot and rootTFTItem
   * are interchangeable.
   */
  private FtfListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextFTFInSearch, @NonNull Button ftfInSearchButton,
      @NonNull LinearLayout ftfInSearchContainer, @NonNull LinearLayout fth,
      @NonNull TextView nstd, @NonNull RelativeLayout rootTFTItem, @NonNull ImageView starBib0,
      @NonNull TextView subjects, @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.editTextFTFInSearch = editTextFTFInSearch;
    this.ftfInSearchButton = ftfInSearchButton;
    this.ftfInSearchContainer = ftfInSearchContainer;
    this.fth = fth;
    this.nstd = nstd;
    this.rootTFTItem = rootTFTItem;
    this.starBib0 = starBib0;
    this.subjects = subjects;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtfListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtfListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root that bind expects; attaching
    // happens afterwards via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ftf_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtfListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first so that a break from this labeled block leaves the failing id for
    // the error message.
    missingId: {
      id = R.id.editTextFTFInSearch;
      EditText editTextFTFInSearch = rootView.findViewById(id);
      if (editTextFTFInSearch == null) {
        break missingId;
      }

      id = R.id.ftfInSearchButton;
      Button ftfInSearchButton = rootView.findViewById(id);
      if (ftfInSearchButton == null) {
        break missingId;
      }

      id = R.id.ftfInSearchContainer;
      LinearLayout ftfInSearchContainer = rootView.findViewById(id);
      if (ftfInSearchContainer == null) {
        break missingId;
      }

      id = R.id.fth;
      LinearLayout fth = rootView.findViewById(id);
      if (fth == null) {
        break missingId;
      }

      id = R.id.nstd;
      TextView nstd = rootView.findViewById(id);
      if (nstd == null) {
        break missingId;
      }

      // rootTFTItem is the root, not a child, so it needs no lookup; because the cast sits between
      // lookups, a root that is not a RelativeLayout throws ClassCastException only if the first
      // five children exist.
      RelativeLayout rootTFTItem = (RelativeLayout) rootView;

      id = R.id.starBib0;
      ImageView starBib0 = rootView.findViewById(id);
      if (starBib0 == null) {
        break missingId;
      }

      id = R.id.subjects;
      TextView subjects = rootView.findViewById(id);
      if (subjects == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      return new FtfListItemBinding((RelativeLayout) rootView, editTextFTFInSearch,
          ftfInSearchButton, ftfInSearchContainer, fth, nstd, rootTFTItem, starBib0, subjects,
          title, type);
    }
    // For example, if title is absent but every view looked up before it is present, id equals
    // R.id.title here and getResourceName turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
