/*
 * Binds the activity_user_agreement layout, a LinearLayout root holding one required WebView, to
 * typed fields. Both inflate overloads pass the inflated root to bind. bind finds the WebView by
 * id and returns an immutable instance, or throws a NullPointerException naming the id if the
 * WebView is not found.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityUserAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView agreementWebview;

  private ActivityUserAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull WebView agreementWebview) {
    this.rootView = rootView;
    this.agreementWebview = agreementWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, so the caller must add getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned for bind; a requested attach uses
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAgreementBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only report agreement_webview.
    missingId: {
      id = R.id.agreement_webview;
      WebView agreementWebview = ViewBindings.findChildViewById(rootView, id);
      if (agreementWebview == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this unchecked cast with ClassCastException.
      return new ActivityUserAgreementBinding((LinearLayout) rootView, agreementWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
