/*
 * Binds a camera settings popup with a LinearLayout root. It holds four HorizontalPicker views for
 * aperture, exposure, ISO and shutter speed, and three text views for the aperture, ISO and
 * shutter entries. inflate loads the layout, and bind looks each view up by id and stores it in a
 * final field. If any view is missing, bind throws a NullPointerException naming the first absent
 * id.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;
import com.bratator.android.app.utils.view.HorizontalPicker;

public final class ControllerCameraInfoPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apertureValueAuto;

  /**
   * A HorizontalPicker from the app's own view package; bind only needs it to be found by id under
   * the root.
   */
  @NonNull
  public final HorizontalPicker apertureValuePicker;

  @NonNull
  public final HorizontalPicker exposureValuePicker;

  @NonNull
  public final TextView isoAuto;

  @NonNull
  public final HorizontalPicker isoPicker;

  @NonNull
  public final TextView shutterSpeedAuto;

  @NonNull
  public final HorizontalPicker shutterSpeedPicker;

  /**
   * Private so that instances come only from bind, once every picker and text view has been found.
   */
  private ControllerCameraInfoPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView apertureValueAuto, @NonNull HorizontalPicker apertureValuePicker,
      @NonNull HorizontalPicker exposureValuePicker, @NonNull TextView isoAuto,
      @NonNull HorizontalPicker isoPicker, @NonNull TextView shutterSpeedAuto,
      @NonNull HorizontalPicker shutterSpeedPicker) {
    this.rootView = rootView;
    this.apertureValueAuto = apertureValueAuto;
    this.apertureValuePicker = apertureValuePicker;
    this.exposureValuePicker = exposureValuePicker;
    this.isoAuto = isoAuto;
    this.isoPicker = isoPicker;
    this.shutterSpeedAuto = shutterSpeedAuto;
    this.shutterSpeedPicker = shutterSpeedPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCameraInfoPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCameraInfoPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only shapes the root's layout params; addView below
    // attaches it when the caller asks.
    View root = inflater.inflate(R.layout.controller_camera_info_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerCameraInfoPopupLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before its lookup, so after a break id names the missing view for the
    // message below.
    missingId: {
      id = R.id.aperture_value_auto;
      TextView apertureValueAuto = ViewBindings.findChildViewById(rootView, id);
      if (apertureValueAuto == null) {
        break missingId;
      }

      id = R.id.aperture_value_picker;
      // findChildViewById is generic, so the cast to HorizontalPicker happens at this assignment;
      // a view of another class with this id throws ClassCastException instead of breaking out.
      HorizontalPicker apertureValuePicker = ViewBindings.findChildViewById(rootView, id);
      if (apertureValuePicker == null) {
        break missingId;
      }

      id = R.id.exposure_value_picker;
      HorizontalPicker exposureValuePicker = ViewBindings.findChildViewById(rootView, id);
      if (exposureValuePicker == null) {
        break missingId;
      }

      id = R.id.iso_auto;
      TextView isoAuto = ViewBindings.findChildViewById(rootView, id);
      if (isoAuto == null) {
        break missingId;
      }

      id = R.id.iso_picker;
      HorizontalPicker isoPicker = ViewBindings.findChildViewById(rootView, id);
      if (isoPicker == null) {
        break missingId;
      }

      id = R.id.shutter_speed_auto;
      TextView shutterSpeedAuto = ViewBindings.findChildViewById(rootView, id);
      if (shutterSpeedAuto == null) {
        break missingId;
      }

      // Final lookup; the constructor runs only when this and all six earlier lookups returned
      // views.
      id = R.id.shutter_speed_picker;
      HorizontalPicker shutterSpeedPicker = ViewBindings.findChildViewById(rootView, id);
      if (shutterSpeedPicker == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root class
      // throws ClassCastException.
      return new ControllerCameraInfoPopupLayoutBinding((LinearLayout) rootView, apertureValueAuto,
          apertureValuePicker, exposureValuePicker, isoAuto, isoPicker, shutterSpeedAuto,
          shutterSpeedPicker);
    }
    // For example, a layout without the ISO picker leaves id at R.id.iso_picker, and the message
    // ends with a name of the form package:id/iso_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
