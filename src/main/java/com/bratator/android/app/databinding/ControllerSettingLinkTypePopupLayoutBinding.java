/*
 * Wraps the controller_setting_link_type_popup_layout tree, a LinearLayout root with two TextViews
 * found by id, in a binding with final typed fields. inflate creates the tree and passes it to
 * bind; bind fails on the first absent id with a NullPointerException, so a returned binding never
 * holds a null child.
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

public final class ControllerSettingLinkTypePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView link0;

  @NonNull
  public final TextView link1;

  private ControllerSettingLinkTypePopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView link0, @NonNull TextView link1) {
    this.rootView = rootView;
    this.link0 = link0;
    this.link1 = link1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingLinkTypePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingLinkTypePopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params but is added to only below, and only
    // when attachToParent is true; a null parent with that flag set throws at addView.
    View root = inflater.inflate(R.layout.controller_setting_link_type_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingLinkTypePopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.link_0;
      TextView link0 = ViewBindings.findChildViewById(rootView, id);
      if (link0 == null) {
        break missingId;
      }

      id = R.id.link_1;
      TextView link1 = ViewBindings.findChildViewById(rootView, id);
      if (link1 == null) {
        break missingId;
      }

      // Reached after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ControllerSettingLinkTypePopupLayoutBinding((LinearLayout) rootView, link0, link1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
