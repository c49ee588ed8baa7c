/*
 * Binds the nav_header_ahome layout's app name text, account and login text views and drawer image
 * to typed, non-null fields. Both inflate overloads build the tree from R.layout.nav_header_ahome
 * and pass its root to bind. bind resolves each id under that root in order and either returns a
 * complete instance or throws naming the first id it could not find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class NavHeaderAhomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.app_name. The fields here use camelCase while the ids use underscores, so
   * renaming an id in the layout means changing the R.id reference in bind as well.
   */
  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView drawerAccount;

  @NonNull
  public final ImageView drawerImage;

  @NonNull
  public final TextView drawerLogin;

  private NavHeaderAhomeBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
      @NonNull TextView drawerAccount, @NonNull ImageView drawerImage,
      @NonNull TextView drawerLogin) {
    this.rootView = rootView;
    this.appName = appName;
    this.drawerAccount = drawerAccount;
    this.drawerImage = drawerImage;
    this.drawerLogin = drawerLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderAhomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attaching is a separate addView, so a
   * true attachToParent needs a non-null parent.
   */
  @NonNull
  public static NavHeaderAhomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header_ahome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderAhomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // The lookup order is app_name, drawer_account, drawer_image, drawer_login. If drawer_account
    // and drawer_login are both absent, only drawer_account is reported.
    missingId: {
      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.drawer_account;
      TextView drawerAccount = rootView.findViewById(id);
      if (drawerAccount == null) {
        break missingId;
      }

      id = R.id.drawer_image;
      ImageView drawerImage = rootView.findViewById(id);
      if (drawerImage == null) {
        break missingId;
      }

      id = R.id.drawer_login;
      TextView drawerLogin = rootView.findViewById(id);
      if (drawerLogin == null) {
        break missingId;
      }

      // The root view must be a LinearLayout; otherwise this cast throws ClassCastException even
      // though all four lookups succeeded.
      return new NavHeaderAhomeBinding((LinearLayout) rootView, appName, drawerAccount,
          drawerImage, drawerLogin);
    }
    // The exception message carries the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
