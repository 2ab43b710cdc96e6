/*
 * Binds the web view screen. inflate loads the layout, and bind finds the spacer, the action bar
 * area and the WebView by id, wrapping the bar area in its own nested binding. The instance is
 * built only when all three are found. Otherwise bind throws a NullPointerException naming the
 * first missing id.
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

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spacer;

  /**
   * Nested binding over the included bar view, so the bar's children are reached through it rather
   * than by searching this root.
   */
  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  @NonNull
  public final WebView webview;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder, @NonNull WebView webview) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the parent only supplies layout params; adding the root to the
    // parent happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run spacer, then the bar, then the webview, so when several views are absent the
    // message names the first one in this order.
    missingId: {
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

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root class
      // throws ClassCastException here.
      return new ActivityWebViewBinding((ConstraintLayout) rootView, spacer,
          binding_statusBarPlaceholder, webview);
    }
    // getResourceName turns the stored id into a readable name, for example package:id/webview
    // when only the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
