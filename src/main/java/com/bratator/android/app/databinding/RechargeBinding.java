/*
 * Gives typed access to the recharge layout: a LinearLayout root and four required children found
 * by id. Both inflate overloads build the layout and pass its root to bind, which resolves the
 * children in a fixed order and throws a NullPointerException naming the first one it cannot find.
 * The constructor is private, so instances come only from bind, and every field is final, so a
 * binding never holds a null view.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class RechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rechargeAmount;

  @NonNull
  public final ImageView rechargeCheck;

  @NonNull
  public final TextView rechargeGive;

  @NonNull
  public final RelativeLayout rechargeRelativeLayout;

  private RechargeBinding(@NonNull LinearLayout rootView, @NonNull TextView rechargeAmount,
      @NonNull ImageView rechargeCheck, @NonNull TextView rechargeGive,
      @NonNull RelativeLayout rechargeRelativeLayout) {
    this.rootView = rootView;
    this.rechargeAmount = rechargeAmount;
    this.rechargeCheck = rechargeCheck;
    this.rechargeGive = rechargeGive;
    this.rechargeRelativeLayout = rechargeRelativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // instead of the inflated view and bind would search the wrong tree; the parent is still
    // passed so it can supply layout params.
    View root = inflater.inflate(R.layout.recharge, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.recharge_amount;
      TextView rechargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmount == null) {
        break missingId;
      }

      id = R.id.recharge_check;
      ImageView rechargeCheck = ViewBindings.findChildViewById(rootView, id);
      if (rechargeCheck == null) {
        break missingId;
      }

      id = R.id.recharge_give;
      TextView rechargeGive = ViewBindings.findChildViewById(rootView, id);
      if (rechargeGive == null) {
        break missingId;
      }

      id = R.id.recharge_relativeLayout;
      RelativeLayout rechargeRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRelativeLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all four
      // children were found.
      return new RechargeBinding((LinearLayout) rootView, rechargeAmount, rechargeCheck,
          rechargeGive, rechargeRelativeLayout);
    }
    // getResourceName turns the int id into its full resource name, so a missing recharge_give
    // produces a message ending in id/recharge_give.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
