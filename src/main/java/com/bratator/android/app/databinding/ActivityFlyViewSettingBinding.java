/*
 * Turns the fly view settings layout resource into an object holding typed references to its ten
 * identified child views, one of them wrapped as a nested binding. Either inflate overload creates
 * the view tree and passes its root to bind, and bind looks up each child by id in a fixed order
 * before calling the private constructor. If any lookup fails, bind builds nothing and throws,
 * naming the first id it could not find. Callers show the result through getRoot.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityFlyViewSettingBinding implements ViewBinding {
  /**
   * Holds the same view object that bind received, cast to ConstraintLayout. It is private and
   * reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout auxiliaryLine;

  @NonNull
  public final Switch auxiliaryLineSwitch;

  @NonNull
  public final LinearLayout defaultGimbalMode;

  @NonNull
  public final LinearLayout defaultPhotoFormat;

  @NonNull
  public final LinearLayout mediaPlayer;

  @NonNull
  public final Switch mediaPlayerSwitch;

  @NonNull
  public final Space spacer;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view. It is built from the
   * child found under this id, so callers reach that child's own views through it.
   */
  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  @NonNull
  public final LinearLayout videoResolution;

  @NonNull
  public final LinearLayout watermarkSettings;

  private ActivityFlyViewSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout auxiliaryLine, @NonNull Switch auxiliaryLineSwitch,
      @NonNull LinearLayout defaultGimbalMode, @NonNull LinearLayout defaultPhotoFormat,
      @NonNull LinearLayout mediaPlayer, @NonNull Switch mediaPlayerSwitch, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder, @NonNull LinearLayout videoResolution,
      @NonNull LinearLayout watermarkSettings) {
    this.rootView = rootView;
    this.auxiliaryLine = auxiliaryLine;
    this.auxiliaryLineSwitch = auxiliaryLineSwitch;
    this.defaultGimbalMode = defaultGimbalMode;
    this.defaultPhotoFormat = defaultPhotoFormat;
    this.mediaPlayer = mediaPlayer;
    this.mediaPlayerSwitch = mediaPlayerSwitch;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.videoResolution = videoResolution;
    this.watermarkSettings = watermarkSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlyViewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlyViewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent,
    // when given, is only used to build layout params. Attaching is done separately below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fly_view_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlyViewSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed.
    // The return at the end runs only if all ten lookups found a view.
    missingId: {
      id = R.id.auxiliaryLine;
      LinearLayout auxiliaryLine = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryLine == null) {
        break missingId;
      }

      id = R.id.auxiliaryLineSwitch;
      Switch auxiliaryLineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryLineSwitch == null) {
        break missingId;
      }

      id = R.id.defaultGimbalMode;
      LinearLayout defaultGimbalMode = ViewBindings.findChildViewById(rootView, id);
      if (defaultGimbalMode == null) {
        break missingId;
      }

      id = R.id.defaultPhotoFormat;
      LinearLayout defaultPhotoFormat = ViewBindings.findChildViewById(rootView, id);
      if (defaultPhotoFormat == null) {
        break missingId;
      }

      id = R.id.mediaPlayer;
      LinearLayout mediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayer == null) {
        break missingId;
      }

      id = R.id.mediaPlayerSwitch;
      Switch mediaPlayerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerSwitch == null) {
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
      // This is the only lookup whose result is wrapped before use. The nested binding is built
      // from the found view, and the raw view is not kept.
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      id = R.id.videoResolution;
      LinearLayout videoResolution = ViewBindings.findChildViewById(rootView, id);
      if (videoResolution == null) {
        break missingId;
      }

      id = R.id.watermarkSettings;
      LinearLayout watermarkSettings = ViewBindings.findChildViewById(rootView, id);
      if (watermarkSettings == null) {
        break missingId;
      }

      // The cast requires the root of the inflated layout to be a ConstraintLayout. Any other root
      // type raises ClassCastException here, even after all lookups succeed.
      return new ActivityFlyViewSettingBinding((ConstraintLayout) rootView, auxiliaryLine,
          auxiliaryLineSwitch, defaultGimbalMode, defaultPhotoFormat, mediaPlayer,
          mediaPlayerSwitch, spacer, binding_statusBarPlaceholder, videoResolution,
          watermarkSettings);
    }
    // Turns the numeric id into its resource name, so the exception message shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
