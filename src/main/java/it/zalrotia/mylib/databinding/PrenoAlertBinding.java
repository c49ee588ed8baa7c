/*
 * Holds typed references to the views of the preno_alert layout: four TextViews and the
 * spinnerPosti Spinner, plus the RelativeLayout root. Both inflate overloads create the view tree
 * and pass its root to bind. bind looks up each child by id and is the only caller of the private
 * constructor, so every instance has all five fields non-null.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class PrenoAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView prenoAlertDate;

  @NonNull
  public final TextView prenoAlertPostiLabel;

  @NonNull
  public final TextView prenoAlertText;

  @NonNull
  public final TextView prenoAlertTitle;

  @NonNull
  public final Spinner spinnerPosti;

  private PrenoAlertBinding(@NonNull RelativeLayout rootView, @NonNull TextView prenoAlertDate,
      @NonNull TextView prenoAlertPostiLabel, @NonNull TextView prenoAlertText,
      @NonNull TextView prenoAlertTitle, @NonNull Spinner spinnerPosti) {
    this.rootView = rootView;
    this.prenoAlertDate = prenoAlertDate;
    this.prenoAlertPostiLabel = prenoAlertPostiLabel;
    this.prenoAlertText = prenoAlertText;
    this.prenoAlertTitle = prenoAlertTitle;
    this.spinnerPosti = spinnerPosti;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrenoAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrenoAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here whatever the flag says, so the inflater returns the layout root rather
    // than the parent, and the parent, when present, only supplies layout params. Attaching then
    // happens by hand, and a true flag with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.preno_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrenoAlertBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.preno_alert_date;
      TextView prenoAlertDate = rootView.findViewById(id);
      if (prenoAlertDate == null) {
        break missingId;
      }

      id = R.id.preno_alert_postiLabel;
      TextView prenoAlertPostiLabel = rootView.findViewById(id);
      if (prenoAlertPostiLabel == null) {
        break missingId;
      }

      id = R.id.preno_alert_text;
      TextView prenoAlertText = rootView.findViewById(id);
      if (prenoAlertText == null) {
        break missingId;
      }

      id = R.id.preno_alert_title;
      TextView prenoAlertTitle = rootView.findViewById(id);
      if (prenoAlertTitle == null) {
        break missingId;
      }

      id = R.id.spinnerPosti;
      Spinner spinnerPosti = rootView.findViewById(id);
      if (spinnerPosti == null) {
        break missingId;
      }

      // The root itself is cast without a lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here even after all five children were found.
      return new PrenoAlertBinding((RelativeLayout) rootView, prenoAlertDate, prenoAlertPostiLabel,
          prenoAlertText, prenoAlertTitle, spinnerPosti);
    }
    // id still holds the lookup that failed: if preno_alert_text is absent, the date and label
    // checks pass, the text check breaks, and the message carries the full resource name ending in
    // preno_alert_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
