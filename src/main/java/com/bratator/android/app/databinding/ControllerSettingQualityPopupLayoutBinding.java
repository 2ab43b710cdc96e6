/*
 * Binds the two TextView children quality_0 and quality_4 of the
 * controller_setting_quality_popup_layout resource to final fields, with the LinearLayout root
 * reachable through getRoot. Both inflate overloads end in bind, which throws NullPointerException
 * naming the first absent ID rather than returning a partial binding.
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

public final class ControllerSettingQualityPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quality0;

  @NonNull
  public final TextView quality4;

  private ControllerSettingQualityPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView quality0, @NonNull TextView quality4) {
    this.rootView = rootView;
    this.quality0 = quality0;
    this.quality4 = quality4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingQualityPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingQualityPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root itself; the parent only
    // contributes layout params, and the addView below needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.controller_setting_quality_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingQualityPopupLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.quality_0;
      TextView quality0 = ViewBindings.findChildViewById(rootView, id);
      if (quality0 == null) {
        break missingId;
      }

      // Reached only after quality_0 was found, so when both are absent the message names
      // quality_0.
      id = R.id.quality_4;
      TextView quality4 = ViewBindings.findChildViewById(rootView, id);
      if (quality4 == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ControllerSettingQualityPopupLayoutBinding((LinearLayout) rootView, quality0,
          quality4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
