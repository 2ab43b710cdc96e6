/*
 * Binds the watermark popup layout, a LinearLayout root with six CheckBox children, one EditText
 * and three TextViews, to public final fields. inflate always routes through bind. bind resolves
 * the IDs in the fixed order below and builds the object only when all ten exist. A missing ID
 * stops the lookups at that point and raises a NullPointerException whose message carries that
 * ID's resource name.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ControllerSettingWatermarkPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child found under the ID of the matching name, here
   * datetime_enable; none of them can be null once bind has returned.
   */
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

  /**
   * Typed as EditText, so bind throws ClassCastException if the view under user_custom_string is a
   * plain TextView or any other class that is not an EditText.
   */
  @NonNull
  public final EditText userCustomString;

  @NonNull
  public final CheckBox userCustomStringEnable;

  @NonNull
  public final TextView userCustomStringTitle;

  @NonNull
  public final TextView watermarkConfirm;

  @NonNull
  public final TextView watermarkHit;

  /**
   * Private, so the only way to get an instance is bind, and that happens only after all ten views
   * were found.
   */
  private ControllerSettingWatermarkPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox datetimeEnable, @NonNull CheckBox droneSnEnable,
      @NonNull CheckBox droneTypeEnable, @NonNull CheckBox globalEnable,
      @NonNull CheckBox gpsEnable, @NonNull EditText userCustomString,
      @NonNull CheckBox userCustomStringEnable, @NonNull TextView userCustomStringTitle,
      @NonNull TextView watermarkConfirm, @NonNull TextView watermarkHit) {
    this.rootView = rootView;
    this.datetimeEnable = datetimeEnable;
    this.droneSnEnable = droneSnEnable;
    this.droneTypeEnable = droneTypeEnable;
    this.globalEnable = globalEnable;
    this.gpsEnable = gpsEnable;
    this.userCustomString = userCustomString;
    this.userCustomStringEnable = userCustomStringEnable;
    this.userCustomStringTitle = userCustomStringTitle;
    this.watermarkConfirm = watermarkConfirm;
    this.watermarkHit = watermarkHit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingWatermarkPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's XML layout_ attributes get no layout params to apply
    // to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingWatermarkPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate hands back the layout root instead of the parent; attaching, if
    // requested, is done below and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.controller_setting_watermark_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingWatermarkPopupLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    // The labeled block turns any failed lookup into a jump to the throw below, with id holding
    // the ID that failed.
    missingId: {
      id = R.id.datetime_enable;
      // The generic lookup result is cast to CheckBox on assignment; a view of another class under
      // datetime_enable throws ClassCastException rather than breaking out.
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

      // Lookups run alphabetically by ID, so if both user_custom_string and watermark_hit are
      // missing, the message names user_custom_string because it is checked first.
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

      id = R.id.watermark_confirm;
      TextView watermarkConfirm = ViewBindings.findChildViewById(rootView, id);
      if (watermarkConfirm == null) {
        break missingId;
      }

      id = R.id.watermark_hit;
      TextView watermarkHit = ViewBindings.findChildViewById(rootView, id);
      if (watermarkHit == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after all lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ControllerSettingWatermarkPopupLayoutBinding((LinearLayout) rootView,
          datetimeEnable, droneSnEnable, droneTypeEnable, globalEnable, gpsEnable,
          userCustomString, userCustomStringEnable, userCustomStringTitle, watermarkConfirm,
          watermarkHit);
    }
    // getResourceName turns the failed numeric id into a name of the form package:id/entry, for
    // example package:id/gps_enable, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
