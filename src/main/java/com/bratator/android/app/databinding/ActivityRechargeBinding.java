/*
 * Binds the activity_recharge layout, a RelativeLayout root holding a FrameLayout and one more
 * view. bind looks both up by id in that order and builds the binding only if both exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * A view binding class for the layout {@code R.layout.activity_recharge}.
 */
public final class ActivityRechargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout rechargeFrameLayout;

  /**
   * Typed as plain View, so any widget class under recharge_viewT passes the lookup.
   */
  @NonNull
  public final View rechargeViewT;

  private ActivityRechargeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout rechargeFrameLayout, @NonNull View rechargeViewT) {
    this.rootView = rootView;
    this.rechargeFrameLayout = rechargeFrameLayout;
    this.rechargeViewT = rechargeViewT;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView after inflating with attach set to false, so the returned view
   * stays the layout root. Passing attachToParent true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.recharge_frameLayout;
      FrameLayout rechargeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rechargeFrameLayout == null) {
        break missingId;
      }

      id = R.id.recharge_viewT;
      View rechargeViewT = ViewBindings.findChildViewById(rootView, id);
      if (rechargeViewT == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both lookups, so a root of another
      // class fails with ClassCastException at this point.
      return new ActivityRechargeBinding((RelativeLayout) rootView, rechargeFrameLayout,
          rechargeViewT);
    }
    // If recharge_frameLayout is missing, recharge_viewT is never looked up and the message names
    // recharge_frameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
