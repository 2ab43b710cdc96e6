/*
 * Binds the about-us screen by inflating its layout and looking up four LinearLayout rows, a Space
 * and an included action bar by ID, then holding them as final fields. Both inflate overloads end
 * in bind, so every path runs the same lookups. bind either returns an object whose fields are all
 * non-null or throws, because the private constructor is only reached after every lookup succeeds.
 * The included bar is kept as its own LayoutActionBar3Binding rather than as a raw View.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout settingAgreement;

  @NonNull
  public final LinearLayout settingCertificate;

  @NonNull
  public final LinearLayout settingMemberServer;

  @NonNull
  public final LinearLayout settingPrivacy;

  @NonNull
  public final Space spacer;

  /**
   * Holds a nested binding built in bind from the plain View found under statusBarPlaceholder.
   */
  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout settingAgreement, @NonNull LinearLayout settingCertificate,
      @NonNull LinearLayout settingMemberServer, @NonNull LinearLayout settingPrivacy,
      @NonNull Space spacer, @NonNull LayoutActionBar3Binding statusBarPlaceholder) {
    this.rootView = rootView;
    this.settingAgreement = settingAgreement;
    this.settingCertificate = settingCertificate;
    this.settingMemberServer = settingMemberServer;
    this.settingPrivacy = settingPrivacy;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never lets the inflater attach, because with attachment it would return the parent instead of
   * the inflated root; addView attaches afterwards, so bind always receives the layout's own root.
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose ID is then reported.
    int id;
    // id always holds the ID being tried, so after a break it names the missing view; for example,
    // with setting_agreement present but setting_certificate absent, the lookups stop at the
    // second step and id is R.id.setting_certificate.
    missingId: {
      id = R.id.setting_agreement;
      LinearLayout settingAgreement = ViewBindings.findChildViewById(rootView, id);
      if (settingAgreement == null) {
        break missingId;
      }

      id = R.id.setting_certificate;
      LinearLayout settingCertificate = ViewBindings.findChildViewById(rootView, id);
      if (settingCertificate == null) {
        break missingId;
      }

      id = R.id.setting_member_server;
      LinearLayout settingMemberServer = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberServer == null) {
        break missingId;
      }

      id = R.id.setting_privacy;
      LinearLayout settingPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacy == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceholder;
      // Looked up as a plain View, then wrapped, because the field stores the nested binding
      // rather than the view.
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutUsBinding((ConstraintLayout) rootView, settingAgreement,
          settingCertificate, settingMemberServer, settingPrivacy, spacer,
          binding_statusBarPlaceholder);
    }
    // getResourceName returns the full package:type/entry form, such as one ending in
    // id/setting_certificate, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
