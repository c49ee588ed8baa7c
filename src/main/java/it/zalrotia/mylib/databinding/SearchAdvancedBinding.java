/*
 * Binds the search_advanced layout, whose root is a LinearLayout, to a holder of fifteen typed
 * child views. These are backButton and confirmButton, the maxRes EditText with its maxResAdd and
 * maxResSub buttons, preferiteBtn, the preferite radio buttons and their group, four sort radio
 * buttons, titleBiblio and topBar. inflate builds the tree and passes it to bind, which fetches
 * each child by id and stops at the first one that is absent. Callers use the public fields
 * directly; the class keeps no other state and sets nothing on the views.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class SearchAdvancedBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the inflated view to LinearLayout, so a layout
   * with a different root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton confirmButton;

  @NonNull
  public final EditText maxRes;

  @NonNull
  public final ImageButton maxResAdd;

  @NonNull
  public final ImageButton maxResSub;

  @NonNull
  public final TextView preferiteBtn;

  @NonNull
  public final RadioButton preferiteEvidenzia;

  @NonNull
  public final RadioGroup preferiteGroup;

  @NonNull
  public final RadioButton preferiteRicerca;

  @NonNull
  public final RadioButton sortAnno;

  @NonNull
  public final RadioButton sortAutore;

  @NonNull
  public final RadioButton sortRanking;

  @NonNull
  public final RadioButton sortTitolo;

  @NonNull
  public final TextView titleBiblio;

  @NonNull
  public final RelativeLayout topBar;

  private SearchAdvancedBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton confirmButton, @NonNull EditText maxRes,
      @NonNull ImageButton maxResAdd, @NonNull ImageButton maxResSub,
      @NonNull TextView preferiteBtn, @NonNull RadioButton preferiteEvidenzia,
      @NonNull RadioGroup preferiteGroup, @NonNull RadioButton preferiteRicerca,
      @NonNull RadioButton sortAnno, @NonNull RadioButton sortAutore,
      @NonNull RadioButton sortRanking, @NonNull RadioButton sortTitolo,
      @NonNull TextView titleBiblio, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.maxRes = maxRes;
    this.maxResAdd = maxResAdd;
    this.maxResSub = maxResSub;
    this.preferiteBtn = preferiteBtn;
    this.preferiteEvidenzia = preferiteEvidenzia;
    this.preferiteGroup = preferiteGroup;
    this.preferiteRicerca = preferiteRicerca;
    this.sortAnno = sortAnno;
    this.sortAutore = sortAutore;
    this.sortRanking = sortRanking;
    this.sortTitolo = sortTitolo;
    this.titleBiblio = titleBiblio;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree whose root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_advanced, parent, false);
    // Adding by hand keeps the inflated root as the value passed to bind; with attachToParent
    // true, a null parent cannot be used here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAdvancedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of field name, which decides the reported id when several
    // are missing: with both maxResSub and topBar absent, the break happens at maxResSub and
    // topBar is never searched.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.maxRes;
      // findViewById is generic, so the cast to EditText happens at this assignment; a view with
      // this id of an unrelated type throws ClassCastException instead of reaching the
      // missing-view exception.
      EditText maxRes = rootView.findViewById(id);
      if (maxRes == null) {
        break missingId;
      }

      id = R.id.maxResAdd;
      ImageButton maxResAdd = rootView.findViewById(id);
      if (maxResAdd == null) {
        break missingId;
      }

      id = R.id.maxResSub;
      ImageButton maxResSub = rootView.findViewById(id);
      if (maxResSub == null) {
        break missingId;
      }

      id = R.id.preferiteBtn;
      // Declared as TextView, so any TextView subclass in the layout satisfies this slot.
      TextView preferiteBtn = rootView.findViewById(id);
      if (preferiteBtn == null) {
        break missingId;
      }

      id = R.id.preferiteEvidenzia;
      RadioButton preferiteEvidenzia = rootView.findViewById(id);
      if (preferiteEvidenzia == null) {
        break missingId;
      }

      id = R.id.preferiteGroup;
      // The radio buttons are looked up on their own, separately from this group; bind does not
      // check which group holds them.
      RadioGroup preferiteGroup = rootView.findViewById(id);
      if (preferiteGroup == null) {
        break missingId;
      }

      id = R.id.preferiteRicerca;
      RadioButton preferiteRicerca = rootView.findViewById(id);
      if (preferiteRicerca == null) {
        break missingId;
      }

      id = R.id.sortAnno;
      RadioButton sortAnno = rootView.findViewById(id);
      if (sortAnno == null) {
        break missingId;
      }

      id = R.id.sortAutore;
      RadioButton sortAutore = rootView.findViewById(id);
      if (sortAutore == null) {
        break missingId;
      }

      id = R.id.sortRanking;
      RadioButton sortRanking = rootView.findViewById(id);
      if (sortRanking == null) {
        break missingId;
      }

      id = R.id.sortTitolo;
      RadioButton sortTitolo = rootView.findViewById(id);
      if (sortTitolo == null) {
        break missingId;
      }

      id = R.id.titleBiblio;
      TextView titleBiblio = rootView.findViewById(id);
      if (titleBiblio == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new SearchAdvancedBinding((LinearLayout) rootView, backButton, confirmButton, maxRes,
          maxResAdd, maxResSub, preferiteBtn, preferiteEvidenzia, preferiteGroup, preferiteRicerca,
          sortAnno, sortAutore, sortRanking, sortTitolo, titleBiblio, topBar);
    }
    // id still holds the last id assigned before the break, and it is turned into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
