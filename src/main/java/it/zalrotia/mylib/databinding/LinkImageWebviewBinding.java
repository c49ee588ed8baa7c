/*
 * Holds typed references to the views of R.layout.link_image_webview: an ImageButton backButton, a
 * TextView titolo, a RelativeLayout top and a WebView webview, all under a RelativeLayout root.
 * inflate inflates the layout and delegates to bind, which looks the four ids up in that order and
 * builds the instance only when all are found. A missing id stops the search and is reported as a
 * NullPointerException carrying its resource name.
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

public final class LinkImageWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titolo;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final WebView webview;

  private LinkImageWebviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView titolo, @NonNull RelativeLayout top, @NonNull WebView webview) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titolo = titolo;
    this.top = top;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkImageWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkImageWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params to the root; with attachToParent true it must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.link_image_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkImageWebviewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Example: if backButton and titolo are found but top is not, id is left at R.id.top and
    // webview is never looked up.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = (TextView) rootView.findViewById(id);
      if (titolo == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = (RelativeLayout) rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout fails with
      // ClassCastException only after all four lookups pass.
      return new LinkImageWebviewBinding((RelativeLayout) rootView, backButton, titolo, top,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
