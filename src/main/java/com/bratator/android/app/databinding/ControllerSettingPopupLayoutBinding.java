/*
 * Holds typed references to the ten TextView children of the controller_setting_popup_layout
 * resource, whose root is a LinearLayout. Callers either inflate the layout, and inflate then
 * calls bind, or they pass an already inflated view straight to bind. bind resolves every child ID
 * before the private constructor runs, so a returned instance never holds a missing view. If any
 * ID is absent, bind throws NullPointerException naming the first absent ID instead of returning.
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

public final class ControllerSettingPopupLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a LinearLayout rather
   * than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingDot;

  @NonNull
  public final TextView settingExit;

  @NonNull
  public final TextView settingFlyMode;

  @NonNull
  public final TextView settingFlyToFlightLine;

  @NonNull
  public final TextView settingGimbalReset;

  @NonNull
  public final TextView settingGrid;

  @NonNull
  public final TextView settingLinkType;

  @NonNull
  public final TextView settingQuality;

  @NonNull
  public final TextView settingReturnHome;

  @NonNull
  public final TextView settingWatermark;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each argument is
   * stored unchanged in its final field.
   */
  private ControllerSettingPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingDot, @NonNull TextView settingExit, @NonNull TextView settingFlyMode,
      @NonNull TextView settingFlyToFlightLine, @NonNull TextView settingGimbalReset,
      @NonNull TextView settingGrid, @NonNull TextView settingLinkType,
      @NonNull TextView settingQuality, @NonNull TextView settingReturnHome,
      @NonNull TextView settingWatermark) {
    this.rootView = rootView;
    this.settingDot = settingDot;
    this.settingExit = settingExit;
    this.settingFlyMode = settingFlyMode;
    this.settingFlyToFlightLine = settingFlyToFlightLine;
    this.settingGimbalReset = settingGimbalReset;
    this.settingGrid = settingGrid;
    this.settingLinkType = settingLinkType;
    this.settingQuality = settingQuality;
    this.settingReturnHome = settingReturnHome;
    this.settingWatermark = settingWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes from the XML are not applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate returns the parent rather than the layout root
    // when it attaches, and bind needs the root; the parent then only supplies layout params.
    View root = inflater.inflate(R.layout.controller_setting_popup_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException, so
      // a parent is required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingPopupLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    // A failed lookup breaks out with id still set to the ID that failed; success returns inside
    // the block, so the code after it runs only after a break.
    missingId: {
      id = R.id.setting_dot;
      // findChildViewById searches the root's children and returns a generic result that is cast
      // to TextView on assignment, so a view of another class under this ID throws
      // ClassCastException.
      TextView settingDot = ViewBindings.findChildViewById(rootView, id);
      if (settingDot == null) {
        break missingId;
      }

      id = R.id.setting_exit;
      TextView settingExit = ViewBindings.findChildViewById(rootView, id);
      if (settingExit == null) {
        break missingId;
      }

      id = R.id.setting_fly_mode;
      TextView settingFlyMode = ViewBindings.findChildViewById(rootView, id);
      if (settingFlyMode == null) {
        break missingId;
      }

      id = R.id.setting_fly_to_flight_line;
      TextView settingFlyToFlightLine = ViewBindings.findChildViewById(rootView, id);
      if (settingFlyToFlightLine == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_reset;
      TextView settingGimbalReset = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalReset == null) {
        break missingId;
      }

      id = R.id.setting_grid;
      TextView settingGrid = ViewBindings.findChildViewById(rootView, id);
      if (settingGrid == null) {
        break missingId;
      }

      id = R.id.setting_link_type;
      TextView settingLinkType = ViewBindings.findChildViewById(rootView, id);
      if (settingLinkType == null) {
        break missingId;
      }

      id = R.id.setting_quality;
      TextView settingQuality = ViewBindings.findChildViewById(rootView, id);
      if (settingQuality == null) {
        break missingId;
      }

      id = R.id.setting_return_home;
      TextView settingReturnHome = ViewBindings.findChildViewById(rootView, id);
      if (settingReturnHome == null) {
        break missingId;
      }

      id = R.id.setting_watermark;
      TextView settingWatermark = ViewBindings.findChildViewById(rootView, id);
      if (settingWatermark == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all ten lookups succeed; a root of any other
      // type throws ClassCastException here.
      return new ControllerSettingPopupLayoutBinding((LinearLayout) rootView, settingDot,
          settingExit, settingFlyMode, settingFlyToFlightLine, settingGimbalReset, settingGrid,
          settingLinkType, settingQuality, settingReturnHome, settingWatermark);
    }
    // Example: if setting_dot and setting_exit exist but setting_fly_mode does not, id holds
    // R.id.setting_fly_mode, and getResourceName gives a name of the form
    // package:id/setting_fly_mode; later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
