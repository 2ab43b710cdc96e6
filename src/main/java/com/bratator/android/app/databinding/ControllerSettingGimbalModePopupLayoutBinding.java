/*
 * Binds the gimbal mode popup layout, rooted at a LinearLayout, to five typed TextView fields.
 * inflate builds the view tree and hands it to bind, which resolves each child by ID in
 * declaration order. Only when all five are found does bind call the private constructor;
 * otherwise it throws an exception carrying the resource name of the first absent ID. getRoot
 * returns the same LinearLayout that bind received.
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

public final class ControllerSettingGimbalModePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gimbalYawHit;

  @NonNull
  public final TextView settingGimbalEmpty;

  @NonNull
  public final TextView settingGimbalFpv;

  @NonNull
  public final TextView settingGimbalFree;

  @NonNull
  public final TextView settingGimbalYawFollow;

  private ControllerSettingGimbalModePopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gimbalYawHit, @NonNull TextView settingGimbalEmpty,
      @NonNull TextView settingGimbalFpv, @NonNull TextView settingGimbalFree,
      @NonNull TextView settingGimbalYawFollow) {
    this.rootView = rootView;
    this.gimbalYawHit = gimbalYawHit;
    this.settingGimbalEmpty = settingGimbalEmpty;
    this.settingGimbalFpv = settingGimbalFpv;
    this.settingGimbalFree = settingGimbalFree;
    this.settingGimbalYawFollow = settingGimbalYawFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingGimbalModePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container, so the returned root is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingGimbalModePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; the parent only supplies layout
    // params, and addView below attaches the root when asked to.
    View root = inflater.inflate(R.layout.controller_setting_gimbal_mode_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingGimbalModePopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the view that failed; if
    // setting_gimbal_free is missing, gimbal_yaw_hit through setting_gimbal_fpv resolve and the
    // error reports setting_gimbal_free.
    missingId: {
      id = R.id.gimbal_yaw_hit;
      TextView gimbalYawHit = ViewBindings.findChildViewById(rootView, id);
      if (gimbalYawHit == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_empty;
      TextView settingGimbalEmpty = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalEmpty == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_fpv;
      TextView settingGimbalFpv = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalFpv == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_free;
      TextView settingGimbalFree = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalFree == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_yaw_follow;
      TextView settingGimbalYawFollow = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalYawFollow == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the cast requires the layout root to
      // be a LinearLayout.
      return new ControllerSettingGimbalModePopupLayoutBinding((LinearLayout) rootView, gimbalYawHit,
          settingGimbalEmpty, settingGimbalFpv, settingGimbalFree, settingGimbalYawFollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning a partial binding, so callers never receive
    // null in any of the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
