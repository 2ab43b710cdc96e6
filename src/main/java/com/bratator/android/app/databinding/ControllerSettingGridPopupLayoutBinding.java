/*
 * Binds the controller_setting_grid_popup_layout tree, a LinearLayout root with three TextViews
 * under ids grid_0, grid_1 and grid_2. Both inflate overloads go through bind, which either
 * returns an instance with all three set or throws a NullPointerException naming the first missing
 * id.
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

public final class ControllerSettingGridPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView grid0;

  @NonNull
  public final TextView grid1;

  @NonNull
  public final TextView grid2;

  private ControllerSettingGridPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView grid0, @NonNull TextView grid1, @NonNull TextView grid2) {
    this.rootView = rootView;
    this.grid0 = grid0;
    this.grid1 = grid1;
    this.grid2 = grid2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingGridPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so the root keeps no parent-derived layout params
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingGridPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so root is always the inflated layout view, which
    // bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.controller_setting_grid_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingGridPopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      // With grid_0 and grid_1 present but grid_2 absent, two lookups succeed, the third breaks
      // out, and the message names grid_2.
      id = R.id.grid_0;
      TextView grid0 = ViewBindings.findChildViewById(rootView, id);
      if (grid0 == null) {
        break missingId;
      }

      id = R.id.grid_1;
      TextView grid1 = ViewBindings.findChildViewById(rootView, id);
      if (grid1 == null) {
        break missingId;
      }

      id = R.id.grid_2;
      TextView grid2 = ViewBindings.findChildViewById(rootView, id);
      if (grid2 == null) {
        break missingId;
      }

      return new ControllerSettingGridPopupLayoutBinding((LinearLayout) rootView, grid0, grid1,
          grid2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
