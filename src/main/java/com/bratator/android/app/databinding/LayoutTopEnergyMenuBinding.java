/*
 * Binds the three menu TextViews of the top energy menu layout, whose root is a LinearLayout. The
 * inflate overloads inflate the layout and pass the root to bind. bind looks up the exchange,
 * member and recharge entries in that order and throws, naming the first id it cannot find, if any
 * is absent. The fields are final and set only through the private constructor.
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

public final class LayoutTopEnergyMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exchangeMenu;

  @NonNull
  public final TextView memberMenu;

  @NonNull
  public final TextView rechargeMenu;

  private LayoutTopEnergyMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exchangeMenu, @NonNull TextView memberMenu,
      @NonNull TextView rechargeMenu) {
    this.rootView = rootView;
    this.exchangeMenu = exchangeMenu;
    this.memberMenu = memberMenu;
    this.rechargeMenu = rechargeMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopEnergyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopEnergyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the new root; attaching happens next only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_top_energy_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopEnergyMenuBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the failed lookup; falling through to the
    // return means all three views were found.
    missingId: {
      id = R.id.exchange_menu;
      TextView exchangeMenu = ViewBindings.findChildViewById(rootView, id);
      if (exchangeMenu == null) {
        break missingId;
      }

      id = R.id.member_menu;
      TextView memberMenu = ViewBindings.findChildViewById(rootView, id);
      if (memberMenu == null) {
        break missingId;
      }

      id = R.id.recharge_menu;
      TextView rechargeMenu = ViewBindings.findChildViewById(rootView, id);
      if (rechargeMenu == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root class throws
      // ClassCastException.
      return new LayoutTopEnergyMenuBinding((LinearLayout) rootView, exchangeMenu, memberMenu,
          rechargeMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
