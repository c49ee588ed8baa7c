/*
 * Binds the change_password layout's views to typed fields through the same path. inflate builds
 * the tree and passes its root to bind, which looks up each of the eight required ids. The binding
 * is built only when all eight are found, otherwise bind throws. The object keeps only references,
 * so it shares the lifetime of the inflated views.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * getRoot() is typed as LinearLayout because bind casts the root to that type; a layout with
 * another root type cannot be bound by this class.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText controlPhrase;

  @NonNull
  public final EditText controlPhraseAnswer;

  @NonNull
  public final EditText newPw;

  @NonNull
  public final EditText newPwConfirm;

  @NonNull
  public final EditText oldPw;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button button2, @NonNull EditText controlPhrase,
      @NonNull EditText controlPhraseAnswer, @NonNull EditText newPw,
      @NonNull EditText newPwConfirm, @NonNull EditText oldPw, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.button2 = button2;
    this.controlPhrase = controlPhrase;
    this.controlPhraseAnswer = controlPhraseAnswer;
    this.newPw = newPw;
    this.newPwConfirm = newPwConfirm;
    this.oldPw = oldPw;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; any attaching is done by
    // hand on the next lines.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order backButton, button2, controlPhrase, controlPhraseAnswer, newPw,
    // newPwConfirm, oldPw, topBar, so with both newPw and oldPw absent the error names newPw.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.controlPhrase;
      EditText controlPhrase = rootView.findViewById(id);
      if (controlPhrase == null) {
        break missingId;
      }

      id = R.id.controlPhraseAnswer;
      EditText controlPhraseAnswer = rootView.findViewById(id);
      if (controlPhraseAnswer == null) {
        break missingId;
      }

      id = R.id.newPw;
      EditText newPw = rootView.findViewById(id);
      if (newPw == null) {
        break missingId;
      }

      id = R.id.newPwConfirm;
      EditText newPwConfirm = rootView.findViewById(id);
      if (newPwConfirm == null) {
        break missingId;
      }

      id = R.id.oldPw;
      EditText oldPw = rootView.findViewById(id);
      if (oldPw == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all eight views are found; a root of another type
      // throws a ClassCastException here instead of the missing-view error.
      return new ChangePasswordBinding((LinearLayout) rootView, backButton, button2,
          controlPhrase, controlPhraseAnswer, newPw, newPwConfirm, oldPw, topBar);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
