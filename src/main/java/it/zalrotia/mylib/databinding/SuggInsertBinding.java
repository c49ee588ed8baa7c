/*
 * Holds typed references to the sugg_insert layout's ScrollView root and eleven views below it:
 * six EditTexts, three Buttons, one TextView and one LinearLayout. Both inflate overloads end in
 * bind. bind looks every view up once and passes the results to the private constructor, so an
 * instance exists only when all eleven were found. The final fields are set only there, so a
 * binding always refers to the tree it was built from, and a fresh inflation needs a new binding.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class SuggInsertBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, which narrows ViewBinding's View return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final EditText suggAnnoEdit;

  @NonNull
  public final EditText suggAutoreEdit;

  @NonNull
  public final Button suggBiblioteca;

  @NonNull
  public final Button suggCancel;

  @NonNull
  public final EditText suggEditoreEdit;

  @NonNull
  public final TextView suggHidden;

  @NonNull
  public final Button suggInsert;

  @NonNull
  public final EditText suggNoteUtenteEdit;

  @NonNull
  public final EditText suggPrezzoEdit;

  @NonNull
  public final EditText suggTitoloEdit;

  private SuggInsertBinding(@NonNull ScrollView rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull EditText suggAnnoEdit, @NonNull EditText suggAutoreEdit, @NonNull Button suggBiblioteca,
      @NonNull Button suggCancel, @NonNull EditText suggEditoreEdit, @NonNull TextView suggHidden,
      @NonNull Button suggInsert, @NonNull EditText suggNoteUtenteEdit,
      @NonNull EditText suggPrezzoEdit, @NonNull EditText suggTitoloEdit) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.suggAnnoEdit = suggAnnoEdit;
    this.suggAutoreEdit = suggAutoreEdit;
    this.suggBiblioteca = suggBiblioteca;
    this.suggCancel = suggCancel;
    this.suggEditoreEdit = suggEditoreEdit;
    this.suggHidden = suggHidden;
    this.suggInsert = suggInsert;
    this.suggNoteUtenteEdit = suggNoteUtenteEdit;
    this.suggPrezzoEdit = suggPrezzoEdit;
    this.suggTitoloEdit = suggTitoloEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggInsertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout parameters.
    // attachToRoot is false, so the returned view is the layout root itself and attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.sugg_insert, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggInsertBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it names the first missing view. For
    // example, if suggAnnoEdit and suggCancel were both absent, the error names suggAnnoEdit and
    // suggCancel is never looked up.
    int id;
    // A break leaves this labeled block, skips the constructor call and reaches the error path
    // below.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = rootView.findViewById(id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.suggAnnoEdit;
      EditText suggAnnoEdit = rootView.findViewById(id);
      if (suggAnnoEdit == null) {
        break missingId;
      }

      id = R.id.suggAutoreEdit;
      EditText suggAutoreEdit = rootView.findViewById(id);
      if (suggAutoreEdit == null) {
        break missingId;
      }

      id = R.id.suggBiblioteca;
      Button suggBiblioteca = rootView.findViewById(id);
      if (suggBiblioteca == null) {
        break missingId;
      }

      id = R.id.suggCancel;
      Button suggCancel = rootView.findViewById(id);
      if (suggCancel == null) {
        break missingId;
      }

      id = R.id.suggEditoreEdit;
      EditText suggEditoreEdit = rootView.findViewById(id);
      if (suggEditoreEdit == null) {
        break missingId;
      }

      id = R.id.suggHidden;
      TextView suggHidden = rootView.findViewById(id);
      if (suggHidden == null) {
        break missingId;
      }

      id = R.id.suggInsert;
      Button suggInsert = rootView.findViewById(id);
      if (suggInsert == null) {
        break missingId;
      }

      id = R.id.suggNoteUtenteEdit;
      EditText suggNoteUtenteEdit = rootView.findViewById(id);
      if (suggNoteUtenteEdit == null) {
        break missingId;
      }

      id = R.id.suggPrezzoEdit;
      EditText suggPrezzoEdit = rootView.findViewById(id);
      if (suggPrezzoEdit == null) {
        break missingId;
      }

      id = R.id.suggTitoloEdit;
      EditText suggTitoloEdit = rootView.findViewById(id);
      if (suggTitoloEdit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root throws
      // ClassCastException even after every child was found.
      return new SuggInsertBinding((ScrollView) rootView, LinearLayout01, suggAnnoEdit,
          suggAutoreEdit, suggBiblioteca, suggCancel, suggEditoreEdit, suggHidden, suggInsert,
          suggNoteUtenteEdit, suggPrezzoEdit, suggTitoloEdit);
    }
    // getResourceName gives the package:type/entry form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
