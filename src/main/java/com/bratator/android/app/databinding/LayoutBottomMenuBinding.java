/*
 * Binds the layout_bottom_menu layout, a LinearLayout root with the TextView children t_menu_home
 * and t_menu_user. Both inflate overloads finish in bind. bind returns a binding only when both
 * children exist and otherwise throws NullPointerException naming the missing one, t_menu_home
 * first if both are gone.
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

public final class LayoutBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tMenuHome;

  @NonNull
  public final TextView tMenuUser;

  private LayoutBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView tMenuHome,
      @NonNull TextView tMenuUser) {
    this.rootView = rootView;
    this.tMenuHome = tMenuHome;
    this.tMenuUser = tMenuUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, reaches bind; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_bottom_menu, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.t_menu_home;
      TextView tMenuHome = ViewBindings.findChildViewById(rootView, id);
      if (tMenuHome == null) {
        break missingId;
      }

      id = R.id.t_menu_user;
      TextView tMenuUser = ViewBindings.findChildViewById(rootView, id);
      if (tMenuUser == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after both lookups succeed; any other root type throws
      // ClassCastException.
      return new LayoutBottomMenuBinding((LinearLayout) rootView, tMenuHome, tMenuUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
