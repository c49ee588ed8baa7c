/*
 * Gives typed access to the forgotten_password layout: a RelativeLayout root whose descendants
 * include two text inputs, two buttons, four text views and two nested LinearLayouts. The inflate
 * overloads build the tree and pass its root to bind. bind looks up the ten children by ID in the
 * same order as the fields, and builds the binding through the private constructor only if every
 * one is found. The first absent ID ends the search and is named in the exception message.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Immutable view binding for {@code R.layout.forgotten_password}.
 */
public final class ForgottenPasswordBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; getRoot exposes it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText answer;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  /**
   * Found by ID in bind, unlike the root, which is taken directly.
   */
  @NonNull
  public final LinearLayout fpRoot;

  @NonNull
  public final TextView labelAnswer;

  @NonNull
  public final TextView labelSecretQuestion;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final LinearLayout questionAnswerContainer;

  @NonNull
  public final TextView secretQuestion;

  @NonNull
  public final EditText username;

  private ForgottenPasswordBinding(@NonNull RelativeLayout rootView, @NonNull EditText answer,
      @NonNull Button cancel, @NonNull Button confirm, @NonNull LinearLayout fpRoot,
      @NonNull TextView labelAnswer, @NonNull TextView labelSecretQuestion,
      @NonNull TextView labelUsername, @NonNull LinearLayout questionAnswerContainer,
      @NonNull TextView secretQuestion, @NonNull EditText username) {
    this.rootView = rootView;
    this.answer = answer;
    this.cancel = cancel;
    this.confirm = confirm;
    this.fpRoot = fpRoot;
    this.labelAnswer = labelAnswer;
    this.labelSecretQuestion = labelSecretQuestion;
    this.labelUsername = labelUsername;
    this.questionAnswerContainer = questionAnswerContainer;
    this.secretQuestion = secretQuestion;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters until a caller adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps root as the layout's own root, since an
    // attached inflate returns the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.forgotten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgottenPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it holding the ID that failed; with
    // username missing and all others present, the nine earlier lookups succeed and the message
    // names R.id.username.
    missingId: {
      id = R.id.answer;
      EditText answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.fp_root;
      LinearLayout fpRoot = rootView.findViewById(id);
      if (fpRoot == null) {
        break missingId;
      }

      id = R.id.label_answer;
      TextView labelAnswer = rootView.findViewById(id);
      if (labelAnswer == null) {
        break missingId;
      }

      id = R.id.label_secret_question;
      TextView labelSecretQuestion = rootView.findViewById(id);
      if (labelSecretQuestion == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = rootView.findViewById(id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.questionAnswerContainer;
      LinearLayout questionAnswerContainer = rootView.findViewById(id);
      if (questionAnswerContainer == null) {
        break missingId;
      }

      id = R.id.secret_question;
      TextView secretQuestion = rootView.findViewById(id);
      if (secretQuestion == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // The cast runs after all ten lookups and throws ClassCastException if the root is not a
      // RelativeLayout.
      return new ForgottenPasswordBinding((RelativeLayout) rootView, answer, cancel, confirm,
          fpRoot, labelAnswer, labelSecretQuestion, labelUsername, questionAnswerContainer,
          secretQuestion, username);
    }
    // getResourceName turns the integer ID back into a readable name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
