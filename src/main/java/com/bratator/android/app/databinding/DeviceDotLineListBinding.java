/*
 * Binds the device_dot_line_list layout: a LinearLayout root plus its single dot_line_name
 * TextView child. The root is exposed twice, through getRoot and through the
 * deviceDotLineLinearLayout field, and both refer to the same object. bind looks up only one
 * child, so it can fail only when dot_line_name is absent.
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

public final class DeviceDotLineListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns both from casts of the one root view.
   */
  @NonNull
  public final LinearLayout deviceDotLineLinearLayout;

  @NonNull
  public final TextView dotLineName;

  private DeviceDotLineListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceDotLineLinearLayout, @NonNull TextView dotLineName) {
    this.rootView = rootView;
    this.deviceDotLineLinearLayout = deviceDotLineLinearLayout;
    this.dotLineName = dotLineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDotLineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDotLineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root itself; the manual addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.device_dot_line_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDotLineListBinding bind(@NonNull View rootView) {
    // The root itself is the device_dot_line_linear_layout view; only dot_line_name is looked up.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when dot_line_name exists.
      LinearLayout deviceDotLineLinearLayout = (LinearLayout) rootView;

      id = R.id.dot_line_name;
      TextView dotLineName = ViewBindings.findChildViewById(rootView, id);
      if (dotLineName == null) {
        break missingId;
      }

      return new DeviceDotLineListBinding((LinearLayout) rootView, deviceDotLineLinearLayout,
          dotLineName);
    }
    // Only dot_line_name can fail, so this message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
