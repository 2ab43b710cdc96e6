/*
 * Gives typed access to the recharge type bottom dialog layout, whose root is a RelativeLayout
 * holding five required children: a cancel image, a button, a LinearLayout, a price text and a
 * RecyclerView. inflate builds the layout and passes its root to bind, which looks the children up
 * in field order. The first missing child ends the search, and its resource name goes into the
 * thrown NullPointerException, so a returned binding has every field set.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class RechargeTypeBottomDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rechargeTypeCancel;

  @NonNull
  public final Button rechargeTypeDialogButton;

  @NonNull
  public final LinearLayout rechargeTypeLinearLayout;

  @NonNull
  public final TextView rechargeTypePrice;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rechargeTypeRecyclerView;

  private RechargeTypeBottomDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rechargeTypeCancel, @NonNull Button rechargeTypeDialogButton,
      @NonNull LinearLayout rechargeTypeLinearLayout, @NonNull TextView rechargeTypePrice,
      @NonNull RecyclerView rechargeTypeRecyclerView) {
    this.rootView = rootView;
    this.rechargeTypeCancel = rechargeTypeCancel;
    this.rechargeTypeDialogButton = rechargeTypeDialogButton;
    this.rechargeTypeLinearLayout = rechargeTypeLinearLayout;
    this.rechargeTypePrice = rechargeTypePrice;
    this.rechargeTypeRecyclerView = rechargeTypeRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeTypeBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor measured against a container;
    // callers add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeTypeBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent rather
    // than the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.recharge_type_bottom_dialog, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeTypeBottomDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.recharge_type_cancel;
      // The order of lookups only decides which id the error names: with both the cancel image and
      // the price missing, the message names recharge_type_cancel.
      ImageView rechargeTypeCancel = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTypeCancel == null) {
        break missingId;
      }

      id = R.id.recharge_type_dialog_button;
      Button rechargeTypeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTypeDialogButton == null) {
        break missingId;
      }

      id = R.id.recharge_type_linearLayout;
      LinearLayout rechargeTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTypeLinearLayout == null) {
        break missingId;
      }

      id = R.id.recharge_type_price;
      TextView rechargeTypePrice = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTypePrice == null) {
        break missingId;
      }

      id = R.id.recharge_type_recyclerView;
      RecyclerView rechargeTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTypeRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new RechargeTypeBottomDialogBinding((RelativeLayout) rootView, rechargeTypeCancel,
          rechargeTypeDialogButton, rechargeTypeLinearLayout, rechargeTypePrice,
          rechargeTypeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
