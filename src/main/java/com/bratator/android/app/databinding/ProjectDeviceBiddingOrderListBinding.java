/*
 * Wraps the bidding order list layout, exposing its root LinearLayout and two TextViews as final
 * fields. inflate builds the view tree and passes it to bind. bind finds the two text views by ID
 * and fails with a NullPointerException that names the first one missing.
 * projectDeviceLinearLayout is not looked up: bind sets it to the root view, so it is the same
 * object that getRoot() returns.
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

public final class ProjectDeviceBiddingOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView projectCustomizeBuyout;

  @NonNull
  public final TextView projectDetailCustomizeTime;

  /**
   * Always the same object as rootView, not a child view.
   */
  @NonNull
  public final LinearLayout projectDeviceLinearLayout;

  private ProjectDeviceBiddingOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView projectCustomizeBuyout,
      @NonNull TextView projectDetailCustomizeTime,
      @NonNull LinearLayout projectDeviceLinearLayout) {
    this.rootView = rootView;
    this.projectCustomizeBuyout = projectCustomizeBuyout;
    this.projectDetailCustomizeTime = projectDetailCustomizeTime;
    this.projectDeviceLinearLayout = projectDeviceLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDeviceBiddingOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached, and the caller adds it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDeviceBiddingOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root rather than the parent; attaching is done
    // by the separate addView call.
    View root = inflater.inflate(R.layout.project_device_bidding_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDeviceBiddingOrderListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to the missing ID, which the code after the
    // block reports.
    missingId: {
      id = R.id.project_customize_buyout;
      TextView projectCustomizeBuyout = ViewBindings.findChildViewById(rootView, id);
      if (projectCustomizeBuyout == null) {
        break missingId;
      }

      id = R.id.project_detail_customize_time;
      TextView projectDetailCustomizeTime = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailCustomizeTime == null) {
        break missingId;
      }

      // The root view is used directly, so this view can't be missing and needs no null check.
      LinearLayout projectDeviceLinearLayout = (LinearLayout) rootView;

      return new ProjectDeviceBiddingOrderListBinding((LinearLayout) rootView,
          projectCustomizeBuyout, projectDetailCustomizeTime, projectDeviceLinearLayout);
    }
    // Reached only when a lookup returned null; the ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
