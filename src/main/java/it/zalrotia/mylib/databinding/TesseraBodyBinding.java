/*
 * Gives typed access to the tessera_body layout: a LinearLayout root with four ImageViews, two
 * TextViews and a LinearLayout. It is used on its own through the inflate overloads and also by
 * TesseraBinding, which calls bind on an included view of its own layout. In both cases bind
 * performs all seven lookups before the private constructor runs.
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

public final class TesseraBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camelCase while the resource IDs are snake_case. For example, cardCode comes
   * from R.id.card_code, so searches for the layout ID must use the underscore form.
   */
  @NonNull
  public final TextView cardCode;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final ImageView cardType;

  @NonNull
  public final ImageView codiceFiscaleImage;

  @NonNull
  public final TextView codiceFiscaleText;

  @NonNull
  public final ImageView logoHome;

  private TesseraBodyBinding(@NonNull LinearLayout rootView, @NonNull TextView cardCode,
      @NonNull ImageView cardImage, @NonNull LinearLayout cardLayout, @NonNull ImageView cardType,
      @NonNull ImageView codiceFiscaleImage, @NonNull TextView codiceFiscaleText,
      @NonNull ImageView logoHome) {
    this.rootView = rootView;
    this.cardCode = cardCode;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.cardType = cardType;
    this.codiceFiscaleImage = codiceFiscaleImage;
    this.codiceFiscaleText = codiceFiscaleText;
    this.logoHome = logoHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TesseraBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TesseraBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's own root. A true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.tessera_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TesseraBodyBinding bind(@NonNull View rootView) {
    // Holds the ID being checked so the error path can name the first missing view. For example,
    // with codice_fiscale_image absent, the four earlier lookups succeed and the message names
    // that ID.
    int id;
    missingId: {
      id = R.id.card_code;
      TextView cardCode = rootView.findViewById(id);
      if (cardCode == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_layout;
      LinearLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_type;
      ImageView cardType = rootView.findViewById(id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.codice_fiscale_image;
      ImageView codiceFiscaleImage = rootView.findViewById(id);
      if (codiceFiscaleImage == null) {
        break missingId;
      }

      id = R.id.codice_fiscale_text;
      TextView codiceFiscaleText = rootView.findViewById(id);
      if (codiceFiscaleText == null) {
        break missingId;
      }

      id = R.id.logo_home;
      ImageView logoHome = rootView.findViewById(id);
      if (logoHome == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException; this also applies
      // to the included view that TesseraBinding passes in.
      return new TesseraBodyBinding((LinearLayout) rootView, cardCode, cardImage, cardLayout,
          cardType, codiceFiscaleImage, codiceFiscaleText, logoHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
