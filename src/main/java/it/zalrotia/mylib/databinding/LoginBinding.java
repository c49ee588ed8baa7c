/*
 * Binds the login layout, whose root is a RelativeLayout. bind looks up eight child views by id in
 * a fixed order. It does not look up the page field; page is the root view itself, so page and
 * getRoot return the same object. Like the other bindings, bind throws on the first missing view,
 * so every field of a returned instance is non-null.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button help;

  @NonNull
  public final TextView labelPassword;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final Button login;

  @NonNull
  public final RelativeLayout page;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  /**
   * rootView and page are separate parameters, but bind passes the same view for both.
   */
  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextView forgotPassword, @NonNull Button help, @NonNull TextView labelPassword,
      @NonNull TextView labelUsername, @NonNull Button login, @NonNull RelativeLayout page,
      @NonNull EditText password, @NonNull EditText username) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.forgotPassword = forgotPassword;
    this.help = help;
    this.labelPassword = labelPassword;
    this.labelUsername = labelUsername;
    this.login = login;
    this.page = page;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens below, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if every view through login is found but password is not, id is R.id.password at
    // the break, username is not searched and the message names password.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = rootView.findViewById(id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.help;
      Button help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      id = R.id.label_password;
      TextView labelPassword = rootView.findViewById(id);
      if (labelPassword == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = rootView.findViewById(id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      // No lookup or null check here: the root serves as page, so it cannot be missing. The cast
      // runs before password and username are searched, so a root that is not a RelativeLayout
      // throws ClassCastException first.
      RelativeLayout page = (RelativeLayout) rootView;

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the root and once as page.
      return new LoginBinding((RelativeLayout) rootView, cancel, forgotPassword, help, labelPassword,
          labelUsername, login, page, password, username);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
