/*
 * Wraps the inflated activity_server_member layout and holds typed references to its WebView,
 * Space and included status bar layout. Callers either inflate the layout through inflate, which
 * ends in bind, or call bind on an existing view tree. bind resolves every required child before
 * it builds the object, so any instance it returns has all its references set.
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

public final class ActivityServerMemberBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView serverMemberWebview;

  @NonNull
  public final Space spacer;

  /**
   * Binding for the included layout, built by LayoutActionBar3Binding.bind on the view found under
   * statusBarPlaceholder.
   */
  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  private ActivityServerMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView serverMemberWebview, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder) {
    this.rootView = rootView;
    this.serverMemberWebview = serverMemberWebview;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the layout root's layout_*
    // attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done here by addView. So a true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_server_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order. When several views are missing, only the first one found
      // missing is reported.
      id = R.id.server_member_webview;
      WebView serverMemberWebview = ViewBindings.findChildViewById(rootView, id);
      if (serverMemberWebview == null) {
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
      // The included layout's own bind checks its children and can fail on its own.
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityServerMemberBinding((ConstraintLayout) rootView, serverMemberWebview,
          spacer, binding_statusBarPlaceholder);
    }
    // getResourceName gives the full "package:id/name" form. For a missing spacer, id still holds
    // R.id.spacer, so the message ends in ":id/spacer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
