/*
 * Holds the views of the consigli_lettura layout in one object: a RelativeLayout root with a back
 * button, a list, a title and a top bar. inflate loads the layout and delegates to bind, which
 * resolves each child by id in a fixed order. bind either returns an object whose four child
 * fields are all non-null or throws a NullPointerException naming the first id it could not find.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class ConsigliLetturaBinding implements ViewBinding {
  /**
   * Set only from the view handed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ListView consigliLetturaList;

  @NonNull
  public final TextView titleConsigliDiLettura;

  @NonNull
  public final RelativeLayout topBar;

  private ConsigliLetturaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ListView consigliLetturaList,
      @NonNull TextView titleConsigliDiLettura, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.consigliLetturaList = consigliLetturaList;
    this.titleConsigliDiLettura = titleConsigliDiLettura;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsigliLetturaBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsigliLetturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater. A true attachToParent with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.consigli_lettura, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsigliLetturaBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each step records its id before the lookup, so a break always leaves id pointing at the
    // missing view. With both consigliLetturaList and titleConsigliDiLettura absent, only
    // consigliLetturaList is reported.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.consigliLetturaList;
      ListView consigliLetturaList = (ListView) rootView.findViewById(id);
      if (consigliLetturaList == null) {
        break missingId;
      }

      id = R.id.titleConsigliDiLettura;
      TextView titleConsigliDiLettura = (TextView) rootView.findViewById(id);
      if (titleConsigliDiLettura == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new ConsigliLetturaBinding((RelativeLayout) rootView, backButton, consigliLetturaList,
          titleConsigliDiLettura, topBar);
    }
    // getResourceName gives the full package, type and entry name, which is more readable in the
    // error than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
