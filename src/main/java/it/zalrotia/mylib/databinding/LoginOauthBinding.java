/*
 * Binds the views of the login_oauth layout to typed, non-null fields, so callers reach the back
 * button, two text views, the top bar and the WebView without repeated lookups. Both inflate
 * overloads build the tree from R.layout.login_oauth and hand its root to bind. bind looks up each
 * required id under that root and either returns a fully populated instance or throws. The
 * constructor is private and called only from bind, so every field is set once and never holds
 * null.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LoginOauthBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as RelativeLayout rather than
   * as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titoloLogin;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView urlLogin;

  @NonNull
  public final WebView webviewLogin;

  private LoginOauthBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView titoloLogin, @NonNull RelativeLayout topBar, @NonNull TextView urlLogin,
      @NonNull WebView webviewLogin) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titoloLogin = titoloLogin;
    this.topBar = topBar;
    this.urlLogin = urlLogin;
    this.webviewLogin = webviewLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params for, so the root's
   * layout_* attributes are not applied and nothing is attached.
   */
  @NonNull
  public static LoginOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is passed to the inflater only so it can generate the root's layout params;
   * attaching is done afterwards by addView. A true attachToParent therefore needs a non-null
   * parent.
   */
  @NonNull
  public static LoginOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_oauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first failure. If both titoloLogin and urlLogin
   * are absent, the exception names titoloLogin and urlLogin is never searched.
   */
  @NonNull
  public static LoginOauthBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titoloLogin;
      TextView titoloLogin = rootView.findViewById(id);
      if (titoloLogin == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.urlLogin;
      TextView urlLogin = rootView.findViewById(id);
      if (urlLogin == null) {
        break missingId;
      }

      id = R.id.webviewLogin;
      WebView webviewLogin = rootView.findViewById(id);
      if (webviewLogin == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout. Any other root type raises
      // ClassCastException here, after all five lookups have succeeded.
      return new LoginOauthBinding((RelativeLayout) rootView, backButton, titoloLogin, topBar,
          urlLogin, webviewLogin);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
