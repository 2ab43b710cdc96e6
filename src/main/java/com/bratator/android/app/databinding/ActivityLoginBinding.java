/*
 * Turns the activity_login layout into an object holding typed references to its LinearLayout root
 * and fourteen child views, so callers skip repeated id lookups. Either inflate overload builds
 * the view tree, adds it to a parent if asked, and hands it to bind. bind looks up each required
 * id in a fixed order and throws on the first one absent. The constructor is private, so bind is
 * the only way an instance is made, and every reference is final once set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * Implements ViewBinding so code holding any binding can call getRoot without knowing the concrete
 * class.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and exposed through getRoot with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgetPwd;

  @NonNull
  public final TextView loginAgreement;

  @NonNull
  public final CheckBox loginAgreementCheckBox;

  @NonNull
  public final LinearLayout loginAgreementLinearLayout;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final TextView loginPwdErrorText;

  @NonNull
  public final ImageView loginPwdEye;

  /**
   * Although named like a linear layout, this container is bound as a RelativeLayout, matching the
   * type bind assigns it to.
   */
  @NonNull
  public final RelativeLayout loginPwdLinearLayout;

  @NonNull
  public final EditText loginTel;

  @NonNull
  public final TextView loginTelErrorText;

  @NonNull
  public final LinearLayout loginTelLinearLayout;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final Button registerButton;

  /**
   * Private so that only bind creates instances, after every lookup has succeeded; arguments are
   * stored as given.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView forgetPwd,
      @NonNull TextView loginAgreement, @NonNull CheckBox loginAgreementCheckBox,
      @NonNull LinearLayout loginAgreementLinearLayout, @NonNull Button loginButton,
      @NonNull EditText loginPwd, @NonNull TextView loginPwdErrorText,
      @NonNull ImageView loginPwdEye, @NonNull RelativeLayout loginPwdLinearLayout,
      @NonNull EditText loginTel, @NonNull TextView loginTelErrorText,
      @NonNull LinearLayout loginTelLinearLayout, @NonNull TextView loginTitle,
      @NonNull Button registerButton) {
    this.rootView = rootView;
    this.forgetPwd = forgetPwd;
    this.loginAgreement = loginAgreement;
    this.loginAgreementCheckBox = loginAgreementCheckBox;
    this.loginAgreementLinearLayout = loginAgreementLinearLayout;
    this.loginButton = loginButton;
    this.loginPwd = loginPwd;
    this.loginPwdErrorText = loginPwdErrorText;
    this.loginPwdEye = loginPwdEye;
    this.loginPwdLinearLayout = loginPwdLinearLayout;
    this.loginTel = loginTel;
    this.loginTelErrorText = loginTelErrorText;
    this.loginTelLinearLayout = loginTelLinearLayout;
    this.loginTitle = loginTitle;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed on purpose: the parent, if any, only supplies layout params, and attaching
    // happens separately below so the same bind path runs either way.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already built from this layout, such as one passed to setContentView.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path below, keeping one throw site for all fourteen ids.
    missingId: {
      id = R.id.forget_pwd;
      // findChildViewById searches the root's descendants; a null result means the tree has no
      // view with this id.
      TextView forgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.login_agreement;
      TextView loginAgreement = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreement == null) {
        break missingId;
      }

      id = R.id.login_agreement_check_box;
      CheckBox loginAgreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementCheckBox == null) {
        break missingId;
      }

      id = R.id.login_agreement_linearLayout;
      LinearLayout loginAgreementLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementLinearLayout == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      EditText loginPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.login_pwd_error_text;
      TextView loginPwdErrorText = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdErrorText == null) {
        break missingId;
      }

      id = R.id.login_pwd_eye;
      ImageView loginPwdEye = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdEye == null) {
        break missingId;
      }

      id = R.id.login_pwd_linearLayout;
      RelativeLayout loginPwdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdLinearLayout == null) {
        break missingId;
      }

      id = R.id.login_tel;
      EditText loginTel = ViewBindings.findChildViewById(rootView, id);
      if (loginTel == null) {
        break missingId;
      }

      id = R.id.login_tel_error_text;
      TextView loginTelErrorText = ViewBindings.findChildViewById(rootView, id);
      if (loginTelErrorText == null) {
        break missingId;
      }

      id = R.id.login_tel_linearLayout;
      LinearLayout loginTelLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginTelLinearLayout == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the cast assumes the layout's root
      // element is a LinearLayout and otherwise throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, forgetPwd, loginAgreement,
          loginAgreementCheckBox, loginAgreementLinearLayout, loginButton, loginPwd,
          loginPwdErrorText, loginPwdEye, loginPwdLinearLayout, loginTel, loginTelErrorText,
          loginTelLinearLayout, loginTitle, registerButton);
    }
    // id still holds the lookup that failed. For example, if login_pwd is absent, the block stops
    // there, and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
