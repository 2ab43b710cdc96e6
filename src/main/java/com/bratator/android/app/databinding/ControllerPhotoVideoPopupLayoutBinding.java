/*
 * Binds the controller_photo_video_popup_layout tree, rooted at a LinearLayout, to an object with
 * typed fields for twelve descendants, six LinearLayouts and six TextViews. Both inflate overloads
 * end in bind, which is public so it can also wrap a tree built elsewhere. bind resolves the ids
 * one after another and stops at the first that has no view, naming it in a NullPointerException;
 * otherwise it passes all twelve views to the private constructor. The fields are final, so a
 * binding keeps referring to the views it was created with.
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

public final class ControllerPhotoVideoPopupLayoutBinding implements ViewBinding {
  /**
   * Private root, handed out only by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout panoramaPhoto;

  @NonNull
  public final TextView panoramaPhotoName;

  @NonNull
  public final LinearLayout photoMode;

  @NonNull
  public final TextView photoModeName;

  @NonNull
  public final LinearLayout photoOperateLinearLayout;

  @NonNull
  public final LinearLayout singlePhoto;

  @NonNull
  public final TextView singlePhotoName;

  @NonNull
  public final TextView video1920x1080;

  @NonNull
  public final TextView video3840x2160;

  @NonNull
  public final LinearLayout videoMode;

  @NonNull
  public final TextView videoModeName;

  @NonNull
  public final LinearLayout videoOperateLinearLayout;

  /**
   * Does no checking of its own; it relies on bind having found every view first.
   */
  private ControllerPhotoVideoPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout panoramaPhoto, @NonNull TextView panoramaPhotoName,
      @NonNull LinearLayout photoMode, @NonNull TextView photoModeName,
      @NonNull LinearLayout photoOperateLinearLayout, @NonNull LinearLayout singlePhoto,
      @NonNull TextView singlePhotoName, @NonNull TextView video1920x1080,
      @NonNull TextView video3840x2160, @NonNull LinearLayout videoMode,
      @NonNull TextView videoModeName, @NonNull LinearLayout videoOperateLinearLayout) {
    this.rootView = rootView;
    this.panoramaPhoto = panoramaPhoto;
    this.panoramaPhotoName = panoramaPhotoName;
    this.photoMode = photoMode;
    this.photoModeName = photoModeName;
    this.photoOperateLinearLayout = photoOperateLinearLayout;
    this.singlePhoto = singlePhoto;
    this.singlePhotoName = singlePhotoName;
    this.video1920x1080 = video1920x1080;
    this.video3840x2160 = video3840x2160;
    this.videoMode = videoMode;
    this.videoModeName = videoModeName;
    this.videoOperateLinearLayout = videoOperateLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerPhotoVideoPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the inflater has no parent to resolve the root's layout
    // attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerPhotoVideoPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root view, with layout
    // params from parent, rather than the parent; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.controller_photo_video_popup_layout, parent, false);
    // A true attachToParent with a null parent fails in addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerPhotoVideoPopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      // panorama_photo is tried first; if it and video_mode were both missing, only panorama_photo
      // would be named, since the block is left at the first failure.
      id = R.id.panorama_photo;
      // findChildViewById looks through rootView's descendants and returns null for an unknown id;
      // the assignment casts the result, so a view of the wrong type throws ClassCastException.
      LinearLayout panoramaPhoto = ViewBindings.findChildViewById(rootView, id);
      if (panoramaPhoto == null) {
        break missingId;
      }

      id = R.id.panorama_photo_name;
      TextView panoramaPhotoName = ViewBindings.findChildViewById(rootView, id);
      if (panoramaPhotoName == null) {
        break missingId;
      }

      id = R.id.photo_mode;
      LinearLayout photoMode = ViewBindings.findChildViewById(rootView, id);
      if (photoMode == null) {
        break missingId;
      }

      id = R.id.photo_mode_name;
      TextView photoModeName = ViewBindings.findChildViewById(rootView, id);
      if (photoModeName == null) {
        break missingId;
      }

      id = R.id.photo_operate_linearLayout;
      LinearLayout photoOperateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoOperateLinearLayout == null) {
        break missingId;
      }

      id = R.id.single_photo;
      LinearLayout singlePhoto = ViewBindings.findChildViewById(rootView, id);
      if (singlePhoto == null) {
        break missingId;
      }

      id = R.id.single_photo_name;
      TextView singlePhotoName = ViewBindings.findChildViewById(rootView, id);
      if (singlePhotoName == null) {
        break missingId;
      }

      id = R.id.video1920x1080;
      TextView video1920x1080 = ViewBindings.findChildViewById(rootView, id);
      if (video1920x1080 == null) {
        break missingId;
      }

      id = R.id.video3840x2160;
      TextView video3840x2160 = ViewBindings.findChildViewById(rootView, id);
      if (video3840x2160 == null) {
        break missingId;
      }

      id = R.id.video_mode;
      LinearLayout videoMode = ViewBindings.findChildViewById(rootView, id);
      if (videoMode == null) {
        break missingId;
      }

      id = R.id.video_mode_name;
      TextView videoModeName = ViewBindings.findChildViewById(rootView, id);
      if (videoModeName == null) {
        break missingId;
      }

      id = R.id.video_operate_linearLayout;
      LinearLayout videoOperateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoOperateLinearLayout == null) {
        break missingId;
      }

      // All twelve lookups succeeded to get here; the cast still requires the root itself to be a
      // LinearLayout.
      return new ControllerPhotoVideoPopupLayoutBinding((LinearLayout) rootView, panoramaPhoto,
          panoramaPhotoName, photoMode, photoModeName, photoOperateLinearLayout, singlePhoto,
          singlePhotoName, video1920x1080, video3840x2160, videoMode, videoModeName,
          videoOperateLinearLayout);
    }
    // id is the one whose lookup broke out of the block; getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
