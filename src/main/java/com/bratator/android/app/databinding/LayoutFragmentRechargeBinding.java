/*
 * Binds the recharge layout, a RelativeLayout root with an amount text, a Button, a RecyclerView
 * and a remark group made of a label, a LinearLayout and a value text. inflate turns the layout
 * resource into a view tree and passes its root to bind, which finds the six children by id,
 * throws a NullPointerException naming the first absent one, and otherwise returns a binding whose
 * public fields are final and non-null.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class LayoutFragmentRechargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rechargeAmount;

  @NonNull
  public final Button rechargeButton;

  /**
   * Only located here; this code sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rechargeRecyclerView;

  @NonNull
  public final TextView rechargeRemark;

  @NonNull
  public final LinearLayout rechargeRemarkLinearLayout;

  @NonNull
  public final TextView rechargeRemarkValue;

  /**
   * Arguments arrive in the order bind searched for them and are stored without checks, since bind
   * passes only views it found.
   */
  private LayoutFragmentRechargeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rechargeAmount, @NonNull Button rechargeButton,
      @NonNull RecyclerView rechargeRecyclerView, @NonNull TextView rechargeRemark,
      @NonNull LinearLayout rechargeRemarkLinearLayout, @NonNull TextView rechargeRemarkValue) {
    this.rootView = rootView;
    this.rechargeAmount = rechargeAmount;
    this.rechargeButton = rechargeButton;
    this.rechargeRecyclerView = rechargeRecyclerView;
    this.rechargeRemark = rechargeRemark;
    this.rechargeRemarkLinearLayout = rechargeRemarkLinearLayout;
    this.rechargeRemarkValue = rechargeRemarkValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the view comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned and bound; parent is
    // passed only so the inflater can build the root's layout params.
    View root = inflater.inflate(R.layout.layout_fragment_recharge, parent, false);
    // Manual attach after inflation; a true flag with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentRechargeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in field order and stop at the first null; for example, if recharge_remark is
    // absent, the three earlier views were found, id is R.id.recharge_remark, and the last two are
    // never searched.
    missingId: {
      id = R.id.recharge_amount;
      TextView rechargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmount == null) {
        break missingId;
      }

      id = R.id.recharge_button;
      Button rechargeButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = R.id.recharge_recyclerView;
      RecyclerView rechargeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRecyclerView == null) {
        break missingId;
      }

      id = R.id.recharge_remark;
      TextView rechargeRemark = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRemark == null) {
        break missingId;
      }

      id = R.id.recharge_remark_linearLayout;
      LinearLayout rechargeRemarkLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRemarkLinearLayout == null) {
        break missingId;
      }

      id = R.id.recharge_remark_value;
      TextView rechargeRemarkValue = ViewBindings.findChildViewById(rootView, id);
      if (rechargeRemarkValue == null) {
        break missingId;
      }

      return new LayoutFragmentRechargeBinding((RelativeLayout) rootView, rechargeAmount,
          rechargeButton, rechargeRecyclerView, rechargeRemark, rechargeRemarkLinearLayout,
          rechargeRemarkValue);
    }
    // getResourceName turns that id into a full resource name so the message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
