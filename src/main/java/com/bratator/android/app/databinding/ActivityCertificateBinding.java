/*
 * Binds the certificate screen by inflating its layout and finding a WebView, a Space and an
 * included action bar by ID. Both inflate overloads pass the inflated root to bind. bind checks
 * each view in a fixed order and throws on the first one missing, so a returned object never has a
 * null field. The action bar is exposed as a nested LayoutActionBar3Binding.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView certificateWebview;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  private ActivityCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView certificateWebview, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder) {
    this.rootView = rootView;
    this.certificateWebview = certificateWebview;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the result is the layout root itself; if
   * attachToParent is true, addView attaches it afterwards, which needs a non-null parent.
   */
  @NonNull
  public static ActivityCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertificateBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose ID is then reported.
    int id;
    // The order of the checks decides which ID is reported: if both the webview and the spacer
    // were missing, only certificate_webview would be named.
    missingId: {
      id = R.id.certificate_webview;
      WebView certificateWebview = ViewBindings.findChildViewById(rootView, id);
      if (certificateWebview == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCertificateBinding((ConstraintLayout) rootView, certificateWebview, spacer,
          binding_statusBarPlaceholder);
    }
    // id still holds the ID of the view that failed, and getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
