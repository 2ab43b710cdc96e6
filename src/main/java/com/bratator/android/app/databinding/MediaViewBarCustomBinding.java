/*
 * Binds a bar layout with a RelativeLayout root, an ImageButton and a title TextView. The inflate
 * overloads inflate the layout and delegate to bind, which checks the button first and then the
 * title, throwing with the resource name of the first one missing.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MediaViewBarCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton myButton;

  @NonNull
  public final TextView title;

  private MediaViewBarCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton myButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.myButton = myButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaViewBarCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaViewBarCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the new root; attaching is done next only
    // when asked, and requires a non-null parent.
    View root = inflater.inflate(R.layout.media_view_bar_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaViewBarCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If my_button is absent the error names it and title is never looked up.
      id = R.id.my_button;
      ImageButton myButton = ViewBindings.findChildViewById(rootView, id);
      if (myButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root class throws ClassCastException.
      return new MediaViewBarCustomBinding((RelativeLayout) rootView, myButton, title);
    }
    // id still holds whichever lookup failed, so its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
