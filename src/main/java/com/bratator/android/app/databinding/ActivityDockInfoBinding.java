/*
 * Binds the activity_dock_info layout to typed view references: inflate builds the view tree and
 * hands its root to bind, which looks up thirty child views by id and passes them with the root to
 * the private constructor. The fields are final and set once, so a binding always refers to the
 * one view tree it was built from; a new tree needs a new call to inflate or bind. Either every
 * required view is found and a binding is returned, or bind throws an exception naming the first
 * id it could not find, so callers never see a binding with a null field.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot, while callers read
 * the public final view fields directly.
 */
public final class ActivityDockInfoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the return type to RelativeLayout;
   * bind supplies it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activationTime;

  @NonNull
  public final TextView airConditionerState;

  @NonNull
  public final NestedScrollView bottom;

  @NonNull
  public final TextView businessTime;

  @NonNull
  public final TextView chargeState;

  @NonNull
  public final TextView coverState;

  @NonNull
  public final TextView currentCanFly;

  @NonNull
  public final ImageView dockImage;

  @NonNull
  public final TextView dockImageUpdateTime;

  @NonNull
  public final TextView dockState;

  /**
   * Typed as FrameLayout and Button, so callers can add child views to the first or set click
   * listeners on the second without casting.
   */
  @NonNull
  public final FrameLayout dockVideoView;

  @NonNull
  public final Button dockViewButton;

  @NonNull
  public final TextView droneCapacity;

  @NonNull
  public final TextView droneCapacityTemperature;

  @NonNull
  public final TextView droneHeight;

  @NonNull
  public final TextView droneInDock;

  @NonNull
  public final TextView droneModeCode;

  @NonNull
  public final TextView droneState;

  @NonNull
  public final TextView height;

  @NonNull
  public final TextView homeDistance;

  @NonNull
  public final TextView isBadWeather;

  @NonNull
  public final TextView jobNumber;

  @NonNull
  public final TextView lightState;

  @NonNull
  public final TextView networkState;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final TextView rain;

  @NonNull
  public final TextView temp;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView winddirect;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * is non-null. Most parameters share the TextView type, so the argument order at the call in
   * bind must match this order exactly; a swap would still compile and silently bind fields to the
   * wrong views.
   */
  private ActivityDockInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activationTime, @NonNull TextView airConditionerState,
      @NonNull NestedScrollView bottom, @NonNull TextView businessTime,
      @NonNull TextView chargeState, @NonNull TextView coverState,
      @NonNull TextView currentCanFly, @NonNull ImageView dockImage,
      @NonNull TextView dockImageUpdateTime, @NonNull TextView dockState,
      @NonNull FrameLayout dockVideoView, @NonNull Button dockViewButton,
      @NonNull TextView droneCapacity, @NonNull TextView droneCapacityTemperature,
      @NonNull TextView droneHeight, @NonNull TextView droneInDock,
      @NonNull TextView droneModeCode, @NonNull TextView droneState, @NonNull TextView height,
      @NonNull TextView homeDistance, @NonNull TextView isBadWeather, @NonNull TextView jobNumber,
      @NonNull TextView lightState, @NonNull TextView networkState, @NonNull TextView projectName,
      @NonNull TextView rain, @NonNull TextView temp, @NonNull TextView temperature,
      @NonNull LinearLayout top, @NonNull TextView winddirect) {
    this.rootView = rootView;
    this.activationTime = activationTime;
    this.airConditionerState = airConditionerState;
    this.bottom = bottom;
    this.businessTime = businessTime;
    this.chargeState = chargeState;
    this.coverState = coverState;
    this.currentCanFly = currentCanFly;
    this.dockImage = dockImage;
    this.dockImageUpdateTime = dockImageUpdateTime;
    this.dockState = dockState;
    this.dockVideoView = dockVideoView;
    this.dockViewButton = dockViewButton;
    this.droneCapacity = droneCapacity;
    this.droneCapacityTemperature = droneCapacityTemperature;
    this.droneHeight = droneHeight;
    this.droneInDock = droneInDock;
    this.droneModeCode = droneModeCode;
    this.droneState = droneState;
    this.height = height;
    this.homeDistance = homeDistance;
    this.isBadWeather = isBadWeather;
    this.jobNumber = jobNumber;
    this.lightState = lightState;
    this.networkState = networkState;
    this.projectName = projectName;
    this.rain = rain;
    this.temp = temp;
    this.temperature = temperature;
    this.top = top;
    this.winddirect = winddirect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDockInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDockInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit
    // parent, while still returning the layout's own root rather than parent; the root is then
    // added by hand when attachToParent is true. parent must be non-null in that case, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_dock_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDockInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any break out of this labeled block skips the constructor call and falls through to the
    // exception at the end, with id still holding the value from the failed lookup.
    missingId: {
      id = R.id.activationTime;
      // findChildViewById searches the descendants of rootView and returns null if none has this
      // id; its generic result is cast to the declared type on assignment.
      TextView activationTime = ViewBindings.findChildViewById(rootView, id);
      if (activationTime == null) {
        break missingId;
      }

      id = R.id.airConditionerState;
      TextView airConditionerState = ViewBindings.findChildViewById(rootView, id);
      if (airConditionerState == null) {
        break missingId;
      }

      id = R.id.bottom;
      NestedScrollView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camelCase; the id constant, not the
      // field name, is what has to match the layout.
      id = R.id.business_time;
      TextView businessTime = ViewBindings.findChildViewById(rootView, id);
      if (businessTime == null) {
        break missingId;
      }

      id = R.id.chargeState;
      TextView chargeState = ViewBindings.findChildViewById(rootView, id);
      if (chargeState == null) {
        break missingId;
      }

      id = R.id.coverState;
      TextView coverState = ViewBindings.findChildViewById(rootView, id);
      if (coverState == null) {
        break missingId;
      }

      id = R.id.current_can_fly;
      TextView currentCanFly = ViewBindings.findChildViewById(rootView, id);
      if (currentCanFly == null) {
        break missingId;
      }

      id = R.id.dock_image;
      ImageView dockImage = ViewBindings.findChildViewById(rootView, id);
      if (dockImage == null) {
        break missingId;
      }

      id = R.id.dock_image_update_time;
      TextView dockImageUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (dockImageUpdateTime == null) {
        break missingId;
      }

      id = R.id.dockState;
      TextView dockState = ViewBindings.findChildViewById(rootView, id);
      if (dockState == null) {
        break missingId;
      }

      id = R.id.dock_video_view;
      FrameLayout dockVideoView = ViewBindings.findChildViewById(rootView, id);
      if (dockVideoView == null) {
        break missingId;
      }

      id = R.id.dock_view_button;
      Button dockViewButton = ViewBindings.findChildViewById(rootView, id);
      if (dockViewButton == null) {
        break missingId;
      }

      id = R.id.droneCapacity;
      TextView droneCapacity = ViewBindings.findChildViewById(rootView, id);
      if (droneCapacity == null) {
        break missingId;
      }

      id = R.id.droneCapacityTemperature;
      TextView droneCapacityTemperature = ViewBindings.findChildViewById(rootView, id);
      if (droneCapacityTemperature == null) {
        break missingId;
      }

      id = R.id.droneHeight;
      TextView droneHeight = ViewBindings.findChildViewById(rootView, id);
      if (droneHeight == null) {
        break missingId;
      }

      id = R.id.droneInDock;
      TextView droneInDock = ViewBindings.findChildViewById(rootView, id);
      if (droneInDock == null) {
        break missingId;
      }

      id = R.id.droneModeCode;
      TextView droneModeCode = ViewBindings.findChildViewById(rootView, id);
      if (droneModeCode == null) {
        break missingId;
      }

      id = R.id.droneState;
      TextView droneState = ViewBindings.findChildViewById(rootView, id);
      if (droneState == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.homeDistance;
      TextView homeDistance = ViewBindings.findChildViewById(rootView, id);
      if (homeDistance == null) {
        break missingId;
      }

      id = R.id.is_bad_weather;
      TextView isBadWeather = ViewBindings.findChildViewById(rootView, id);
      if (isBadWeather == null) {
        break missingId;
      }

      id = R.id.jobNumber;
      TextView jobNumber = ViewBindings.findChildViewById(rootView, id);
      if (jobNumber == null) {
        break missingId;
      }

      id = R.id.lightState;
      TextView lightState = ViewBindings.findChildViewById(rootView, id);
      if (lightState == null) {
        break missingId;
      }

      id = R.id.networkState;
      TextView networkState = ViewBindings.findChildViewById(rootView, id);
      if (networkState == null) {
        break missingId;
      }

      id = R.id.project_name;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.rain;
      TextView rain = ViewBindings.findChildViewById(rootView, id);
      if (rain == null) {
        break missingId;
      }

      id = R.id.temp;
      TextView temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.winddirect;
      TextView winddirect = ViewBindings.findChildViewById(rootView, id);
      if (winddirect == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. The cast requires the layout's root to be
      // a RelativeLayout and throws ClassCastException otherwise.
      return new ActivityDockInfoBinding((RelativeLayout) rootView, activationTime,
          airConditionerState, bottom, businessTime, chargeState, coverState, currentCanFly,
          dockImage, dockImageUpdateTime, dockState, dockVideoView, dockViewButton, droneCapacity,
          droneCapacityTemperature, droneHeight, droneInDock, droneModeCode, droneState, height,
          homeDistance, isBadWeather, jobNumber, lightState, networkState, projectName, rain, temp,
          temperature, top, winddirect);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the absent view; it throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
