/*
 * Gives typed access to the augmented_reality layout: its RelativeLayout root plus fifteen named
 * views, among them the custom GPSSignalView and RadarView. inflate builds the tree and defers to
 * bind. bind checks fourteen ids in a fixed order, treats the root itself as arRelLayout, and
 * stores everything in final fields. A missing id ends in a NullPointerException naming that id,
 * and a root of the wrong type ends in a ClassCastException.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.view.GPSSignalView;
import it.zalrotia.mylib.view.RadarView;

public final class AugmentedRealityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout arBarLayout;

  @NonNull
  public final FrameLayout arFrame;

  @NonNull
  public final LinearLayout arLinearBar;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the one
   * root layout.
   */
  @NonNull
  public final RelativeLayout arRelLayout;

  @NonNull
  public final FrameLayout arUnavailableFrame;

  @NonNull
  public final TextView arZoomLabel;

  @NonNull
  public final ImageView buttonConflict;

  @NonNull
  public final ImageView buttonSyst;

  @NonNull
  public final GPSSignalView gPSSignalView;

  @NonNull
  public final ImageView gotoPoi;

  @NonNull
  public final RelativeLayout poiDescription;

  @NonNull
  public final RadarView radarAR;

  @NonNull
  public final TextView testoDomanda;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final SeekBar zoomSeekBar;

  private AugmentedRealityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout arBarLayout, @NonNull FrameLayout arFrame,
      @NonNull LinearLayout arLinearBar, @NonNull RelativeLayout arRelLayout,
      @NonNull FrameLayout arUnavailableFrame, @NonNull TextView arZoomLabel,
      @NonNull ImageView buttonConflict, @NonNull ImageView buttonSyst,
      @NonNull GPSSignalView gPSSignalView, @NonNull ImageView gotoPoi,
      @NonNull RelativeLayout poiDescription, @NonNull RadarView radarAR,
      @NonNull TextView testoDomanda, @NonNull TextView textView1, @NonNull SeekBar zoomSeekBar) {
    this.rootView = rootView;
    this.arBarLayout = arBarLayout;
    this.arFrame = arFrame;
    this.arLinearBar = arLinearBar;
    this.arRelLayout = arRelLayout;
    this.arUnavailableFrame = arUnavailableFrame;
    this.arZoomLabel = arZoomLabel;
    this.buttonConflict = buttonConflict;
    this.buttonSyst = buttonSyst;
    this.gPSSignalView = gPSSignalView;
    this.gotoPoi = gotoPoi;
    this.poiDescription = poiDescription;
    this.radarAR = radarAR;
    this.testoDomanda = testoDomanda;
    this.textView1 = textView1;
    this.zoomSeekBar = zoomSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AugmentedRealityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AugmentedRealityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params. Attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.augmented_reality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AugmentedRealityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ar_bar_layout;
      LinearLayout arBarLayout = rootView.findViewById(id);
      if (arBarLayout == null) {
        break missingId;
      }

      id = R.id.ar_frame;
      FrameLayout arFrame = rootView.findViewById(id);
      if (arFrame == null) {
        break missingId;
      }

      id = R.id.ar_linear_bar;
      LinearLayout arLinearBar = rootView.findViewById(id);
      if (arLinearBar == null) {
        break missingId;
      }

      // arRelLayout is the root itself rather than a found child, so this cast runs after the
      // first three lookups. A root that is not a RelativeLayout fails here with
      // ClassCastException before ar_unavailable_frame is checked.
      RelativeLayout arRelLayout = (RelativeLayout) rootView;

      id = R.id.ar_unavailable_frame;
      FrameLayout arUnavailableFrame = rootView.findViewById(id);
      if (arUnavailableFrame == null) {
        break missingId;
      }

      id = R.id.ar_zoomLabel;
      TextView arZoomLabel = rootView.findViewById(id);
      if (arZoomLabel == null) {
        break missingId;
      }

      id = R.id.button_conflict;
      ImageView buttonConflict = rootView.findViewById(id);
      if (buttonConflict == null) {
        break missingId;
      }

      id = R.id.button_syst;
      ImageView buttonSyst = rootView.findViewById(id);
      if (buttonSyst == null) {
        break missingId;
      }

      id = R.id.gPSSignalView;
      // findViewById takes its type from the assignment, so a view with this id of another class
      // raises ClassCastException rather than yielding null. The same holds for radarAR.
      GPSSignalView gPSSignalView = rootView.findViewById(id);
      if (gPSSignalView == null) {
        break missingId;
      }

      id = R.id.goto_poi;
      ImageView gotoPoi = rootView.findViewById(id);
      if (gotoPoi == null) {
        break missingId;
      }

      id = R.id.poi_description;
      RelativeLayout poiDescription = rootView.findViewById(id);
      if (poiDescription == null) {
        break missingId;
      }

      id = R.id.radarAR;
      RadarView radarAR = rootView.findViewById(id);
      if (radarAR == null) {
        break missingId;
      }

      id = R.id.testo_domanda;
      TextView testoDomanda = rootView.findViewById(id);
      if (testoDomanda == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.zoomSeekBar;
      SeekBar zoomSeekBar = rootView.findViewById(id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed, so every field of the new instance is
      // non-null, matching the @NonNull annotations.
      return new AugmentedRealityBinding((RelativeLayout) rootView, arBarLayout, arFrame,
          arLinearBar, arRelLayout, arUnavailableFrame, arZoomLabel, buttonConflict, buttonSyst,
          gPSSignalView, gotoPoi, poiDescription, radarAR, testoDomanda, textView1, zoomSeekBar);
    }
    // id still holds the last value assigned before the break, which is the first id in lookup
    // order that was not found. For example, if both goto_poi and radarAR are absent, the message
    // names goto_poi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
