/*
 * Binds the search_result layout, a RelativeLayout root with twenty-four required children, to one
 * holder. The children include buttons such as backButton, facetButton, sortButton and
 * searchEDSButton, a SearchView and its container, the search_context label, several title views,
 * a facet RecyclerView, a ScrollView, a ListView, a NestedScrollView and consLett and
 * dettagliConsigli views. inflate creates the tree and delegates to bind, which checks each child
 * by id in alphabetical order of field name and throws on the first one absent. The holder keeps
 * only references and applies no adapters, listeners or text, so configuring the views is left to
 * its users.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class SearchResultBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind requires the inflated layout root to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout bloccoAutore;

  @NonNull
  public final TextView consLettAut;

  @NonNull
  public final TextView consLettDesc;

  @NonNull
  public final TextView consLettTit;

  @NonNull
  public final LinearLayout dettagliConsigli;

  @NonNull
  public final RelativeLayout dettagliConsigliContainer;

  @NonNull
  public final ImageButton facetButton;

  @NonNull
  public final RelativeLayout facetContainer;

  @NonNull
  public final RecyclerView facetHorList;

  @NonNull
  public final ScrollView facetHorListContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so whatever widget carries this id is accepted without a cast failure;
   * only its presence is checked.
   */
  @NonNull
  public final View layoutHR;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final RelativeLayout searchBarContainer;

  /**
   * Bound from R.id.search_context, so a missing-view message uses that underscored name rather
   * than the field name; titleClassic and titleContainer map the same way to title_classic and
   * title_container.
   */
  @NonNull
  public final TextView searchContext;

  @NonNull
  public final ImageButton searchEDSButton;

  @NonNull
  public final ImageButton sortButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleClassic;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final RelativeLayout topBar;

  private SearchResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout bloccoAutore, @NonNull TextView consLettAut,
      @NonNull TextView consLettDesc, @NonNull TextView consLettTit,
      @NonNull LinearLayout dettagliConsigli, @NonNull RelativeLayout dettagliConsigliContainer,
      @NonNull ImageButton facetButton, @NonNull RelativeLayout facetContainer,
      @NonNull RecyclerView facetHorList, @NonNull ScrollView facetHorListContainer,
      @NonNull ImageView imageView, @NonNull View layoutHR, @NonNull ListView listView,
      @NonNull NestedScrollView nestedScrollView, @NonNull SearchView searchBar,
      @NonNull RelativeLayout searchBarContainer, @NonNull TextView searchContext,
      @NonNull ImageButton searchEDSButton, @NonNull ImageButton sortButton,
      @NonNull TextView title, @NonNull TextView titleClassic,
      @NonNull RelativeLayout titleContainer, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bloccoAutore = bloccoAutore;
    this.consLettAut = consLettAut;
    this.consLettDesc = consLettDesc;
    this.consLettTit = consLettTit;
    this.dettagliConsigli = dettagliConsigli;
    this.dettagliConsigliContainer = dettagliConsigliContainer;
    this.facetButton = facetButton;
    this.facetContainer = facetContainer;
    this.facetHorList = facetHorList;
    this.facetHorListContainer = facetHorListContainer;
    this.imageView = imageView;
    this.layoutHR = layoutHR;
    this.listView = listView;
    this.nestedScrollView = nestedScrollView;
    this.searchBar = searchBar;
    this.searchBarContainer = searchBarContainer;
    this.searchContext = searchContext;
    this.searchEDSButton = searchEDSButton;
    this.sortButton = sortButton;
    this.title = title;
    this.titleClassic = titleClassic;
    this.titleContainer = titleContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root, not the parent, as the returned View, which is what
    // bind must receive; attachment follows separately.
    View root = inflater.inflate(R.layout.search_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The alphabetical order decides which id is reported: if both facetButton and topBar are
    // missing, the break happens at facetButton, and topBar, checked last, is never reached.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bloccoAutore;
      RelativeLayout bloccoAutore = rootView.findViewById(id);
      if (bloccoAutore == null) {
        break missingId;
      }

      id = R.id.consLettAut;
      TextView consLettAut = rootView.findViewById(id);
      if (consLettAut == null) {
        break missingId;
      }

      id = R.id.consLettDesc;
      TextView consLettDesc = rootView.findViewById(id);
      if (consLettDesc == null) {
        break missingId;
      }

      id = R.id.consLettTit;
      TextView consLettTit = rootView.findViewById(id);
      if (consLettTit == null) {
        break missingId;
      }

      id = R.id.dettagliConsigli;
      LinearLayout dettagliConsigli = rootView.findViewById(id);
      if (dettagliConsigli == null) {
        break missingId;
      }

      id = R.id.dettagliConsigliContainer;
      RelativeLayout dettagliConsigliContainer = rootView.findViewById(id);
      if (dettagliConsigliContainer == null) {
        break missingId;
      }

      id = R.id.facetButton;
      ImageButton facetButton = rootView.findViewById(id);
      if (facetButton == null) {
        break missingId;
      }

      id = R.id.facetContainer;
      RelativeLayout facetContainer = rootView.findViewById(id);
      if (facetContainer == null) {
        break missingId;
      }

      id = R.id.facetHorList;
      // The layout must use the androidx RecyclerView class or a subclass for this id, because the
      // generic findViewById casts at this assignment and throws ClassCastException otherwise.
      RecyclerView facetHorList = rootView.findViewById(id);
      if (facetHorList == null) {
        break missingId;
      }

      id = R.id.facetHorListContainer;
      // This is android.widget.ScrollView, while nestedScrollView is the androidx
      // NestedScrollView, which does not extend it, so swapping the two in the layout fails with
      // ClassCastException at one of these assignments.
      ScrollView facetHorListContainer = rootView.findViewById(id);
      if (facetHorListContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutHR;
      View layoutHR = rootView.findViewById(id);
      if (layoutHR == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // Declared as android.widget.SearchView; a SearchView from another library placed in the
      // layout is not assignable here and fails at this cast.
      SearchView searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      RelativeLayout searchBarContainer = rootView.findViewById(id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.search_context;
      TextView searchContext = rootView.findViewById(id);
      if (searchContext == null) {
        break missingId;
      }

      id = R.id.searchEDSButton;
      ImageButton searchEDSButton = rootView.findViewById(id);
      if (searchEDSButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      ImageButton sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_classic;
      TextView titleClassic = rootView.findViewById(id);
      if (titleClassic == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Many parameters share types such as RelativeLayout and TextView, so arguments swapped in
      // this call would still compile; their order must match the constructor's parameter list
      // exactly.
      return new SearchResultBinding((RelativeLayout) rootView, backButton, bloccoAutore,
          consLettAut, consLettDesc, consLettTit, dettagliConsigli, dettagliConsigliContainer,
          facetButton, facetContainer, facetHorList, facetHorListContainer, imageView, layoutHR,
          listView, nestedScrollView, searchBar, searchBarContainer, searchContext, searchEDSButton,
          sortButton, title, titleClassic, titleContainer, topBar);
    }
    // Builds a message like "Missing required view with ID: <package>:id/title_classic" from the
    // id left set at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
