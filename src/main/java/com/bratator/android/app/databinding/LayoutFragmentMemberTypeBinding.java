/*
 * Binds the member-type layout, a RelativeLayout root whose nineteen child views are fifteen
 * TextViews for labels and values plus a Button, a CardView, an ImageView and a LinearLayout.
 * inflate builds the tree and passes its root to bind, or a caller binds an existing tree
 * directly. bind looks the children up by id in field order and throws a NullPointerException
 * naming the first absent id; only when all nineteen are present does it call the private
 * constructor, so every public field is final and non-null.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * Only bind creates instances, through the private constructor, so a binding cannot exist with any
 * view unset.
 */
public final class LayoutFragmentMemberTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dayFreeEnergy;

  @NonNull
  public final TextView dayFreeEnergyValue;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final TextView expenseValue;

  @NonNull
  public final Button memberTypeButton;

  @NonNull
  public final CardView memberTypeLinearLayout;

  @NonNull
  public final TextView photoLimitValue;

  @NonNull
  public final TextView projectPermission;

  @NonNull
  public final ImageView projectPermissionImage;

  @NonNull
  public final TextView projectPermissionValue;

  @NonNull
  public final LinearLayout remarkLineearLayout;

  @NonNull
  public final TextView remarkValue;

  @NonNull
  public final TextView storageTimeValue;

  @NonNull
  public final TextView typeNameCh;

  @NonNull
  public final TextView typeNameEn;

  @NonNull
  public final TextView videoLimitValue;

  @NonNull
  public final TextView videoResolutionValue;

  @NonNull
  public final TextView watermarkValue;

  /**
   * Parameters follow the order in which bind finds the views; each is stored as given, with the
   * non-null guarantee coming from bind's checks.
   */
  private LayoutFragmentMemberTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dayFreeEnergy, @NonNull TextView dayFreeEnergyValue,
      @NonNull TextView duration, @NonNull TextView durationValue, @NonNull TextView expenseValue,
      @NonNull Button memberTypeButton, @NonNull CardView memberTypeLinearLayout,
      @NonNull TextView photoLimitValue, @NonNull TextView projectPermission,
      @NonNull ImageView projectPermissionImage, @NonNull TextView projectPermissionValue,
      @NonNull LinearLayout remarkLineearLayout, @NonNull TextView remarkValue,
      @NonNull TextView storageTimeValue, @NonNull TextView typeNameCh, @NonNull TextView typeNameEn,
      @NonNull TextView videoLimitValue, @NonNull TextView videoResolutionValue,
      @NonNull TextView watermarkValue) {
    this.rootView = rootView;
    this.dayFreeEnergy = dayFreeEnergy;
    this.dayFreeEnergyValue = dayFreeEnergyValue;
    this.duration = duration;
    this.durationValue = durationValue;
    this.expenseValue = expenseValue;
    this.memberTypeButton = memberTypeButton;
    this.memberTypeLinearLayout = memberTypeLinearLayout;
    this.photoLimitValue = photoLimitValue;
    this.projectPermission = projectPermission;
    this.projectPermissionImage = projectPermissionImage;
    this.projectPermissionValue = projectPermissionValue;
    this.remarkLineearLayout = remarkLineearLayout;
    this.remarkValue = remarkValue;
    this.storageTimeValue = storageTimeValue;
    this.typeNameCh = typeNameCh;
    this.typeNameEn = typeNameEn;
    this.videoLimitValue = videoLimitValue;
    this.videoResolutionValue = videoResolutionValue;
    this.watermarkValue = watermarkValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, already cast to RelativeLayout, so callers need no cast
    // of their own.
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMemberTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the view is neither attached nor given layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself; passing
    // parent still lets the inflater derive the root's layout params from it.
    View root = inflater.inflate(R.layout.layout_fragment_member_type, parent, false);
    // Manual attach; with attachToParent true, parent must be non-null, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMemberTypeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    // Each step reassigns id before its lookup, so when a null result breaks out of this block, id
    // holds exactly the failed one; for example, if storage_time_value is absent, the thirteen
    // earlier checks pass, id is R.id.storage_time_value, and the five later views are never
    // searched.
    missingId: {
      id = R.id.day_freeEnergy;
      TextView dayFreeEnergy = ViewBindings.findChildViewById(rootView, id);
      if (dayFreeEnergy == null) {
        break missingId;
      }

      id = R.id.day_freeEnergy_value;
      TextView dayFreeEnergyValue = ViewBindings.findChildViewById(rootView, id);
      if (dayFreeEnergyValue == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.expense_value;
      TextView expenseValue = ViewBindings.findChildViewById(rootView, id);
      if (expenseValue == null) {
        break missingId;
      }

      id = R.id.member_type_button;
      // Each lookup result is assigned to a typed local, so a view that has the right id but
      // another class fails with a ClassCastException here rather than with the missing-view
      // exception.
      Button memberTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeButton == null) {
        break missingId;
      }

      id = R.id.member_type_linearLayout;
      CardView memberTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeLinearLayout == null) {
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

      id = R.id.remark_lineearLayout;
      LinearLayout remarkLineearLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLineearLayout == null) {
        break missingId;
      }

      id = R.id.remark_value;
      TextView remarkValue = ViewBindings.findChildViewById(rootView, id);
      if (remarkValue == null) {
        break missingId;
      }

      id = R.id.storage_time_value;
      TextView storageTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (storageTimeValue == null) {
        break missingId;
      }

      id = R.id.type_name_ch;
      TextView typeNameCh = ViewBindings.findChildViewById(rootView, id);
      if (typeNameCh == null) {
        break missingId;
      }

      id = R.id.type_name_en;
      TextView typeNameEn = ViewBindings.findChildViewById(rootView, id);
      if (typeNameEn == null) {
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

      // All nineteen views were found; the cast to RelativeLayout happens only now, so a tree
      // missing any child reports that child first.
      return new LayoutFragmentMemberTypeBinding((RelativeLayout) rootView, dayFreeEnergy,
          dayFreeEnergyValue, duration, durationValue, expenseValue, memberTypeButton,
          memberTypeLinearLayout, photoLimitValue, projectPermission, projectPermissionImage,
          projectPermissionValue, remarkLineearLayout, remarkValue, storageTimeValue, typeNameCh,
          typeNameEn, videoLimitValue, videoResolutionValue, watermarkValue);
    }
    // Converts the failed id into its resource name, so the exception message, for example one
    // ending in id/storage_time_value, identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
