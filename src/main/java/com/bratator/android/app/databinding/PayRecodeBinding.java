/*
 * Binds the inflated pay_recode tree to typed references: a LinearLayout root plus twelve child
 * views found by id, namely four LinearLayouts, seven TextViews and one CardView. A caller gets an
 * instance in one of two ways. The inflate methods build the tree and hand it to bind, or the
 * caller passes a tree inflated elsewhere straight to bind. bind looks up every required id in a
 * fixed order and constructs the binding only when all are found. Each public field is therefore
 * set once and stays non-null for the life of the object.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class PayRecodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout consumeFirst;

  @NonNull
  public final LinearLayout consumeFore;

  @NonNull
  public final LinearLayout consumeSecond;

  @NonNull
  public final LinearLayout consumeThree;

  @NonNull
  public final TextView rechargeOutTradeNo;

  @NonNull
  public final TextView rechargePayAmount;

  @NonNull
  public final TextView rechargePowerAmount;

  @NonNull
  public final CardView rechargeRecodeCard;

  @NonNull
  public final TextView rechargeRefund;

  @NonNull
  public final TextView rechargeResult;

  @NonNull
  public final TextView rechargeTime;

  @NonNull
  public final TextView rechargeType;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PayRecodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout consumeFirst,
      @NonNull LinearLayout consumeFore, @NonNull LinearLayout consumeSecond,
      @NonNull LinearLayout consumeThree, @NonNull TextView rechargeOutTradeNo,
      @NonNull TextView rechargePayAmount, @NonNull TextView rechargePowerAmount,
      @NonNull CardView rechargeRecodeCard, @NonNull TextView rechargeRefund,
      @NonNull TextView rechargeResult, @NonNull TextView rechargeTime,
      @NonNull TextView rechargeType) {
    this.rootView = rootView;
    this.consumeFirst = consumeFirst;
    this.consumeFore = consumeFore;
    this.consumeSecond = consumeSecond;
    this.consumeThree = consumeThree;
    this.rechargeOutTradeNo = rechargeOutTradeNo;
    this.rechargePayAmount = rechargePayAmount;
    this.rechargePowerAmount = rechargePowerAmount;
    this.rechargeRecodeCard = rechargeRecodeCard;
    this.rechargeRefund = rechargeRefund;
    this.rechargeResult = rechargeResult;
    this.rechargeTime = rechargeTime;
    this.rechargeType = rechargeType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayRecodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout params from, so the root's own
    // layout params from the XML are dropped and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayRecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true. Passing parent still
    // lets it build layout params for the root, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.pay_recode, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same id checks as any tree handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static PayRecodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before looking it up, so on a failed lookup id names that view.
    // Example: if consume_first is found but consume_fore is not, the break leaves with
    // R.id.consume_fore and the ten ids after it are never looked up.
    missingId: {
      id = R.id.consume_first;
      LinearLayout consumeFirst = ViewBindings.findChildViewById(rootView, id);
      if (consumeFirst == null) {
        break missingId;
      }

      id = R.id.consume_fore;
      LinearLayout consumeFore = ViewBindings.findChildViewById(rootView, id);
      if (consumeFore == null) {
        break missingId;
      }

      id = R.id.consume_second;
      LinearLayout consumeSecond = ViewBindings.findChildViewById(rootView, id);
      if (consumeSecond == null) {
        break missingId;
      }

      id = R.id.consume_three;
      LinearLayout consumeThree = ViewBindings.findChildViewById(rootView, id);
      if (consumeThree == null) {
        break missingId;
      }

      id = R.id.recharge_out_trade_no;
      TextView rechargeOutTradeNo = ViewBindings.findChildViewById(rootView, id);
      if (rechargeOutTradeNo == null) {
        break missingId;
      }

      id = R.id.recharge_pay_amount;
      TextView rechargePayAmount = ViewBindings.findChildViewById(rootView, id);
      if (rechargePayAmount == null) {
        break missingId;
      }

      id = R.id.recharge_power_amount;
      TextView rechargePowerAmount = ViewBindings.findChildViewById(rootView, id);
      if (rechargePowerAmount == null) {
        break missingId;
      }

      id = R.id.recharge_recode_card;
      CardView rechargeRecodeCard = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRecodeCard == null) {
        break missingId;
      }

      id = R.id.recharge_refund;
      TextView rechargeRefund = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRefund == null) {
        break missingId;
      }

      id = R.id.recharge_result;
      TextView rechargeResult = ViewBindings.findChildViewById(rootView, id);
      if (rechargeResult == null) {
        break missingId;
      }

      id = R.id.recharge_time;
      TextView rechargeTime = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTime == null) {
        break missingId;
      }

      id = R.id.recharge_type;
      TextView rechargeType = ViewBindings.findChildViewById(rootView, id);
      if (rechargeType == null) {
        break missingId;
      }

      // The root cast runs only after every child lookup has succeeded. A root that is not a
      // LinearLayout fails here with ClassCastException, not with the missing-view error.
      return new PayRecodeBinding((LinearLayout) rootView, consumeFirst, consumeFore, consumeSecond,
          consumeThree, rechargeOutTradeNo, rechargePayAmount, rechargePowerAmount,
          rechargeRecodeCard, rechargeRefund, rechargeResult, rechargeTime, rechargeType);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
