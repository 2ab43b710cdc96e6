/*
 * Binds project_device_list: four TextViews and an ImageView found by id under a LinearLayout
 * root. It also holds projectDeviceLinearLayout, which is the root itself rather than a separate
 * child. inflate builds and optionally attaches the tree, then calls bind. bind resolves the ids
 * in order and constructs the instance only when none is missing.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProjectDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceBattery;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final TextView deviceType;

  /**
   * The same object as rootView, so changes made through this field apply to the whole bound tree.
   */
  @NonNull
  public final LinearLayout projectDeviceLinearLayout;

  @NonNull
  public final ImageView typeSelect;

  private ProjectDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceBattery, @NonNull TextView deviceName, @NonNull TextView deviceStatus,
      @NonNull TextView deviceType, @NonNull LinearLayout projectDeviceLinearLayout,
      @NonNull ImageView typeSelect) {
    this.rootView = rootView;
    this.deviceBattery = deviceBattery;
    this.deviceName = deviceName;
    this.deviceStatus = deviceStatus;
    this.deviceType = deviceType;
    this.projectDeviceLinearLayout = projectDeviceLinearLayout;
    this.typeSelect = typeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and lets the parent, if any, supply only layout params; addView below
    // attaches on request.
    View root = inflater.inflate(R.layout.project_device_list, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDeviceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order: battery, name, status, type, then type_select. The root itself
    // needs no lookup and never causes a break.
    missingId: {
      id = R.id.device_battery;
      TextView deviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (deviceBattery == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_status;
      TextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.device_type;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      // The root is taken as this field instead of being searched for. The cast throws
      // ClassCastException if rootView is not a LinearLayout, before type_select is looked up.
      LinearLayout projectDeviceLinearLayout = (LinearLayout) rootView;

      id = R.id.type_select;
      ImageView typeSelect = ViewBindings.findChildViewById(rootView, id);
      if (typeSelect == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as projectDeviceLinearLayout, so
      // getRoot and that field return the same object.
      return new ProjectDeviceListBinding((LinearLayout) rootView, deviceBattery, deviceName,
          deviceStatus, deviceType, projectDeviceLinearLayout, typeSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
