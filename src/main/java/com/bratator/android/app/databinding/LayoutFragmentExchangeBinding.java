/*
 * Holds typed references to the views of the exchange layout: a RelativeLayout root with an amount
 * text, a code EditText, a code button, a LinearLayout and five rule texts. Both inflate methods
 * end in bind, and bind can also be called on a view tree the caller already has. bind looks up
 * every child by id and either throws on the first one it cannot find or hands all of them to the
 * private constructor, so each public field is set once and is never null.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class LayoutFragmentExchangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView exchangeAmount;

  @NonNull
  public final EditText exchangeCode;

  @NonNull
  public final TextView exchangeCodeButton;

  @NonNull
  public final LinearLayout exchangeLinearLayout;

  @NonNull
  public final TextView exchangeRule;

  @NonNull
  public final TextView exchangeRuleFour;

  @NonNull
  public final TextView exchangeRuleOne;

  @NonNull
  public final TextView exchangeRuleOtw;

  @NonNull
  public final TextView exchangeRuleThree;

  /**
   * Stores each view without checks; the non-null guarantee rests on bind, the only caller, which
   * reaches this only after every lookup has succeeded.
   */
  private LayoutFragmentExchangeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView exchangeAmount, @NonNull EditText exchangeCode,
      @NonNull TextView exchangeCodeButton, @NonNull LinearLayout exchangeLinearLayout,
      @NonNull TextView exchangeRule, @NonNull TextView exchangeRuleFour,
      @NonNull TextView exchangeRuleOne, @NonNull TextView exchangeRuleOtw,
      @NonNull TextView exchangeRuleThree) {
    this.rootView = rootView;
    this.exchangeAmount = exchangeAmount;
    this.exchangeCode = exchangeCode;
    this.exchangeCodeButton = exchangeCodeButton;
    this.exchangeLinearLayout = exchangeLinearLayout;
    this.exchangeRule = exchangeRule;
    this.exchangeRuleFour = exchangeRuleFour;
    this.exchangeRuleOne = exchangeRuleOne;
    this.exchangeRuleOtw = exchangeRuleOtw;
    this.exchangeRuleThree = exchangeRuleThree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached to a parent nor
    // given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case, so inflate returns the layout root rather than the
    // parent; parent is still passed so the inflater can build the root's layout params from it.
    View root = inflater.inflate(R.layout.layout_fragment_exchange, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentExchangeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    // A failed lookup jumps past the return to the throw below, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.exchange_amount;
      TextView exchangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (exchangeAmount == null) {
        break missingId;
      }

      id = R.id.exchange_code;
      EditText exchangeCode = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCode == null) {
        break missingId;
      }

      id = R.id.exchange_code_button;
      TextView exchangeCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCodeButton == null) {
        break missingId;
      }

      id = R.id.exchange_linearLayout;
      LinearLayout exchangeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (exchangeLinearLayout == null) {
        break missingId;
      }

      id = R.id.exchange_rule;
      TextView exchangeRule = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRule == null) {
        break missingId;
      }

      id = R.id.exchange_rule_four;
      TextView exchangeRuleFour = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRuleFour == null) {
        break missingId;
      }

      id = R.id.exchange_rule_one;
      TextView exchangeRuleOne = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRuleOne == null) {
        break missingId;
      }

      id = R.id.exchange_rule_otw;
      TextView exchangeRuleOtw = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRuleOtw == null) {
        break missingId;
      }

      id = R.id.exchange_rule_three;
      TextView exchangeRuleThree = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRuleThree == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; it runs only after all nine
      // lookups succeed, so a tree lacking a child reports that child instead of a
      // ClassCastException.
      return new LayoutFragmentExchangeBinding((RelativeLayout) rootView, exchangeAmount,
          exchangeCode, exchangeCodeButton, exchangeLinearLayout, exchangeRule, exchangeRuleFour,
          exchangeRuleOne, exchangeRuleOtw, exchangeRuleThree);
    }
    // Turns the numeric id into its full resource name, for example one ending in id/exchange_code
    // when the code field is absent, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
