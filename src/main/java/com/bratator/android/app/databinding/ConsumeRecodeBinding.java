/*
 * Wraps an inflated consume_recode view tree, rooted at a LinearLayout, in an object holding typed
 * references to eleven descendant views found by id. Callers either use inflate, which builds the
 * tree from the layout resource and passes it to bind, or call bind on a tree they already hold.
 * bind looks every child up in a fixed order and throws at the first one missing, so any instance
 * it returns has all references set.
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

public final class ConsumeRecodeBinding implements ViewBinding {
  /**
   * The tree's root, reachable only through getRoot, which returns it as a LinearLayout rather
   * than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView consumeCard;

  @NonNull
  public final TextView consumeEnergyAmount;

  @NonNull
  public final LinearLayout consumeFirst;

  @NonNull
  public final LinearLayout consumeFirst0;

  @NonNull
  public final TextView consumeProjectName;

  @NonNull
  public final LinearLayout consumeSecond;

  @NonNull
  public final LinearLayout consumeThreed;

  @NonNull
  public final TextView consumeTime;

  @NonNull
  public final TextView flyRecodeButton;

  @NonNull
  public final TextView isRefund;

  @NonNull
  public final TextView mediaButton;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private ConsumeRecodeBinding(@NonNull LinearLayout rootView, @NonNull CardView consumeCard,
      @NonNull TextView consumeEnergyAmount, @NonNull LinearLayout consumeFirst,
      @NonNull LinearLayout consumeFirst0, @NonNull TextView consumeProjectName,
      @NonNull LinearLayout consumeSecond, @NonNull LinearLayout consumeThreed,
      @NonNull TextView consumeTime, @NonNull TextView flyRecodeButton, @NonNull TextView isRefund,
      @NonNull TextView mediaButton) {
    this.rootView = rootView;
    this.consumeCard = consumeCard;
    this.consumeEnergyAmount = consumeEnergyAmount;
    this.consumeFirst = consumeFirst;
    this.consumeFirst0 = consumeFirst0;
    this.consumeProjectName = consumeProjectName;
    this.consumeSecond = consumeSecond;
    this.consumeThreed = consumeThreed;
    this.consumeTime = consumeTime;
    this.flyRecodeButton = flyRecodeButton;
    this.isRefund = isRefund;
    this.mediaButton = mediaButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumeRecodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout attributes on the root that need a parent to resolve are
    // dropped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumeRecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while still returning the inflated root instead of parent; attaching, if asked for,
    // is done separately just below.
    View root = inflater.inflate(R.layout.consume_recode, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumeRecodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names: if consume_card is present
      // but both consume_time and media_button are missing, the message names consume_time.
      id = R.id.consume_card;
      // findChildViewById searches below rootView and returns null when no view carries the id;
      // its result is cast on assignment, so a view of another type throws ClassCastException
      // instead.
      CardView consumeCard = ViewBindings.findChildViewById(rootView, id);
      if (consumeCard == null) {
        break missingId;
      }

      id = R.id.consume_energy_amount;
      TextView consumeEnergyAmount = ViewBindings.findChildViewById(rootView, id);
      if (consumeEnergyAmount == null) {
        break missingId;
      }

      id = R.id.consume_first;
      LinearLayout consumeFirst = ViewBindings.findChildViewById(rootView, id);
      if (consumeFirst == null) {
        break missingId;
      }

      id = R.id.consume_first0;
      LinearLayout consumeFirst0 = ViewBindings.findChildViewById(rootView, id);
      if (consumeFirst0 == null) {
        break missingId;
      }

      id = R.id.consume_project_name;
      TextView consumeProjectName = ViewBindings.findChildViewById(rootView, id);
      if (consumeProjectName == null) {
        break missingId;
      }

      id = R.id.consume_second;
      LinearLayout consumeSecond = ViewBindings.findChildViewById(rootView, id);
      if (consumeSecond == null) {
        break missingId;
      }

      id = R.id.consume_threed;
      LinearLayout consumeThreed = ViewBindings.findChildViewById(rootView, id);
      if (consumeThreed == null) {
        break missingId;
      }

      id = R.id.consume_time;
      TextView consumeTime = ViewBindings.findChildViewById(rootView, id);
      if (consumeTime == null) {
        break missingId;
      }

      id = R.id.fly_recode_button;
      TextView flyRecodeButton = ViewBindings.findChildViewById(rootView, id);
      if (flyRecodeButton == null) {
        break missingId;
      }

      id = R.id.is_refund;
      TextView isRefund = ViewBindings.findChildViewById(rootView, id);
      if (isRefund == null) {
        break missingId;
      }

      id = R.id.media_button;
      TextView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      return new ConsumeRecodeBinding((LinearLayout) rootView, consumeCard, consumeEnergyAmount,
          consumeFirst, consumeFirst0, consumeProjectName, consumeSecond, consumeThreed,
          consumeTime, flyRecodeButton, isRefund, mediaButton);
    }
    // Reached only by a break, with id still set to the failed lookup; getResourceName turns it
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
