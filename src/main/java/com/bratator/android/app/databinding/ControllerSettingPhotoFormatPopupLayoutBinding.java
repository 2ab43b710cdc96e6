/*
 * Wraps the photo-format popup layout so its root LinearLayout and five TextViews can be reached
 * as typed fields instead of repeated lookups. Callers either inflate the layout, which passes the
 * new view tree to bind, or hand an existing tree to bind directly. bind finds every child up
 * front, so a constructed instance always holds all six views. A missing child stops construction
 * with a NullPointerException that names the resource, instead of leaving a null field to fail
 * later.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ControllerSettingPhotoFormatPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView photoFormatHit;

  @NonNull
  public final TextView settingPhotoEmpty;

  @NonNull
  public final TextView settingPhotoJpeg;

  @NonNull
  public final TextView settingPhotoRaw;

  @NonNull
  public final TextView settingPhotoRawJpeg;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * each argument is non-null.
   */
  private ControllerSettingPhotoFormatPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView photoFormatHit, @NonNull TextView settingPhotoEmpty,
      @NonNull TextView settingPhotoJpeg, @NonNull TextView settingPhotoRaw,
      @NonNull TextView settingPhotoRawJpeg) {
    this.rootView = rootView;
    this.photoFormatHit = photoFormatHit;
    this.settingPhotoEmpty = settingPhotoEmpty;
    this.settingPhotoJpeg = settingPhotoJpeg;
    this.settingPhotoRaw = settingPhotoRaw;
    this.settingPhotoRawJpeg = settingPhotoRawJpeg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingPhotoFormatPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingPhotoFormatPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can build matching layout params for the
    // root; attaching is left to the flag below, so it happens once, after inflation.
    View root = inflater.inflate(R.layout.controller_setting_photo_format_popup_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingPhotoFormatPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so after a break id names the first view
    // that was not found.
    missingId: {
      id = R.id.photo_format_hit;
      // The search covers the descendants of rootView, not rootView itself.
      TextView photoFormatHit = ViewBindings.findChildViewById(rootView, id);
      if (photoFormatHit == null) {
        break missingId;
      }

      id = R.id.setting_photo_empty;
      TextView settingPhotoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (settingPhotoEmpty == null) {
        break missingId;
      }

      id = R.id.setting_photo_jpeg;
      TextView settingPhotoJpeg = ViewBindings.findChildViewById(rootView, id);
      if (settingPhotoJpeg == null) {
        break missingId;
      }

      id = R.id.setting_photo_raw;
      TextView settingPhotoRaw = ViewBindings.findChildViewById(rootView, id);
      if (settingPhotoRaw == null) {
        break missingId;
      }

      id = R.id.setting_photo_raw_jpeg;
      TextView settingPhotoRawJpeg = ViewBindings.findChildViewById(rootView, id);
      if (settingPhotoRawJpeg == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout.
      return new ControllerSettingPhotoFormatPopupLayoutBinding((LinearLayout) rootView,
          photoFormatHit, settingPhotoEmpty, settingPhotoJpeg, settingPhotoRaw,
          settingPhotoRawJpeg);
    }
    // getResourceName gives the full name, for example package:id/photo_format_hit, so the message
    // shows which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
