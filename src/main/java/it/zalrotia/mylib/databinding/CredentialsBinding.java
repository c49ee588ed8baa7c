/*
 * Holds the views of the credentials layout in one object: cancel and ok buttons plus username and
 * password text fields under a LinearLayout root. inflate loads the layout and passes it to bind,
 * which finds the four children by id. bind returns an instance only when all four are present,
 * otherwise it throws a NullPointerException naming the first id it could not find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class CredentialsBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a tree with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button ok;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  private CredentialsBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button ok, @NonNull EditText password, @NonNull EditText username) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Buttons are checked before the text fields, in field order. With cancel and password both
    // absent, only cancel is reported.
    missingId: {
      id = R.id.cancel;
      Button cancel = (Button) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = (EditText) rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = (EditText) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      return new CredentialsBinding((LinearLayout) rootView, cancel, ok, password, username);
    }
    // Reached only through a break, with id holding the lookup that returned null; getResourceName
    // gives its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
