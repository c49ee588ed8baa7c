/*
 * Binds the diz_list_voce layout, exposing a WebView html and a TextView parola under a
 * RelativeLayout root. Callers either inflate the layout, with or without attaching it to a
 * parent, or pass an existing view tree to bind; either way both children must be present or bind
 * throws a NullPointerException whose message carries the missing id's resource name.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class DizListVoceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView html;

  @NonNull
  public final TextView parola;

  private DizListVoceBinding(@NonNull RelativeLayout rootView, @NonNull WebView html,
      @NonNull TextView parola) {
    this.rootView = rootView;
    this.html = html;
    this.parola = parola;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DizListVoceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DizListVoceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.diz_list_voce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DizListVoceBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.html;
      // html is searched first, so when both views are absent the message reports html, not
      // parola.
      WebView html = rootView.findViewById(id);
      if (html == null) {
        break missingId;
      }

      id = R.id.parola;
      TextView parola = rootView.findViewById(id);
      if (parola == null) {
        break missingId;
      }

      // The fields are final and set once here, so a binding keeps pointing at these exact view
      // objects for its lifetime.
      return new DizListVoceBinding((RelativeLayout) rootView, html, parola);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
