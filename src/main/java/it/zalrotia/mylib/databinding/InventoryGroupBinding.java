/*
 * Wraps the inventory_group layout, a RelativeLayout root with the ImageViews groupDispo and
 * invArrowright and the TextView groupDs. inflate creates the tree and passes it to bind, which
 * finds those three children by id; the root itself is also exposed as groupRoot. Any child not
 * found stops bind with an exception naming the id.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class InventoryGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView groupDispo;

  @NonNull
  public final TextView groupDs;

  /**
   * Refers to the same object as rootView, so callers can also reach the root under this name.
   */
  @NonNull
  public final RelativeLayout groupRoot;

  @NonNull
  public final ImageView invArrowright;

  private InventoryGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView groupDispo,
      @NonNull TextView groupDs, @NonNull RelativeLayout groupRoot,
      @NonNull ImageView invArrowright) {
    this.rootView = rootView;
    this.groupDispo = groupDispo;
    this.groupDs = groupDs;
    this.groupRoot = groupRoot;
    this.invArrowright = invArrowright;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inventory_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.groupDispo;
      ImageView groupDispo = rootView.findViewById(id);
      if (groupDispo == null) {
        break missingId;
      }

      id = R.id.groupDs;
      TextView groupDs = rootView.findViewById(id);
      if (groupDs == null) {
        break missingId;
      }

      // The root needs no lookup, so id is left unchanged and this step can never trigger the
      // missing-view exception; only the cast can fail.
      RelativeLayout groupRoot = (RelativeLayout) rootView;

      // Found through R.id.inv_arrowright, whose spelling differs from the field name.
      id = R.id.inv_arrowright;
      ImageView invArrowright = rootView.findViewById(id);
      if (invArrowright == null) {
        break missingId;
      }

      return new InventoryGroupBinding((RelativeLayout) rootView, groupDispo, groupDs, groupRoot,
          invArrowright);
    }
    // At this point id names the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
