/*
 * Binds the current_consume_recode layout, whose root is a LinearLayout, to eleven child views:
 * one CardView, five LinearLayout containers and five TextViews. inflate inflates the layout and
 * then calls bind. bind checks every ID in sequence. It either returns a full binding or throws
 * NullPointerException for the first ID it cannot find.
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

public final class CurrentConsumeRecodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CardView comes from the androidx cardview library, so the view under consume_card must be that
   * class or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CardView consumeCard;

  @NonNull
  public final TextView consumeEnergyAmount;

  /**
   * consume_first and consume_first0 are distinct IDs with separate fields and lookups; both must
   * be present in the layout.
   */
  @NonNull
  public final LinearLayout consumeFirst;

  @NonNull
  public final LinearLayout consumeFirst0;

  @NonNull
  public final TextView consumeProjectName;

  @NonNull
  public final LinearLayout consumeSecond;

  @NonNull
  public final TextView consumeStatus;

  /**
   * consume_three and consume_threed are likewise separate IDs, each required on its own.
   */
  @NonNull
  public final LinearLayout consumeThree;

  @NonNull
  public final LinearLayout consumeThreed;

  @NonNull
  public final TextView consumeTime;

  /**
   * Typed TextView, so a Button under fly_recode_button is accepted, since Button extends
   * TextView, while views of unrelated classes fail the cast.
   */
  @NonNull
  public final TextView flyRecodeButton;

  /**
   * Private; bind is the only caller, and it passes views that are all non-null.
   */
  private CurrentConsumeRecodeBinding(@NonNull LinearLayout rootView, @NonNull CardView consumeCard,
      @NonNull TextView consumeEnergyAmount, @NonNull LinearLayout consumeFirst,
      @NonNull LinearLayout consumeFirst0, @NonNull TextView consumeProjectName,
      @NonNull LinearLayout consumeSecond, @NonNull TextView consumeStatus,
      @NonNull LinearLayout consumeThree, @NonNull LinearLayout consumeThreed,
      @NonNull TextView consumeTime, @NonNull TextView flyRecodeButton) {
    this.rootView = rootView;
    this.consumeCard = consumeCard;
    this.consumeEnergyAmount = consumeEnergyAmount;
    this.consumeFirst = consumeFirst;
    this.consumeFirst0 = consumeFirst0;
    this.consumeProjectName = consumeProjectName;
    this.consumeSecond = consumeSecond;
    this.consumeStatus = consumeStatus;
    this.consumeThree = consumeThree;
    this.consumeThreed = consumeThreed;
    this.consumeTime = consumeTime;
    this.flyRecodeButton = flyRecodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentConsumeRecodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentConsumeRecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so this returns the layout root for bind; a true flag would make inflate
    // return the parent instead.
    View root = inflater.inflate(R.layout.current_consume_recode, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentConsumeRecodeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    // A break exits with id set to the failing ID; success returns inside, so the throw after the
    // block runs only on a break.
    missingId: {
      id = R.id.consume_card;
      // The generic lookup result is cast to the declared type on assignment, so a mismatched view
      // class throws ClassCastException here instead of reaching the missing-ID path.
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

      // Checked right after consume_first, so when both are missing the message names
      // consume_first.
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

      id = R.id.consume_status;
      TextView consumeStatus = ViewBindings.findChildViewById(rootView, id);
      if (consumeStatus == null) {
        break missingId;
      }

      id = R.id.consume_three;
      LinearLayout consumeThree = ViewBindings.findChildViewById(rootView, id);
      if (consumeThree == null) {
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

      // The root is cast to LinearLayout only after all eleven lookups succeed.
      return new CurrentConsumeRecodeBinding((LinearLayout) rootView, consumeCard,
          consumeEnergyAmount, consumeFirst, consumeFirst0, consumeProjectName, consumeSecond,
          consumeStatus, consumeThree, consumeThreed, consumeTime, flyRecodeButton);
    }
    // Example: if consume_status is absent, id holds R.id.consume_status and the message ends in a
    // resource name of the form package:id/consume_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
