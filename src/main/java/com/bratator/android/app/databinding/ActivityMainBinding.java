/*
 * Binds the activity_main layout, giving typed access to its RelativeLayout root, a FrameLayout
 * and a plain View named viewT. inflate builds the tree and passes it to bind, which looks up the
 * two ids in order and throws on the first one not found.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View viewT;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull View viewT) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.viewT = viewT;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachment, if requested, is the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    // A failed lookup breaks out with id naming that view, so the message below reports it;
    // frameLayout is checked before viewT.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.viewT;
      View viewT = ViewBindings.findChildViewById(rootView, id);
      if (viewT == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, frameLayout, viewT);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
