/*
 * Binds the default photo format setting screen by inflating its layout and finding a
 * RadioOptionsView, a Space and an included action bar by ID. The inflate overloads hand the
 * inflated root to bind, which checks each view in turn. It throws on the first missing view, so
 * any returned object has every field non-null. The action bar is kept as a nested
 * LayoutActionBar3Binding.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;
import com.bratator.android.app.utils.view.RadioOptionsView;

public final class ActivityDefaultPhotoFormatSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioOptionsView radioOptions;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  private ActivityDefaultPhotoFormatSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioOptionsView radioOptions, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder) {
    this.rootView = rootView;
    this.radioOptions = radioOptions;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params and the root is not attached.
   */
  @NonNull
  public static ActivityDefaultPhotoFormatSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is left out of the inflate call so the inflater returns the layout root itself;
   * addView then attaches it, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityDefaultPhotoFormatSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_default_photo_format_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultPhotoFormatSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose ID is then reported.
    int id;
    // id is set before each lookup, so after a break it identifies the missing view; if
    // radioOptions is absent, no later lookup runs and that ID is the one reported.
    missingId: {
      id = R.id.radioOptions;
      RadioOptionsView radioOptions = ViewBindings.findChildViewById(rootView, id);
      if (radioOptions == null) {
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
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityDefaultPhotoFormatSettingBinding((ConstraintLayout) rootView, radioOptions,
          spacer, binding_statusBarPlaceholder);
    }
    // getResourceName turns the numeric id into a package:id/name string, such as one ending in
    // id/radioOptions, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
