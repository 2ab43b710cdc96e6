/*
 * Wraps the activity_member_type_detail layout so callers reach its child views through typed
 * final fields instead of repeated lookups. Callers either call inflate, which inflates the layout
 * and passes its root to bind, or call bind directly on a view tree that is already inflated. bind
 * looks up eighteen child views by id in a fixed order and wraps the statusBarPlaceholder view in
 * its own LayoutActionBar3Binding. It throws on the first id it cannot find, so a returned binding
 * always holds every view. Fields are set once in the private constructor and never change.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * Instances are created only through bind, either directly or by way of inflate.
 */
public final class ActivityMemberTypeDetailBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind casts the supplied root to
   * ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayFreeEnergy;

  @NonNull
  public final LinearLayout dayFreeEnergyLinearLayout;

  @NonNull
  public final TextView dayFreeEnergyValue;

  @NonNull
  public final TextView gimbalModeValue;

  @NonNull
  public final LinearLayout memberOverTimeLinearLayout;

  @NonNull
  public final TextView memberOverTimeValue;

  @NonNull
  public final TextView memberTypeNameValue;

  @NonNull
  public final TextView photoFormatValue;

  @NonNull
  public final TextView photoLimitValue;

  @NonNull
  public final TextView projectPermission;

  @NonNull
  public final ImageView projectPermissionImage;

  @NonNull
  public final TextView projectPermissionValue;

  @NonNull
  public final Space spacer;

  /**
   * Holds a nested binding over the included bar layout rather than a plain view, so the bar's own
   * child views are reached through this object.
   */
  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  @NonNull
  public final TextView storageTimeValue;

  @NonNull
  public final TextView videoLimitValue;

  @NonNull
  public final TextView videoResolutionValue;

  @NonNull
  public final TextView watermarkValue;

  /**
   * Private so that only bind can build an instance, and only after every view has been found
   * non-null; it just copies each argument into the matching field.
   */
  private ActivityMemberTypeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayFreeEnergy, @NonNull LinearLayout dayFreeEnergyLinearLayout,
      @NonNull TextView dayFreeEnergyValue, @NonNull TextView gimbalModeValue,
      @NonNull LinearLayout memberOverTimeLinearLayout,
      @NonNull TextView memberOverTimeValue, @NonNull TextView memberTypeNameValue,
      @NonNull TextView photoFormatValue, @NonNull TextView photoLimitValue,
      @NonNull TextView projectPermission, @NonNull ImageView projectPermissionImage,
      @NonNull TextView projectPermissionValue, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder, @NonNull TextView storageTimeValue,
      @NonNull TextView videoLimitValue, @NonNull TextView videoResolutionValue,
      @NonNull TextView watermarkValue) {
    this.rootView = rootView;
    this.dayFreeEnergy = dayFreeEnergy;
    this.dayFreeEnergyLinearLayout = dayFreeEnergyLinearLayout;
    this.dayFreeEnergyValue = dayFreeEnergyValue;
    this.gimbalModeValue = gimbalModeValue;
    this.memberOverTimeLinearLayout = memberOverTimeLinearLayout;
    this.memberOverTimeValue = memberOverTimeValue;
    this.memberTypeNameValue = memberTypeNameValue;
    this.photoFormatValue = photoFormatValue;
    this.photoLimitValue = photoLimitValue;
    this.projectPermission = projectPermission;
    this.projectPermissionImage = projectPermissionImage;
    this.projectPermissionValue = projectPermissionValue;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.storageTimeValue = storageTimeValue;
    this.videoLimitValue = videoLimitValue;
    this.videoResolutionValue = videoResolutionValue;
    this.watermarkValue = watermarkValue;
  }

  /**
   * Returns the same root view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters from XML are not
   * resolved against any parent.
   */
  @NonNull
  public static ActivityMemberTypeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added to it
   * with addView.
   */
  @NonNull
  public static ActivityMemberTypeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below; parent is still passed so
    // the root's layout parameters are generated from it.
    View root = inflater.inflate(R.layout.activity_member_type_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Expects rootView to be the ConstraintLayout root of this layout; otherwise the cast at the end
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityMemberTypeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so breaking out leaves the failing id in place;
    // for example, if day_freeEnergy, day_freeEnergy_LinearLayout and day_freeEnergy_value are
    // found but gimbal_mode_value is not, the break happens with id equal to
    // R.id.gimbal_mode_value and only that name is reported.
    missingId: {
      id = R.id.day_freeEnergy;
      // findChildViewById searches below rootView and returns null when the id is absent, which
      // the null check turns into a break.
      TextView dayFreeEnergy = ViewBindings.findChildViewById(rootView, id);
      if (dayFreeEnergy == null) {
        break missingId;
      }

      id = R.id.day_freeEnergy_LinearLayout;
      LinearLayout dayFreeEnergyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayFreeEnergyLinearLayout == null) {
        break missingId;
      }

      id = R.id.day_freeEnergy_value;
      TextView dayFreeEnergyValue = ViewBindings.findChildViewById(rootView, id);
      if (dayFreeEnergyValue == null) {
        break missingId;
      }

      id = R.id.gimbal_mode_value;
      TextView gimbalModeValue = ViewBindings.findChildViewById(rootView, id);
      if (gimbalModeValue == null) {
        break missingId;
      }

      id = R.id.member_over_time_LinearLayout;
      LinearLayout memberOverTimeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberOverTimeLinearLayout == null) {
        break missingId;
      }

      id = R.id.member_over_time_value;
      TextView memberOverTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (memberOverTimeValue == null) {
        break missingId;
      }

      id = R.id.member_type_name_value;
      TextView memberTypeNameValue = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeNameValue == null) {
        break missingId;
      }

      id = R.id.photo_format_value;
      TextView photoFormatValue = ViewBindings.findChildViewById(rootView, id);
      if (photoFormatValue == null) {
        break missingId;
      }

      id = R.id.photo_limit_value;
      TextView photoLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (photoLimitValue == null) {
        break missingId;
      }

      id = R.id.project_permission;
      TextView projectPermission = ViewBindings.findChildViewById(rootView, id);
      if (projectPermission == null) {
        break missingId;
      }

      id = R.id.project_permission_image;
      ImageView projectPermissionImage = ViewBindings.findChildViewById(rootView, id);
      if (projectPermissionImage == null) {
        break missingId;
      }

      id = R.id.project_permission_value;
      TextView projectPermissionValue = ViewBindings.findChildViewById(rootView, id);
      if (projectPermissionValue == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }
      // The included root is bound only after its own null check, so LayoutActionBar3Binding.bind
      // never receives null.
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      id = R.id.storage_time_value;
      TextView storageTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (storageTimeValue == null) {
        break missingId;
      }

      id = R.id.video_limit_value;
      TextView videoLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (videoLimitValue == null) {
        break missingId;
      }

      id = R.id.video_resolution_value;
      TextView videoResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionValue == null) {
        break missingId;
      }

      id = R.id.watermark_value;
      TextView watermarkValue = ViewBindings.findChildViewById(rootView, id);
      if (watermarkValue == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The argument order must match the
      // constructor's parameter order, since many share the type TextView and a swap would still
      // compile.
      return new ActivityMemberTypeDetailBinding((ConstraintLayout) rootView, dayFreeEnergy,
          dayFreeEnergyLinearLayout, dayFreeEnergyValue, gimbalModeValue,
          memberOverTimeLinearLayout, memberOverTimeValue, memberTypeNameValue, photoFormatValue,
          photoLimitValue, projectPermission, projectPermissionImage, projectPermissionValue,
          spacer, binding_statusBarPlaceholder, storageTimeValue, videoLimitValue,
          videoResolutionValue, watermarkValue);
    }
    // Converts the numeric id into its resource name, in package:type/entry form, so the message
    // names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time instead of later,
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
