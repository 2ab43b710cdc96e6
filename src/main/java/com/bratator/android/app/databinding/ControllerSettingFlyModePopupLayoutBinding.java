/*
 * Binds the controller_setting_fly_mode_popup_layout tree, a LinearLayout root with two TextView
 * descendants, to typed final fields. inflate always goes through bind, which checks both ids
 * before building the object and throws a NullPointerException naming the first one missing.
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

public final class ControllerSettingFlyModePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView flyMode1;

  @NonNull
  public final TextView flyMode2;

  private ControllerSettingFlyModePopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView flyMode1, @NonNull TextView flyMode2) {
    this.rootView = rootView;
    this.flyMode1 = flyMode1;
    this.flyMode2 = flyMode2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingFlyModePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingFlyModePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the layout's own view; parent, when
    // present, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.controller_setting_fly_mode_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingFlyModePopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      // If fly_mode_1 is missing, fly_mode_2 is never looked up and the error names fly_mode_1
      // even if both are absent.
      id = R.id.fly_mode_1;
      TextView flyMode1 = ViewBindings.findChildViewById(rootView, id);
      if (flyMode1 == null) {
        break missingId;
      }

      id = R.id.fly_mode_2;
      TextView flyMode2 = ViewBindings.findChildViewById(rootView, id);
      if (flyMode2 == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a LinearLayout.
      return new ControllerSettingFlyModePopupLayoutBinding((LinearLayout) rootView, flyMode1,
          flyMode2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
