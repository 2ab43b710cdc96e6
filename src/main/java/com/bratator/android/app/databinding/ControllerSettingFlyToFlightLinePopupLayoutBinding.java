/*
 * Gives typed access to the controller_setting_fly_to_flight_line_popup_layout tree: a
 * LinearLayout root holding a LinearLayout and a RecyclerView found by id. Callers obtain it
 * through inflate or bind; inflate inflates the layout, optionally adds it to a parent, then
 * binds. bind only returns once both children are found, so neither field is null. The
 * RecyclerView is only located here; this class sets no adapter or layout manager on it.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ControllerSettingFlyToFlightLinePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flightListLinearLayout;

  @NonNull
  public final RecyclerView flightListRecyclerView;

  private ControllerSettingFlyToFlightLinePopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flightListLinearLayout,
      @NonNull RecyclerView flightListRecyclerView) {
    this.rootView = rootView;
    this.flightListLinearLayout = flightListLinearLayout;
    this.flightListRecyclerView = flightListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingFlyToFlightLinePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingFlyToFlightLinePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching keeps the inflated root as the return value; with
    // attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.controller_setting_fly_to_flight_line_popup_layout,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingFlyToFlightLinePopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.flight_list_linearLayout;
      LinearLayout flightListLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (flightListLinearLayout == null) {
        break missingId;
      }

      id = R.id.flight_list_recyclerView;
      // A view found under flight_list_recyclerView that is not a RecyclerView throws
      // ClassCastException on this assignment rather than reaching the break.
      RecyclerView flightListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (flightListRecyclerView == null) {
        break missingId;
      }

      return new ControllerSettingFlyToFlightLinePopupLayoutBinding((LinearLayout) rootView,
          flightListLinearLayout, flightListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
