/*
 * Binds the activity_register layout, a LinearLayout root. It holds label, input and container
 * views for tel, verification code, pwd and invitation code, error texts for the first three, a
 * pwd eye image, an agreement text with check box and container, and a button. Inflation passes
 * the root to bind, which looks up 21 views by id in one fixed order and hands them to the private
 * constructor. The first missing id ends the lookups with a NullPointerException naming it, so
 * every field of a constructed binding is non-null and final.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * A view binding class for the layout {@code R.layout.activity_register}.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Stored from the view given to bind, cast to LinearLayout. No public field repeats it, so
   * getRoot is the only way to reach it through this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView registerAgreement;

  /**
   * Because this field is typed CheckBox, a view of another class under
   * register_agreement_check_box makes bind throw ClassCastException rather than the
   * NullPointerException used for a missing view.
   */
  @NonNull
  public final CheckBox registerAgreementCheckBox;

  @NonNull
  public final LinearLayout registerAgreementLinearLayout;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final EditText registerInvitationCode;

  @NonNull
  public final TextView registerInvitationCodeLabel;

  @NonNull
  public final LinearLayout registerInvitationCodeLinearLayout;

  @NonNull
  public final EditText registerPwd;

  @NonNull
  public final TextView registerPwdErrorText;

  @NonNull
  public final ImageView registerPwdEye;

  @NonNull
  public final TextView registerPwdLabel;

  @NonNull
  public final LinearLayout registerPwdLinearLayout;

  @NonNull
  public final EditText registerTel;

  @NonNull
  public final TextView registerTelErrorText;

  @NonNull
  public final TextView registerTelLabel;

  @NonNull
  public final LinearLayout registerTelLinearLayout;

  @NonNull
  public final EditText registerVerificationCode;

  /**
   * Typed TextView, so a TextView or any subclass of it under this id passes the lookup.
   */
  @NonNull
  public final TextView registerVerificationCodeButton;

  @NonNull
  public final TextView registerVerificationCodeErrorText;

  @NonNull
  public final TextView registerVerificationCodeLabel;

  @NonNull
  public final LinearLayout registerVerificationCodeLinearLayout;

  /**
   * Called only from bind once all 21 lookups have succeeded. Parameter order matches the lookup
   * order in bind, which is alphabetical by id.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView registerAgreement, @NonNull CheckBox registerAgreementCheckBox,
      @NonNull LinearLayout registerAgreementLinearLayout, @NonNull Button registerButton,
      @NonNull EditText registerInvitationCode, @NonNull TextView registerInvitationCodeLabel,
      @NonNull LinearLayout registerInvitationCodeLinearLayout, @NonNull EditText registerPwd,
      @NonNull TextView registerPwdErrorText, @NonNull ImageView registerPwdEye,
      @NonNull TextView registerPwdLabel, @NonNull LinearLayout registerPwdLinearLayout,
      @NonNull EditText registerTel, @NonNull TextView registerTelErrorText,
      @NonNull TextView registerTelLabel, @NonNull LinearLayout registerTelLinearLayout,
      @NonNull EditText registerVerificationCode,
      @NonNull TextView registerVerificationCodeButton,
      @NonNull TextView registerVerificationCodeErrorText,
      @NonNull TextView registerVerificationCodeLabel,
      @NonNull LinearLayout registerVerificationCodeLinearLayout) {
    this.rootView = rootView;
    this.registerAgreement = registerAgreement;
    this.registerAgreementCheckBox = registerAgreementCheckBox;
    this.registerAgreementLinearLayout = registerAgreementLinearLayout;
    this.registerButton = registerButton;
    this.registerInvitationCode = registerInvitationCode;
    this.registerInvitationCodeLabel = registerInvitationCodeLabel;
    this.registerInvitationCodeLinearLayout = registerInvitationCodeLinearLayout;
    this.registerPwd = registerPwd;
    this.registerPwdErrorText = registerPwdErrorText;
    this.registerPwdEye = registerPwdEye;
    this.registerPwdLabel = registerPwdLabel;
    this.registerPwdLinearLayout = registerPwdLinearLayout;
    this.registerTel = registerTel;
    this.registerTelErrorText = registerTelErrorText;
    this.registerTelLabel = registerTelLabel;
    this.registerTelLinearLayout = registerTelLinearLayout;
    this.registerVerificationCode = registerVerificationCode;
    this.registerVerificationCodeButton = registerVerificationCodeButton;
    this.registerVerificationCodeErrorText = registerVerificationCodeErrorText;
    this.registerVerificationCodeLabel = registerVerificationCodeLabel;
    this.registerVerificationCodeLinearLayout = registerVerificationCodeLinearLayout;
  }

  /**
   * Returns the root as the LinearLayout that bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment, so the root has no parent until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching even when a parent is given, so the returned root is the layout
   * root rather than parent. When attachToParent is true, the root is added afterwards, and parent
   * must then be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a LinearLayout inflated from this layout. The cast to LinearLayout happens only in the
   * final constructor call, so a wrong root class surfaces as ClassCastException only after every
   * lookup has passed.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // id is reassigned before each lookup, so at any break it names the view whose lookup just
    // returned null.
    missingId: {
      // Lookups search the views below rootView. When two of them share an id, the first one found
      // in child order is the one bound.
      id = R.id.register_agreement;
      TextView registerAgreement = ViewBindings.findChildViewById(rootView, id);
      if (registerAgreement == null) {
        break missingId;
      }

      id = R.id.register_agreement_check_box;
      CheckBox registerAgreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (registerAgreementCheckBox == null) {
        break missingId;
      }

      id = R.id.register_agreement_linearLayout;
      LinearLayout registerAgreementLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerAgreementLinearLayout == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.register_invitation_code;
      EditText registerInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (registerInvitationCode == null) {
        break missingId;
      }

      id = R.id.register_invitation_code_label;
      TextView registerInvitationCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerInvitationCodeLabel == null) {
        break missingId;
      }

      id = R.id.register_invitation_code_linearLayout;
      LinearLayout registerInvitationCodeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerInvitationCodeLinearLayout == null) {
        break missingId;
      }

      // Example: if register_pwd is missing, the seven lookups before it have succeeded, id holds
      // R.id.register_pwd, the remaining thirteen never run, and the message ends with
      // id/register_pwd.
      id = R.id.register_pwd;
      EditText registerPwd = ViewBindings.findChildViewById(rootView, id);
      if (registerPwd == null) {
        break missingId;
      }

      id = R.id.register_pwd_error_text;
      TextView registerPwdErrorText = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdErrorText == null) {
        break missingId;
      }

      id = R.id.register_pwd_eye;
      ImageView registerPwdEye = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdEye == null) {
        break missingId;
      }

      id = R.id.register_pwd_label;
      TextView registerPwdLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdLabel == null) {
        break missingId;
      }

      id = R.id.register_pwd_linearLayout;
      LinearLayout registerPwdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdLinearLayout == null) {
        break missingId;
      }

      id = R.id.register_tel;
      EditText registerTel = ViewBindings.findChildViewById(rootView, id);
      if (registerTel == null) {
        break missingId;
      }

      id = R.id.register_tel_error_text;
      TextView registerTelErrorText = ViewBindings.findChildViewById(rootView, id);
      if (registerTelErrorText == null) {
        break missingId;
      }

      id = R.id.register_tel_label;
      TextView registerTelLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerTelLabel == null) {
        break missingId;
      }

      id = R.id.register_tel_linearLayout;
      LinearLayout registerTelLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerTelLinearLayout == null) {
        break missingId;
      }

      id = R.id.register_verification_code;
      EditText registerVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (registerVerificationCode == null) {
        break missingId;
      }

      id = R.id.register_verification_code_button;
      TextView registerVerificationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (registerVerificationCodeButton == null) {
        break missingId;
      }

      id = R.id.register_verification_code_error_text;
      TextView registerVerificationCodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (registerVerificationCodeErrorText == null) {
        break missingId;
      }

      id = R.id.register_verification_code_label;
      TextView registerVerificationCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerVerificationCodeLabel == null) {
        break missingId;
      }

      id = R.id.register_verification_code_linearLayout;
      LinearLayout registerVerificationCodeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerVerificationCodeLinearLayout == null) {
        break missingId;
      }

      // Reached only when none of the 21 results was null, which is what the @NonNull fields rely
      // on.
      return new ActivityRegisterBinding((LinearLayout) rootView, registerAgreement,
          registerAgreementCheckBox, registerAgreementLinearLayout, registerButton,
          registerInvitationCode, registerInvitationCodeLabel, registerInvitationCodeLinearLayout,
          registerPwd, registerPwdErrorText, registerPwdEye, registerPwdLabel, registerPwdLinearLayout,
          registerTel, registerTelErrorText, registerTelLabel, registerTelLinearLayout,
          registerVerificationCode, registerVerificationCodeButton, registerVerificationCodeErrorText,
          registerVerificationCodeLabel, registerVerificationCodeLinearLayout);
    }
    // Builds the message from the resource name of the missing id, in package:id/entry form, so
    // the failure names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
