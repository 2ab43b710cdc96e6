/*
 * Binds the show-login layout, a LinearLayout root with a Button and an ImageView, and gives both
 * to callers as non-null final fields. Both inflate methods end in bind; bind finds the button
 * first and the image second, and throws a NullPointerException naming whichever id it reached
 * without a match.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class LayoutFragmentShowLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button showLoginButton;

  @NonNull
  public final ImageView showLoginImageView;

  private LayoutFragmentShowLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button showLoginButton, @NonNull ImageView showLoginImageView) {
    this.rootView = rootView;
    this.showLoginButton = showLoginButton;
    this.showLoginImageView = showLoginImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentShowLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentShowLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned; attachToParent true then adds it to
    // parent, which must not be null for that call.
    View root = inflater.inflate(R.layout.layout_fragment_show_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentShowLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.show_login_button;
      Button showLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (showLoginButton == null) {
        break missingId;
      }

      id = R.id.show_login_imageView;
      ImageView showLoginImageView = ViewBindings.findChildViewById(rootView, id);
      if (showLoginImageView == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout for this cast.
      return new LayoutFragmentShowLoginBinding((LinearLayout) rootView, showLoginButton,
          showLoginImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
