/*
 * Gives typed access to the activity_update_pwd layout: a LinearLayout root and twenty-one
 * required views in two groups, one prefixed check_tel and one prefixed new_pwd, each with edit
 * texts, buttons, error texts and containers. Both inflate overloads produce the view tree and
 * pass its root to bind. bind looks up all twenty-one views in declaration order before building
 * anything, so an instance is either complete or never created. A missing view ends binding with a
 * NullPointerException whose message carries that view's resource name. Once built, the object
 * never changes, and getRoot returns the same root on each call.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityUpdatePwdBinding implements ViewBinding {
  /**
   * Private and final, exposed only through getRoot with its LinearLayout type, so callers can set
   * it as content without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText checkTel;

  @NonNull
  public final Button checkTelButton;

  @NonNull
  public final TextView checkTelErrorText;

  @NonNull
  public final LinearLayout checkTelLinearLayout;

  @NonNull
  public final RelativeLayout checkTelRelativeLayout;

  @NonNull
  public final TextView checkTelTitle;

  @NonNull
  public final EditText checkTelVerificationCode;

  @NonNull
  public final TextView checkTelVerificationCodeButton;

  @NonNull
  public final TextView checkTelVerificationCodeErrorText;

  @NonNull
  public final RelativeLayout checkTelVerificationCodeLinearLayout;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final Button newPwdButton;

  @NonNull
  public final EditText newPwdConfirm;

  @NonNull
  public final TextView newPwdConfirmCodeErrorText;

  @NonNull
  public final RelativeLayout newPwdConfirmLinearLayout;

  @NonNull
  public final TextView newPwdErrorText;

  @NonNull
  public final ImageView newPwdEye;

  @NonNull
  public final ImageView newPwdEyeConfirm;

  @NonNull
  public final RelativeLayout newPwdLinearLayout;

  @NonNull
  public final RelativeLayout newPwdRelativeLayout;

  @NonNull
  public final TextView newPwdTitle;

  /**
   * Private, so bind is the only way in, and it calls this constructor only after all twenty-one
   * lookups succeed. Each argument is stored once into a final field, and the argument order must
   * match the call in bind, since several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ActivityUpdatePwdBinding(@NonNull LinearLayout rootView, @NonNull EditText checkTel,
      @NonNull Button checkTelButton, @NonNull TextView checkTelErrorText,
      @NonNull LinearLayout checkTelLinearLayout,
      @NonNull RelativeLayout checkTelRelativeLayout, @NonNull TextView checkTelTitle,
      @NonNull EditText checkTelVerificationCode,
      @NonNull TextView checkTelVerificationCodeButton,
      @NonNull TextView checkTelVerificationCodeErrorText,
      @NonNull RelativeLayout checkTelVerificationCodeLinearLayout, @NonNull EditText newPwd,
      @NonNull Button newPwdButton, @NonNull EditText newPwdConfirm,
      @NonNull TextView newPwdConfirmCodeErrorText,
      @NonNull RelativeLayout newPwdConfirmLinearLayout, @NonNull TextView newPwdErrorText,
      @NonNull ImageView newPwdEye, @NonNull ImageView newPwdEyeConfirm,
      @NonNull RelativeLayout newPwdLinearLayout, @NonNull RelativeLayout newPwdRelativeLayout,
      @NonNull TextView newPwdTitle) {
    this.rootView = rootView;
    this.checkTel = checkTel;
    this.checkTelButton = checkTelButton;
    this.checkTelErrorText = checkTelErrorText;
    this.checkTelLinearLayout = checkTelLinearLayout;
    this.checkTelRelativeLayout = checkTelRelativeLayout;
    this.checkTelTitle = checkTelTitle;
    this.checkTelVerificationCode = checkTelVerificationCode;
    this.checkTelVerificationCodeButton = checkTelVerificationCodeButton;
    this.checkTelVerificationCodeErrorText = checkTelVerificationCodeErrorText;
    this.checkTelVerificationCodeLinearLayout = checkTelVerificationCodeLinearLayout;
    this.newPwd = newPwd;
    this.newPwdButton = newPwdButton;
    this.newPwdConfirm = newPwdConfirm;
    this.newPwdConfirmCodeErrorText = newPwdConfirmCodeErrorText;
    this.newPwdConfirmLinearLayout = newPwdConfirmLinearLayout;
    this.newPwdErrorText = newPwdErrorText;
    this.newPwdEye = newPwdEye;
    this.newPwdEyeConfirm = newPwdEyeConfirm;
    this.newPwdLinearLayout = newPwdLinearLayout;
    this.newPwdRelativeLayout = newPwdRelativeLayout;
    this.newPwdTitle = newPwdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equal to calling the three-argument form with a null parent and false, which leaves the root
    // detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted, because inflate would
    // otherwise return the parent instead of the layout root that bind expects. The attach is then
    // done with addView, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_update_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePwdBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set, so when a lookup returns null the break leaves id naming that
    // view for the message below. With several views absent, the one checked first in this
    // sequence is reported, for example check_tel ahead of new_pwd.
    missingId: {
      id = R.id.check_tel;
      // The generic result is cast to the declared type on assignment; if the layout gives this id
      // to a view of another class, ClassCastException is thrown here instead of falling through
      // to the missing-id path.
      EditText checkTel = ViewBindings.findChildViewById(rootView, id);
      if (checkTel == null) {
        break missingId;
      }

      id = R.id.check_tel_button;
      Button checkTelButton = ViewBindings.findChildViewById(rootView, id);
      if (checkTelButton == null) {
        break missingId;
      }

      id = R.id.check_tel_error_text;
      TextView checkTelErrorText = ViewBindings.findChildViewById(rootView, id);
      if (checkTelErrorText == null) {
        break missingId;
      }

      id = R.id.check_tel_linearLayout;
      LinearLayout checkTelLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkTelLinearLayout == null) {
        break missingId;
      }

      id = R.id.check_tel_relativeLayout;
      RelativeLayout checkTelRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkTelRelativeLayout == null) {
        break missingId;
      }

      id = R.id.check_tel_title;
      TextView checkTelTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkTelTitle == null) {
        break missingId;
      }

      id = R.id.check_tel_verification_code;
      EditText checkTelVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (checkTelVerificationCode == null) {
        break missingId;
      }

      id = R.id.check_tel_verification_code_button;
      TextView checkTelVerificationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (checkTelVerificationCodeButton == null) {
        break missingId;
      }

      id = R.id.check_tel_verification_code_error_text;
      TextView checkTelVerificationCodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (checkTelVerificationCodeErrorText == null) {
        break missingId;
      }

      id = R.id.check_tel_verification_code_linearLayout;
      // This lookup is typed RelativeLayout, so the view carrying this id must be a RelativeLayout
      // or a subclass whatever its name says, or the assignment throws ClassCastException.
      RelativeLayout checkTelVerificationCodeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkTelVerificationCodeLinearLayout == null) {
        break missingId;
      }

      id = R.id.new_pwd;
      EditText newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.new_pwd_button;
      Button newPwdButton = ViewBindings.findChildViewById(rootView, id);
      if (newPwdButton == null) {
        break missingId;
      }

      id = R.id.new_pwd_confirm;
      EditText newPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (newPwdConfirm == null) {
        break missingId;
      }

      id = R.id.new_pwd_confirm_code_error_text;
      TextView newPwdConfirmCodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (newPwdConfirmCodeErrorText == null) {
        break missingId;
      }

      id = R.id.new_pwd_confirm_linearLayout;
      RelativeLayout newPwdConfirmLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPwdConfirmLinearLayout == null) {
        break missingId;
      }

      id = R.id.new_pwd_error_text;
      TextView newPwdErrorText = ViewBindings.findChildViewById(rootView, id);
      if (newPwdErrorText == null) {
        break missingId;
      }

      id = R.id.new_pwd_eye;
      ImageView newPwdEye = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEye == null) {
        break missingId;
      }

      id = R.id.new_pwd_eye_confirm;
      ImageView newPwdEyeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEyeConfirm == null) {
        break missingId;
      }

      id = R.id.new_pwd_linearLayout;
      RelativeLayout newPwdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPwdLinearLayout == null) {
        break missingId;
      }

      id = R.id.new_pwd_relativeLayout;
      RelativeLayout newPwdRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPwdRelativeLayout == null) {
        break missingId;
      }

      id = R.id.new_pwd_title;
      TextView newPwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (newPwdTitle == null) {
        break missingId;
      }

      // Reached only when none of the twenty-one checks broke out. The root is cast without a
      // check, so a root that is not a LinearLayout throws ClassCastException. The arguments
      // follow the constructor's parameter order exactly.
      return new ActivityUpdatePwdBinding((LinearLayout) rootView, checkTel, checkTelButton,
          checkTelErrorText, checkTelLinearLayout, checkTelRelativeLayout, checkTelTitle,
          checkTelVerificationCode, checkTelVerificationCodeButton,
          checkTelVerificationCodeErrorText, checkTelVerificationCodeLinearLayout, newPwd,
          newPwdButton, newPwdConfirm, newPwdConfirmCodeErrorText, newPwdConfirmLinearLayout,
          newPwdErrorText, newPwdEye, newPwdEyeConfirm, newPwdLinearLayout, newPwdRelativeLayout,
          newPwdTitle);
    }
    // Resolves the failing id to its package:type/entry name, for example one ending in
    // id/new_pwd_eye when only that view is absent, so the exception states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
