/*
 * Gives typed access to the views of the document_inventory layout, a LinearLayout root holding a
 * RecyclerView, a Button and other widgets. inflate builds the tree and delegates to bind, which
 * finds six required views by id in a fixed order and fails on the first one absent. Nothing here
 * carries nullability annotations, but bind never returns null: it either returns a complete
 * binding or throws.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DocumentInventoryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout that bind casts
   * rootView to.
   */
  private final LinearLayout rootView;

  public final ImageButton backButton;

  public final RecyclerView ddInventoryList;

  public final RelativeLayout puntiPrestito;

  public final Button richiestaPuntoPrestito;

  public final TextView suggInsert;

  public final TextView testoPuntoPrestito;

  private DocumentInventoryBinding(LinearLayout rootView, ImageButton backButton,
      RecyclerView ddInventoryList, RelativeLayout puntiPrestito,
      Button richiestaPuntoPrestito, TextView suggInsert, TextView testoPuntoPrestito) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ddInventoryList = ddInventoryList;
    this.puntiPrestito = puntiPrestito;
    this.richiestaPuntoPrestito = richiestaPuntoPrestito;
    this.suggInsert = suggInsert;
    this.testoPuntoPrestito = testoPuntoPrestito;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DocumentInventoryBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static DocumentInventoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the returned view as the layout root; the parent, if any, only supplies
    // layout parameters until addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.document_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DocumentInventoryBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it pointing at the missing view;
      // lookups run top to bottom, so only the first missing view is reported.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ddInventoryList;
      RecyclerView ddInventoryList = rootView.findViewById(id);
      if (ddInventoryList == null) {
        break missingId;
      }

      id = R.id.puntiPrestito;
      RelativeLayout puntiPrestito = rootView.findViewById(id);
      if (puntiPrestito == null) {
        break missingId;
      }

      id = R.id.richiestaPuntoPrestito;
      Button richiestaPuntoPrestito = rootView.findViewById(id);
      if (richiestaPuntoPrestito == null) {
        break missingId;
      }

      id = R.id.suggInsert;
      TextView suggInsert = rootView.findViewById(id);
      if (suggInsert == null) {
        break missingId;
      }

      id = R.id.testoPuntoPrestito;
      TextView testoPuntoPrestito = rootView.findViewById(id);
      if (testoPuntoPrestito == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a LinearLayout, even when
      // every child was found.
      return new DocumentInventoryBinding((LinearLayout) rootView, backButton, ddInventoryList,
          puntiPrestito, richiestaPuntoPrestito, suggInsert, testoPuntoPrestito);
    }
    // Turns the numeric id into its package:type/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
