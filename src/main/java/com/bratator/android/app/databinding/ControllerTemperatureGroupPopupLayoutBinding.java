/*
 * Binds the temperature-group popup layout, whose root is a NestedScrollView, to four typed
 * TextView fields. inflate builds the view tree and passes it to bind, and bind can also be called
 * on a tree inflated elsewhere. The lookups run in field order, from dock_wind_speed to
 * wind_speed. The first view that is absent ends the search with a NullPointerException carrying
 * that view's resource name.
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

public final class ControllerTemperatureGroupPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView dockWindSpeed;

  @NonNull
  public final TextView tipInfo;

  @NonNull
  public final TextView windDirection;

  @NonNull
  public final TextView windSpeed;

  /**
   * Only reached from bind, after all four lookups have succeeded.
   */
  private ControllerTemperatureGroupPopupLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView dockWindSpeed, @NonNull TextView tipInfo, @NonNull TextView windDirection,
      @NonNull TextView windSpeed) {
    this.rootView = rootView;
    this.dockWindSpeed = dockWindSpeed;
    this.tipInfo = tipInfo;
    this.windDirection = windDirection;
    this.windSpeed = windSpeed;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerTemperatureGroupPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerTemperatureGroupPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; passing false here keeps the inflater from adding root
    // to parent itself.
    View root = inflater.inflate(R.layout.controller_temperature_group_popup_layout, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerTemperatureGroupPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup a single exit; the code after the block runs
    // only after a break.
    missingId: {
      id = R.id.dock_wind_speed;
      TextView dockWindSpeed = ViewBindings.findChildViewById(rootView, id);
      if (dockWindSpeed == null) {
        break missingId;
      }

      id = R.id.tip_info;
      TextView tipInfo = ViewBindings.findChildViewById(rootView, id);
      if (tipInfo == null) {
        break missingId;
      }

      id = R.id.wind_direction;
      TextView windDirection = ViewBindings.findChildViewById(rootView, id);
      if (windDirection == null) {
        break missingId;
      }

      id = R.id.wind_speed;
      TextView windSpeed = ViewBindings.findChildViewById(rootView, id);
      if (windSpeed == null) {
        break missingId;
      }

      // If the root is anything other than a NestedScrollView, this cast throws
      // ClassCastException.
      return new ControllerTemperatureGroupPopupLayoutBinding((NestedScrollView) rootView,
          dockWindSpeed, tipInfo, windDirection, windSpeed);
    }
    // id still holds the ID of the lookup that failed, for example wind_direction when the first
    // two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
