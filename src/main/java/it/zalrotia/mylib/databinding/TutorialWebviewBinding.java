/*
 * Wraps the tutorial_webview layout, a RelativeLayout root containing one WebView, contentHtml.
 * Callers get the binding from inflate, which inflates and optionally attaches the layout, or from
 * bind on an existing view. In both cases the WebView must be present or bind throws.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class TutorialWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null once constructed, since bind returns a binding only after finding this view under the
   * root.
   */
  @NonNull
  public final WebView contentHtml;

  private TutorialWebviewBinding(@NonNull RelativeLayout rootView, @NonNull WebView contentHtml) {
    this.rootView = rootView;
    this.contentHtml = contentHtml;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.contentHtml;
      WebView contentHtml = rootView.findViewById(id);
      if (contentHtml == null) {
        break missingId;
      }

      return new TutorialWebviewBinding((RelativeLayout) rootView, contentHtml);
    }
    // getResourceName turns the numeric id into its resource name, so the message carries the
    // readable name of the missing view rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
