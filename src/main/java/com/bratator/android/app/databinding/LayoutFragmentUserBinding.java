/*
 * Holds typed references to the views of the user screen layout, whose root is a NestedScrollView,
 * so callers can reach each child without their own lookups. An instance comes only from bind,
 * either called directly on an existing view or through an inflate overload, which inflates the
 * layout and then delegates to bind. bind looks up sixteen child ids in a fixed order and either
 * builds the binding from all of them or throws at the first one that is absent. Every field is
 * final and set once, so a binding always refers to the view tree it was bound against.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class LayoutFragmentUserBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field holds a result of the lookups in bind and is non-null in any
   * constructed binding, because bind throws before construction if a lookup fails.
   */
  @NonNull
  public final LinearLayout consumeRecode;

  @NonNull
  public final ImageView gzhImageView;

  @NonNull
  public final TextView gzhSuccessInfo;

  @NonNull
  public final TextView memberOverTime;

  @NonNull
  public final TextView memberTypeName;

  @NonNull
  public final TextView myEnergyAmount;

  @NonNull
  public final ImageView myImageView;

  @NonNull
  public final TextView myInviteCode;

  @NonNull
  public final LinearLayout myMedia;

  @NonNull
  public final TextView myName;

  @NonNull
  public final LinearLayout myTest;

  @NonNull
  public final LinearLayout payRecode;

  @NonNull
  public final TextView rechargeButton;

  @NonNull
  public final LinearLayout remoteControl;

  @NonNull
  public final LinearLayout shareOther;

  @NonNull
  public final TextView shareSuccessInfo;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private LayoutFragmentUserBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout consumeRecode, @NonNull ImageView gzhImageView,
      @NonNull TextView gzhSuccessInfo, @NonNull TextView memberOverTime,
      @NonNull TextView memberTypeName, @NonNull TextView myEnergyAmount,
      @NonNull ImageView myImageView, @NonNull TextView myInviteCode,
      @NonNull LinearLayout myMedia, @NonNull TextView myName, @NonNull LinearLayout myTest,
      @NonNull LinearLayout payRecode, @NonNull TextView rechargeButton,
      @NonNull LinearLayout remoteControl, @NonNull LinearLayout shareOther,
      @NonNull TextView shareSuccessInfo) {
    this.rootView = rootView;
    this.consumeRecode = consumeRecode;
    this.gzhImageView = gzhImageView;
    this.gzhSuccessInfo = gzhSuccessInfo;
    this.memberOverTime = memberOverTime;
    this.memberTypeName = memberTypeName;
    this.myEnergyAmount = myEnergyAmount;
    this.myImageView = myImageView;
    this.myInviteCode = myInviteCode;
    this.myMedia = myMedia;
    this.myName = myName;
    this.myTest = myTest;
    this.payRecode = payRecode;
    this.rechargeButton = rechargeButton;
    this.remoteControl = remoteControl;
    this.shareOther = shareOther;
    this.shareSuccessInfo = shareSuccessInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that inflate returns the new root rather than the
    // parent; the parent, when given, still supplies layout params, and attaching is done on the
    // next step only if asked.
    View root = inflater.inflate(R.layout.layout_fragment_user, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentUserBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it still names the child that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; reaching the
    // return inside means every lookup succeeded.
    missingId: {
      id = R.id.consume_recode;
      // findChildViewById returns null when no view below rootView has this id; the result is cast
      // to the variable's type on assignment, so a view of another class with this id throws
      // ClassCastException here.
      LinearLayout consumeRecode = ViewBindings.findChildViewById(rootView, id);
      if (consumeRecode == null) {
        break missingId;
      }

      id = R.id.gzh_imageView;
      ImageView gzhImageView = ViewBindings.findChildViewById(rootView, id);
      if (gzhImageView == null) {
        break missingId;
      }

      id = R.id.gzh_success_info;
      TextView gzhSuccessInfo = ViewBindings.findChildViewById(rootView, id);
      if (gzhSuccessInfo == null) {
        break missingId;
      }

      id = R.id.memberOverTime;
      TextView memberOverTime = ViewBindings.findChildViewById(rootView, id);
      if (memberOverTime == null) {
        break missingId;
      }

      id = R.id.memberTypeName;
      TextView memberTypeName = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeName == null) {
        break missingId;
      }

      id = R.id.my_energy_amount;
      TextView myEnergyAmount = ViewBindings.findChildViewById(rootView, id);
      if (myEnergyAmount == null) {
        break missingId;
      }

      id = R.id.my_imageView;
      ImageView myImageView = ViewBindings.findChildViewById(rootView, id);
      if (myImageView == null) {
        break missingId;
      }

      id = R.id.my_invite_code;
      TextView myInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (myInviteCode == null) {
        break missingId;
      }

      id = R.id.my_media;
      LinearLayout myMedia = ViewBindings.findChildViewById(rootView, id);
      if (myMedia == null) {
        break missingId;
      }

      id = R.id.my_name;
      TextView myName = ViewBindings.findChildViewById(rootView, id);
      if (myName == null) {
        break missingId;
      }

      id = R.id.my_test;
      LinearLayout myTest = ViewBindings.findChildViewById(rootView, id);
      if (myTest == null) {
        break missingId;
      }

      id = R.id.pay_recode;
      LinearLayout payRecode = ViewBindings.findChildViewById(rootView, id);
      if (payRecode == null) {
        break missingId;
      }

      id = R.id.recharge_button;
      TextView rechargeButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = R.id.remote_control;
      LinearLayout remoteControl = ViewBindings.findChildViewById(rootView, id);
      if (remoteControl == null) {
        break missingId;
      }

      id = R.id.share_other;
      LinearLayout shareOther = ViewBindings.findChildViewById(rootView, id);
      if (shareOther == null) {
        break missingId;
      }

      id = R.id.share_success_info;
      TextView shareSuccessInfo = ViewBindings.findChildViewById(rootView, id);
      if (shareSuccessInfo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; any other root class throws
      // ClassCastException here, after all child lookups have passed.
      return new LayoutFragmentUserBinding((NestedScrollView) rootView, consumeRecode,
          gzhImageView, gzhSuccessInfo, memberOverTime, memberTypeName, myEnergyAmount,
          myImageView, myInviteCode, myMedia, myName, myTest, payRecode, rechargeButton,
          remoteControl, shareOther, shareSuccessInfo);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, if my_name is absent, id still holds R.id.my_name because the later assignments
    // never ran.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing child is reported; ids after it in the order are not checked at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
