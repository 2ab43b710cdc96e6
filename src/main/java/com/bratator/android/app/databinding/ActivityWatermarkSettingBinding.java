/*
 * Binds the watermark settings screen. inflate loads the layout and hands its root to bind, which
 * looks up each child view by id in a fixed order and builds an instance holding them as final
 * fields. Five option checkboxes, the custom-string checkbox, editor and title, a hint label and a
 * spacer are taken as they are. The action bar area is wrapped in its own nested binding. The
 * lookups stop at the first missing id, so an instance exists only when every required view was
 * found.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityWatermarkSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox datetimeEnable;

  @NonNull
  public final CheckBox droneSnEnable;

  @NonNull
  public final CheckBox droneTypeEnable;

  @NonNull
  public final CheckBox globalEnable;

  @NonNull
  public final CheckBox gpsEnable;

  @NonNull
  public final Space spacer;

  /**
   * Holds a binding over the included bar view rather than the raw view, so the bar's own children
   * are reached through this field.
   */
  @NonNull
  public final LayoutActionBar1Binding statusBarPlaceholder;

  @NonNull
  public final EditText userCustomString;

  @NonNull
  public final CheckBox userCustomStringEnable;

  @NonNull
  public final TextView userCustomStringTitle;

  @NonNull
  public final TextView watermarkHit;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private ActivityWatermarkSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox datetimeEnable, @NonNull CheckBox droneSnEnable,
      @NonNull CheckBox droneTypeEnable, @NonNull CheckBox globalEnable,
      @NonNull CheckBox gpsEnable, @NonNull Space spacer,
      @NonNull LayoutActionBar1Binding statusBarPlaceholder, @NonNull EditText userCustomString,
      @NonNull CheckBox userCustomStringEnable, @NonNull TextView userCustomStringTitle,
      @NonNull TextView watermarkHit) {
    this.rootView = rootView;
    this.datetimeEnable = datetimeEnable;
    this.droneSnEnable = droneSnEnable;
    this.droneTypeEnable = droneTypeEnable;
    this.globalEnable = globalEnable;
    this.gpsEnable = gpsEnable;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.userCustomString = userCustomString;
    this.userCustomStringEnable = userCustomStringEnable;
    this.userCustomStringTitle = userCustomStringTitle;
    this.watermarkHit = watermarkHit;
  }

  /**
   * Returns the same view that was passed to bind, which after inflate is the layout's top-level
   * element.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root comes back detached for the caller to place, for
   * example with setContentView.
   */
  @NonNull
  public static ActivityWatermarkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatermarkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false so the parent only supplies the root's layout params;
    // attaching is done separately by addView, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.activity_watermark_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatermarkSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // the block, id still names the view that was missing.
    missingId: {
      id = R.id.datetime_enable;
      CheckBox datetimeEnable = ViewBindings.findChildViewById(rootView, id);
      if (datetimeEnable == null) {
        break missingId;
      }

      id = R.id.drone_sn_enable;
      CheckBox droneSnEnable = ViewBindings.findChildViewById(rootView, id);
      if (droneSnEnable == null) {
        break missingId;
      }

      id = R.id.drone_type_enable;
      CheckBox droneTypeEnable = ViewBindings.findChildViewById(rootView, id);
      if (droneTypeEnable == null) {
        break missingId;
      }

      id = R.id.global_enable;
      CheckBox globalEnable = ViewBindings.findChildViewById(rootView, id);
      if (globalEnable == null) {
        break missingId;
      }

      id = R.id.gps_enable;
      CheckBox gpsEnable = ViewBindings.findChildViewById(rootView, id);
      if (gpsEnable == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceholder;
      // Looked up as a plain View, then handed to the nested binding's bind, which resolves the
      // bar's inner views itself.
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }
      LayoutActionBar1Binding binding_statusBarPlaceholder = LayoutActionBar1Binding.bind(statusBarPlaceholder);

      id = R.id.user_custom_string;
      EditText userCustomString = ViewBindings.findChildViewById(rootView, id);
      if (userCustomString == null) {
        break missingId;
      }

      id = R.id.user_custom_string_enable;
      CheckBox userCustomStringEnable = ViewBindings.findChildViewById(rootView, id);
      if (userCustomStringEnable == null) {
        break missingId;
      }

      id = R.id.user_custom_string_title;
      TextView userCustomStringTitle = ViewBindings.findChildViewById(rootView, id);
      if (userCustomStringTitle == null) {
        break missingId;
      }

      id = R.id.watermark_hit;
      TextView watermarkHit = ViewBindings.findChildViewById(rootView, id);
      if (watermarkHit == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the layout's root
      // element to be a ConstraintLayout and otherwise throws ClassCastException.
      return new ActivityWatermarkSettingBinding((ConstraintLayout) rootView, datetimeEnable,
          droneSnEnable, droneTypeEnable, globalEnable, gpsEnable, spacer,
          binding_statusBarPlaceholder, userCustomString, userCustomStringEnable,
          userCustomStringTitle, watermarkHit);
    }
    // For example, if the gps checkbox is absent, id holds R.id.gps_enable, and the message ends
    // with its resource name in the form package:id/gps_enable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
