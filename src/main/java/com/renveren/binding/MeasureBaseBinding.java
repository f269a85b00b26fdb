/*
 * Exposes the measuring screen's map, result rows, saved-measure panel, floating action menu and
 * marker controls as public fields, set once from the views the subclass maps. Five panel fields
 * alias views that are already held under another name or are passed only as parameters. Changing
 * the visibility of layoutGps therefore changes llRecording as well, because both refer to one
 * object.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.MapView;

public abstract class MeasureBaseBinding extends ViewDataBinding {
  public final LinearLayout btnSave;

  public final FloatingActionMenu fabMenu;

  public final FloatingActionButton fabArea;

  public final FloatingActionButton fabDistance;

  public final FloatingActionButton fabPoint;

  public final ImageButton backwardMarkerButton;

  public final ImageButton deleteMarkerButton;

  public final ImageView deleteSavedMeasureIcon;

  public final ImageButton forwardMarkerButton;

  public final ImageView editSavedMeasureIcon;

  public final ImageView saveFileIcon;

  public final ImageButton undoPointButton;

  public final ImageView unitAreaResultIcon;

  public final LinearLayout llProgress;

  public final LinearLayout llRecording;

  public final LinearLayout llResultPerimeter;

  public final LinearLayout llUnitPerimeter;

  public final LinearLayout llUnitResult;

  /**
   * Typed as a plain View, so callers must cast it for anything beyond the methods of View.
   */
  public final View llShareMeasure;

  /**
   * As the maps library requires, the owning screen must forward the map view's lifecycle calls
   * such as onCreate and onResume; this binding does not forward them.
   */
  public final MapView mapView;

  public final RelativeLayout rlAdBanner;

  public final RelativeLayout rlResult;

  public final RelativeLayout rlSavedItemInfo;

  /**
   * Despite its prefix this field is a LinearLayout, filled from the view with id rlcontrol.
   */
  public final LinearLayout rlControl;

  public final Toolbar toolbar;

  public final TextView tvDone;

  public final TextView tvPerimeter;

  public final TextView tvResult;

  public final TextView tvSaveFile;

  public final TextView tvSavedItemAreaPerimeter;

  public final TextView tvSavedItemDescription;

  public final TextView tvSavedItemFileName;

  public final TextView tvSavedItemGroupName;

  public final TextView tvSavedItemResult;

  public final TextView tvStartRecording;

  public final ImageView shareSavedMeasureIcon;

  // The panels as the measure screen names them: saving overlay, GPS recording controls, manual
  // marker controls, saved-measure details and the perimeter row of an area.
  public final View layoutSaving, layoutGps, layoutManual, layoutMeasure, layoutArea;

  /**
   * The subclass's casts must match this parameter order exactly, which differs from the field
   * order. Here llControl is received only as a parameter and is reachable only through
   * layoutManual.
   */
  protected MeasureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnSave, FloatingActionMenu fabMenu, FloatingActionButton fabArea,
      FloatingActionButton fabDistance, FloatingActionButton fabPoint,
      ImageButton backwardMarkerButton, ImageButton deleteMarkerButton,
      ImageView deleteSavedMeasureIcon, ImageView editSavedMeasureIcon,
      ImageButton forwardMarkerButton, ImageView saveFileIcon, ImageView shareSavedMeasureIcon,
      ImageButton undoPointButton, ImageView unitAreaResultIcon, RelativeLayout llBottom,
      LinearLayout llControl, LinearLayout llMap, LinearLayout llProgress, LinearLayout llRecording,
      LinearLayout llResultPerimeter, LinearLayout llSavedItemControl,
      LinearLayout llUnitPerimeter, LinearLayout llUnitResult, View llShareMeasure,
      MapView mapView, ProgressBar progressBar2, RelativeLayout rlAdBanner, RelativeLayout rlResult,
      RelativeLayout rlSavedItemInfo, LinearLayout rlControl, Toolbar toolbar, TextView tvDone,
      TextView tvPerimeter, TextView tvResult, TextView tvSaveFile, TextView tvSavedItemAreaPerimeter,
      TextView tvSavedItemDescription, TextView tvSavedItemFileName,
      TextView tvSavedItemGroupName, TextView tvSavedItemResult, TextView tvStartRecording) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.fabMenu = fabMenu;
    this.fabArea = fabArea;
    this.fabDistance = fabDistance;
    this.fabPoint = fabPoint;
    this.backwardMarkerButton = backwardMarkerButton;
    this.deleteMarkerButton = deleteMarkerButton;
    this.deleteSavedMeasureIcon = deleteSavedMeasureIcon;
    this.forwardMarkerButton = forwardMarkerButton;
    this.editSavedMeasureIcon = editSavedMeasureIcon;
    this.saveFileIcon = saveFileIcon;
    this.undoPointButton = undoPointButton;
    this.unitAreaResultIcon = unitAreaResultIcon;
    this.llProgress = llProgress;
    this.llRecording = llRecording;
    this.llResultPerimeter = llResultPerimeter;
    this.llUnitPerimeter = llUnitPerimeter;
    this.llUnitResult = llUnitResult;
    this.llShareMeasure = llShareMeasure;
    this.mapView = mapView;
    this.rlAdBanner = rlAdBanner;
    this.rlResult = rlResult;
    this.rlSavedItemInfo = rlSavedItemInfo;
    this.rlControl = rlControl;
    this.toolbar = toolbar;
    this.tvDone = tvDone;
    this.tvPerimeter = tvPerimeter;
    this.tvResult = tvResult;
    this.tvSaveFile = tvSaveFile;
    this.tvSavedItemAreaPerimeter = tvSavedItemAreaPerimeter;
    this.tvSavedItemDescription = tvSavedItemDescription;
    this.tvSavedItemFileName = tvSavedItemFileName;
    this.tvSavedItemGroupName = tvSavedItemGroupName;
    this.tvSavedItemResult = tvSavedItemResult;
    this.tvStartRecording = tvStartRecording;
    // Assigned after the text views even though its parameter sits between saveFileIcon and
    // undoPointButton; only the parameter order matters to callers, not the order of these
    // assignments.
    this.shareSavedMeasureIcon = shareSavedMeasureIcon;
    // layoutSaving and llProgress name the same object, so any change made through one name shows
    // through the other.
    this.layoutSaving = llProgress;
    this.layoutGps = llRecording;
    // llControl has no field of its own, so layoutManual is the only way to reach that view.
    this.layoutManual = llControl;
    // layoutMeasure refers to the same view as rlSavedItemInfo, the panel that holds the saved
    // item's file name, group, result and description.
    this.layoutMeasure = rlSavedItemInfo;
    // layoutArea and llResultPerimeter share a single view, typed here only as View.
    this.layoutArea = llResultPerimeter;
  }
}
