/*
 * Binds the controller_setting_gimbal_reset_popup_layout tree, a LinearLayout root with two
 * TextViews, to typed fields found by id once in bind. inflate builds the tree, attaches it to
 * parent only on request, and then binds it; bind can also be applied to an existing tree. A
 * missing id ends bind with a NullPointerException that names the id.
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

public final class ControllerSettingGimbalResetPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gimbalReset0;

  @NonNull
  public final TextView gimbalReset3;

  private ControllerSettingGimbalResetPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gimbalReset0, @NonNull TextView gimbalReset3) {
    this.rootView = rootView;
    this.gimbalReset0 = gimbalReset0;
    this.gimbalReset3 = gimbalReset3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the inflated LinearLayout itself, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ControllerSettingGimbalResetPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingGimbalResetPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_setting_gimbal_reset_popup_layout, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingGimbalResetPopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      // Lookups run gimbal_reset_0 then gimbal_reset_3; the first that findChildViewById cannot
      // find below the root is the one reported.
      id = R.id.gimbal_reset_0;
      TextView gimbalReset0 = ViewBindings.findChildViewById(rootView, id);
      if (gimbalReset0 == null) {
        break missingId;
      }

      id = R.id.gimbal_reset_3;
      TextView gimbalReset3 = ViewBindings.findChildViewById(rootView, id);
      if (gimbalReset3 == null) {
        break missingId;
      }

      return new ControllerSettingGimbalResetPopupLayoutBinding((LinearLayout) rootView,
          gimbalReset0, gimbalReset3);
    }
    // id holds the failed lookup here, since each step assigns it before searching;
    // getResourceName gives the readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
