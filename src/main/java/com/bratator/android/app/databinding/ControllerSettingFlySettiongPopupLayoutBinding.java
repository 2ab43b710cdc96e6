/*
 * Wraps an inflated settings popup layout whose root is a NestedScrollView, exposing typed,
 * non-null fields for one LinearLayout, one Switch and four TextViews. Both inflate overloads lead
 * into bind. bind looks up each child by ID in a fixed order, then either builds the binding
 * through the private constructor or throws an exception naming the first view it could not find.
 * All fields are final and set once, so an instance keeps the views it was bound to.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ControllerSettingFlySettiongPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout mediaPlayer;

  @NonNull
  public final Switch mediaPlayerSwitch;

  @NonNull
  public final TextView settingGimbalMode;

  @NonNull
  public final TextView settingGrid;

  @NonNull
  public final TextView settingPhotoFormat;

  @NonNull
  public final TextView settingWatermark;

  private ControllerSettingFlySettiongPopupLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout mediaPlayer, @NonNull Switch mediaPlayerSwitch,
      @NonNull TextView settingGimbalMode, @NonNull TextView settingGrid,
      @NonNull TextView settingPhotoFormat, @NonNull TextView settingWatermark) {
    this.rootView = rootView;
    this.mediaPlayer = mediaPlayer;
    this.mediaPlayerSwitch = mediaPlayerSwitch;
    this.settingGimbalMode = settingGimbalMode;
    this.settingGrid = settingGrid;
    this.settingPhotoFormat = settingPhotoFormat;
    this.settingWatermark = settingWatermark;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingFlySettiongPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingFlySettiongPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_setting_fly_settiong_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingFlySettiongPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so breaking out of this labeled block
    // leaves id holding the first missing view; for example, if setting_grid is absent, the first
    // three lookups succeed and the message names setting_grid.
    missingId: {
      id = R.id.mediaPlayer;
      LinearLayout mediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayer == null) {
        break missingId;
      }

      id = R.id.mediaPlayerSwitch;
      Switch mediaPlayerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerSwitch == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_mode;
      TextView settingGimbalMode = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalMode == null) {
        break missingId;
      }

      id = R.id.setting_grid;
      TextView settingGrid = ViewBindings.findChildViewById(rootView, id);
      if (settingGrid == null) {
        break missingId;
      }

      id = R.id.setting_photo_format;
      TextView settingPhotoFormat = ViewBindings.findChildViewById(rootView, id);
      if (settingPhotoFormat == null) {
        break missingId;
      }

      id = R.id.setting_watermark;
      TextView settingWatermark = ViewBindings.findChildViewById(rootView, id);
      if (settingWatermark == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; any other root type fails here
      // with a ClassCastException.
      return new ControllerSettingFlySettiongPopupLayoutBinding((NestedScrollView) rootView,
          mediaPlayer, mediaPlayerSwitch, settingGimbalMode, settingGrid, settingPhotoFormat,
          settingWatermark);
    }
    // getResourceName gives the full "package:id/name" form, so the message identifies the exact
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
