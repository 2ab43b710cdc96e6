/*
 * Binds the consumption detail screen: five text views for amount, device name, order number,
 * order time and project name inside a LinearLayout root. inflate builds the view tree and hands
 * it to bind. bind finds the five children in a fixed order and returns a binding that holds
 * direct references, so callers can set text without repeated lookups.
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

public final class ActivityConsumeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView consumeDetailAmount;

  @NonNull
  public final TextView consumeDetailDeviceName;

  @NonNull
  public final TextView consumeDetailOrderNo;

  @NonNull
  public final TextView consumeDetailOrderTime;

  @NonNull
  public final TextView consumeDetailProjectName;

  private ActivityConsumeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView consumeDetailAmount, @NonNull TextView consumeDetailDeviceName,
      @NonNull TextView consumeDetailOrderNo, @NonNull TextView consumeDetailOrderTime,
      @NonNull TextView consumeDetailProjectName) {
    this.rootView = rootView;
    this.consumeDetailAmount = consumeDetailAmount;
    this.consumeDetailDeviceName = consumeDetailDeviceName;
    this.consumeDetailOrderNo = consumeDetailOrderNo;
    this.consumeDetailOrderTime = consumeDetailOrderTime;
    this.consumeDetailProjectName = consumeDetailProjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsumeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters from the layout are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached with addView after inflation rather than by the inflater; a null parent
    // together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_consume_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsumeDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are checked in declaration order, so only the first missing one is reported. If
    // both the amount and the order time views are absent, the message names
    // consume_detail_amount.
    missingId: {
      id = R.id.consume_detail_amount;
      TextView consumeDetailAmount = ViewBindings.findChildViewById(rootView, id);
      if (consumeDetailAmount == null) {
        break missingId;
      }

      id = R.id.consume_detail_device_name;
      TextView consumeDetailDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (consumeDetailDeviceName == null) {
        break missingId;
      }

      id = R.id.consume_detail_order_no;
      TextView consumeDetailOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (consumeDetailOrderNo == null) {
        break missingId;
      }

      id = R.id.consume_detail_order_time;
      TextView consumeDetailOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (consumeDetailOrderTime == null) {
        break missingId;
      }

      id = R.id.consume_detail_project_name;
      TextView consumeDetailProjectName = ViewBindings.findChildViewById(rootView, id);
      if (consumeDetailProjectName == null) {
        break missingId;
      }

      // All five views are known to be non-null at this point, which matches their @NonNull
      // fields.
      return new ActivityConsumeDetailBinding((LinearLayout) rootView, consumeDetailAmount,
          consumeDetailDeviceName, consumeDetailOrderNo, consumeDetailOrderTime,
          consumeDetailProjectName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
