/*
 * Binds all twenty-three named views of the movement layout to typed, non-null fields: twenty
 * TextViews and three RelativeLayout groups. Both inflate overloads build the tree from
 * R.layout.movement and pass its root to bind. bind searches for each id in turn under that root.
 * When all are found, it calls the private constructor; at the first absent id it throws with that
 * id's name. Instances therefore exist only with every field populated, and no field changes after
 * construction.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class MovementBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot typed as RelativeLayout; bind's cast is what
   * guarantees that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView beginDate;

  @NonNull
  public final TextView beginDateLabel;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endDateLabel;

  /**
   * One of three RelativeLayout fields, with movbibrich and movstato. Every other field is a
   * TextView.
   */
  @NonNull
  public final RelativeLayout illGroup;

  @NonNull
  public final TextView illLoc;

  @NonNull
  public final TextView illLocLabel;

  @NonNull
  public final TextView illStatus;

  @NonNull
  public final TextView illStatusLabel;

  @NonNull
  public final TextView illType;

  @NonNull
  public final RelativeLayout movbibrich;

  @NonNull
  public final RelativeLayout movstato;

  @NonNull
  public final TextView preNum;

  @NonNull
  public final TextView preNumLabel;

  @NonNull
  public final TextView pulsante;

  @NonNull
  public final TextView puntoprestito;

  @NonNull
  public final TextView puntoprestitoConsegna;

  @NonNull
  public final TextView puntoprestitoConsegnaLabel;

  @NonNull
  public final TextView puntoprestitoLabel;

  @NonNull
  public final TextView puntoprestitoStato;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the same alphabetical id order as the lookups in bind. Twenty are TextViews,
   * so swapping two of them would still compile while binding the wrong view. The call at the end
   * of bind must keep this exact order.
   */
  private MovementBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull TextView beginDate, @NonNull TextView beginDateLabel, @NonNull TextView download,
      @NonNull TextView endDate, @NonNull TextView endDateLabel,
      @NonNull RelativeLayout illGroup, @NonNull TextView illLoc, @NonNull TextView illLocLabel,
      @NonNull TextView illStatus, @NonNull TextView illStatusLabel, @NonNull TextView illType,
      @NonNull RelativeLayout movbibrich, @NonNull RelativeLayout movstato,
      @NonNull TextView preNum, @NonNull TextView preNumLabel, @NonNull TextView pulsante,
      @NonNull TextView puntoprestito, @NonNull TextView puntoprestitoConsegna,
      @NonNull TextView puntoprestitoConsegnaLabel, @NonNull TextView puntoprestitoLabel,
      @NonNull TextView puntoprestitoStato, @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.beginDate = beginDate;
    this.beginDateLabel = beginDateLabel;
    this.download = download;
    this.endDate = endDate;
    this.endDateLabel = endDateLabel;
    this.illGroup = illGroup;
    this.illLoc = illLoc;
    this.illLocLabel = illLocLabel;
    this.illStatus = illStatus;
    this.illStatusLabel = illStatusLabel;
    this.illType = illType;
    this.movbibrich = movbibrich;
    this.movstato = movstato;
    this.preNum = preNum;
    this.preNumLabel = preNumLabel;
    this.pulsante = pulsante;
    this.puntoprestito = puntoprestito;
    this.puntoprestitoConsegna = puntoprestitoConsegna;
    this.puntoprestitoConsegnaLabel = puntoprestitoConsegnaLabel;
    this.puntoprestitoLabel = puntoprestitoLabel;
    this.puntoprestitoStato = puntoprestitoStato;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root gets no layout params from a container, so its layout_*
   * attributes are not applied.
   */
  @NonNull
  public static MovementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to generate layout params for the root. Attachment
   * is done separately by addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static MovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.movement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call repeats up to twenty-three subtree searches. Keeping the returned instance for a
   * root avoids redoing them.
   */
  @NonNull
  public static MovementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // Ids are checked alphabetically and the first absent one decides the message. With both
    // preNum and title missing, the exception names preNum and title is never searched.
    missingId: {
      id = R.id.author;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = R.id.beginDate;
      TextView beginDate = rootView.findViewById(id);
      if (beginDate == null) {
        break missingId;
      }

      id = R.id.beginDateLabel;
      TextView beginDateLabel = rootView.findViewById(id);
      if (beginDateLabel == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endDateLabel;
      TextView endDateLabel = rootView.findViewById(id);
      if (endDateLabel == null) {
        break missingId;
      }

      // illLoc, illLocLabel, illStatus, illStatusLabel and illType are each searched from
      // rootView, not from inside illGroup. Binding succeeds wherever they sit in rootView's
      // subtree.
      id = R.id.illGroup;
      RelativeLayout illGroup = rootView.findViewById(id);
      if (illGroup == null) {
        break missingId;
      }

      id = R.id.illLoc;
      TextView illLoc = rootView.findViewById(id);
      if (illLoc == null) {
        break missingId;
      }

      id = R.id.illLocLabel;
      TextView illLocLabel = rootView.findViewById(id);
      if (illLocLabel == null) {
        break missingId;
      }

      id = R.id.illStatus;
      TextView illStatus = rootView.findViewById(id);
      if (illStatus == null) {
        break missingId;
      }

      id = R.id.illStatusLabel;
      TextView illStatusLabel = rootView.findViewById(id);
      if (illStatusLabel == null) {
        break missingId;
      }

      id = R.id.illType;
      TextView illType = rootView.findViewById(id);
      if (illType == null) {
        break missingId;
      }

      // movbibrich and movstato are bound only as layouts. Their children are not reached through
      // them here; any child bound by this class is found directly from rootView.
      id = R.id.movbibrich;
      RelativeLayout movbibrich = rootView.findViewById(id);
      if (movbibrich == null) {
        break missingId;
      }

      id = R.id.movstato;
      RelativeLayout movstato = rootView.findViewById(id);
      if (movstato == null) {
        break missingId;
      }

      id = R.id.preNum;
      TextView preNum = rootView.findViewById(id);
      if (preNum == null) {
        break missingId;
      }

      id = R.id.preNumLabel;
      TextView preNumLabel = rootView.findViewById(id);
      if (preNumLabel == null) {
        break missingId;
      }

      id = R.id.pulsante;
      TextView pulsante = rootView.findViewById(id);
      if (pulsante == null) {
        break missingId;
      }

      id = R.id.puntoprestito;
      TextView puntoprestito = rootView.findViewById(id);
      if (puntoprestito == null) {
        break missingId;
      }

      id = R.id.puntoprestitoConsegna;
      TextView puntoprestitoConsegna = rootView.findViewById(id);
      if (puntoprestitoConsegna == null) {
        break missingId;
      }

      id = R.id.puntoprestitoConsegnaLabel;
      TextView puntoprestitoConsegnaLabel = rootView.findViewById(id);
      if (puntoprestitoConsegnaLabel == null) {
        break missingId;
      }

      id = R.id.puntoprestitoLabel;
      TextView puntoprestitoLabel = rootView.findViewById(id);
      if (puntoprestitoLabel == null) {
        break missingId;
      }

      id = R.id.puntoprestitoStato;
      TextView puntoprestitoStato = rootView.findViewById(id);
      if (puntoprestitoStato == null) {
        break missingId;
      }

      // title is the last check, so a layout lacking only title fails after all twenty-two earlier
      // searches succeed.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a RelativeLayout. A different root type throws
      // ClassCastException only after every lookup has passed.
      return new MovementBinding((RelativeLayout) rootView, author, beginDate, beginDateLabel,
          download, endDate, endDateLabel, illGroup, illLoc, illLocLabel, illStatus, illStatusLabel,
          illType, movbibrich, movstato, preNum, preNumLabel, pulsante, puntoprestito,
          puntoprestitoConsegna, puntoprestitoConsegnaLabel, puntoprestitoLabel, puntoprestitoStato,
          title);
    }
    // getResourceName yields the package:type/entry form of the id the block broke on, which keeps
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
