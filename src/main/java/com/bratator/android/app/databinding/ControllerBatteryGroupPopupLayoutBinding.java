/*
 * Binds a battery popup whose NestedScrollView root holds six text views: temperature, capacity
 * percent, voltage and three remaining flight time readings. inflate loads the layout, and bind
 * finds each text view by id in the order the fields are declared, then passes them to the private
 * constructor. A single missing view stops the lookups, and bind throws a NullPointerException
 * carrying that view's resource name. The fields are final, so each binding always refers to the
 * views of the one root it was built from.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ControllerBatteryGroupPopupLayoutBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to that class; getRoot returns it with
   * that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView batteryTemperature;

  @NonNull
  public final TextView capacityPercent;

  @NonNull
  public final TextView landingPowerRemainFlightTime;

  @NonNull
  public final TextView remainFlightTime;

  @NonNull
  public final TextView returnHomePowerRemainFlightTime;

  @NonNull
  public final TextView voltage;

  /**
   * Private so that instances come only from bind, after all six text views are known to be
   * non-null.
   */
  private ControllerBatteryGroupPopupLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView batteryTemperature, @NonNull TextView capacityPercent,
      @NonNull TextView landingPowerRemainFlightTime, @NonNull TextView remainFlightTime,
      @NonNull TextView returnHomePowerRemainFlightTime, @NonNull TextView voltage) {
    this.rootView = rootView;
    this.batteryTemperature = batteryTemperature;
    this.capacityPercent = capacityPercent;
    this.landingPowerRemainFlightTime = landingPowerRemainFlightTime;
    this.remainFlightTime = remainFlightTime;
    this.returnHomePowerRemainFlightTime = returnHomePowerRemainFlightTime;
    this.voltage = voltage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerBatteryGroupPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller receives a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerBatteryGroupPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; addView below attaches it when
    // requested, and bind runs on the same root in both cases.
    View root = inflater.inflate(R.layout.controller_battery_group_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerBatteryGroupPopupLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Before each lookup, id is set to the view it is about to find, so a break leaves id pointing
    // at the first view that is absent.
    missingId: {
      id = R.id.battery_temperature;
      TextView batteryTemperature = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperature == null) {
        break missingId;
      }

      id = R.id.capacity_percent;
      TextView capacityPercent = ViewBindings.findChildViewById(rootView, id);
      if (capacityPercent == null) {
        break missingId;
      }

      id = R.id.landing_power_remain_flight_time;
      TextView landingPowerRemainFlightTime = ViewBindings.findChildViewById(rootView, id);
      if (landingPowerRemainFlightTime == null) {
        break missingId;
      }

      id = R.id.remain_flight_time;
      TextView remainFlightTime = ViewBindings.findChildViewById(rootView, id);
      if (remainFlightTime == null) {
        break missingId;
      }

      id = R.id.return_home_power_remain_flight_time;
      TextView returnHomePowerRemainFlightTime = ViewBindings.findChildViewById(rootView, id);
      if (returnHomePowerRemainFlightTime == null) {
        break missingId;
      }

      // Last lookup; the constructor runs only after it succeeds.
      id = R.id.voltage;
      TextView voltage = ViewBindings.findChildViewById(rootView, id);
      if (voltage == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView; any other root class
      // throws ClassCastException here.
      return new ControllerBatteryGroupPopupLayoutBinding((NestedScrollView) rootView,
          batteryTemperature, capacityPercent, landingPowerRemainFlightTime, remainFlightTime,
          returnHomePowerRemainFlightTime, voltage);
    }
    // For example, a layout without the voltage view leaves id at R.id.voltage, and the message
    // ends with a name of the form package:id/voltage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
