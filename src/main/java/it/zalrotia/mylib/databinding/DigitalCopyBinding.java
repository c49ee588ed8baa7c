/*
 * Binds the digital_copy layout: inflate builds its view tree, optionally adds it to a parent,
 * then bind resolves digitalDs, formatLogo and formatText under a RelativeLayout root. Lookups run
 * in that fixed order and the first absent one stops the rest, so the exception names the earliest
 * missing id even when several are absent.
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

public final class DigitalCopyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView digitalDs;

  @NonNull
  public final ImageView formatLogo;

  @NonNull
  public final TextView formatText;

  private DigitalCopyBinding(@NonNull RelativeLayout rootView, @NonNull TextView digitalDs,
      @NonNull ImageView formatLogo, @NonNull TextView formatText) {
    this.rootView = rootView;
    this.digitalDs = digitalDs;
    this.formatLogo = formatLogo;
    this.formatText = formatText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DigitalCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException, so callers that attach must supply a parent.
    View root = inflater.inflate(R.layout.digital_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalCopyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.digitalDs;
      TextView digitalDs = rootView.findViewById(id);
      if (digitalDs == null) {
        break missingId;
      }

      id = R.id.formatLogo;
      ImageView formatLogo = rootView.findViewById(id);
      if (formatLogo == null) {
        break missingId;
      }

      id = R.id.formatText;
      TextView formatText = rootView.findViewById(id);
      if (formatText == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed; a root that is not a
      // RelativeLayout raises ClassCastException rather than the missing-view message.
      return new DigitalCopyBinding((RelativeLayout) rootView, digitalDs, formatLogo, formatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
