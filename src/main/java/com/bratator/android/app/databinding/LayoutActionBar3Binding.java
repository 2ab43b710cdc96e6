/*
 * Wraps the back-and-title bar. inflate creates the views from the layout and hands the root to
 * bind, which finds each child by ID and returns a binding only when both are present.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * Holds direct references to the views of R.layout.layout_action_bar3, the bar with a back image
 * and a title. Screens include it as statusBarPlaceholder and their own binding calls bind on the
 * included root.
 */
public final class LayoutActionBar3Binding implements ViewBinding {
  /**
   * Private; getRoot is its only way out, typed as LinearLayout to match the layout's root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView, so left_button in the layout must be an ImageView; a different view class
   * fails with ClassCastException at the lookup.
   */
  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final TextView title;

  private LayoutActionBar3Binding(@NonNull LinearLayout rootView, @NonNull ImageView leftButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionBar3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, giving a view that is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionBar3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching happens separately so
    // bind receives the layout root itself. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_action_bar3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view's ID.
   */
  @NonNull
  public static LayoutActionBar3Binding bind(@NonNull View rootView) {
    int id;
    // break missingId leaves the block with id still set to the ID being searched, which the lines
    // after it turn into the message.
    missingId: {
      id = R.id.left_button;
      ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups found their view.
      return new LayoutActionBar3Binding((LinearLayout) rootView, leftButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
