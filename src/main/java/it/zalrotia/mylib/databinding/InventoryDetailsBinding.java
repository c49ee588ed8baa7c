/*
 * Wraps the inventory_details layout, whose root is a LinearLayout holding the ImageButtons
 * backButton and goToLocs, the ListView listInventory, the TextView nomeBiblio and the
 * RelativeLayout topBar. inflate turns the layout into a view tree and passes it to bind. bind
 * looks up the five children by id and either builds the binding or throws, naming the first one
 * that is absent. getRoot returns the root typed as a LinearLayout rather than a plain View.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class InventoryDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton goToLocs;

  @NonNull
  public final ListView listInventory;

  /**
   * Looked up through R.id.nome_biblio, so the field name and the id differ; renaming one does not
   * rename the other.
   */
  @NonNull
  public final TextView nomeBiblio;

  @NonNull
  public final RelativeLayout topBar;

  private InventoryDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton goToLocs,
      @NonNull ListView listInventory, @NonNull TextView nomeBiblio,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.goToLocs = goToLocs;
    this.listInventory = listInventory;
    this.nomeBiblio = nomeBiblio;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind casts this root to LinearLayout, so the layout's top element must be one.
    View root = inflater.inflate(R.layout.inventory_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.goToLocs;
      ImageButton goToLocs = rootView.findViewById(id);
      if (goToLocs == null) {
        break missingId;
      }

      id = R.id.listInventory;
      ListView listInventory = rootView.findViewById(id);
      if (listInventory == null) {
        break missingId;
      }

      // The id uses the layout's underscore spelling, not the field's camel-case name.
      id = R.id.nome_biblio;
      TextView nomeBiblio = rootView.findViewById(id);
      if (nomeBiblio == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all five children were found, in the order backButton, goToLocs,
      // listInventory, nomeBiblio, topBar.
      return new InventoryDetailsBinding((LinearLayout) rootView, backButton, goToLocs,
          listInventory, nomeBiblio, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
