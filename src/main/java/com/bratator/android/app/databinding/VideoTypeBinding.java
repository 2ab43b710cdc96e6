/*
 * Gives typed access to the video type layout: a LinearLayout root holding one required TextView,
 * which bind finds after inflate builds the layout.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class VideoTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoTypeButton;

  private VideoTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView videoTypeButton) {
    this.rootView = rootView;
    this.videoTypeButton = videoTypeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns this layout's root rather than the
    // parent; attaching, if asked, happens just after.
    View root = inflater.inflate(R.layout.video_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTypeBinding bind(@NonNull View rootView) {
    // With a single child no labeled block is needed; the id is used directly in both the lookup
    // and the error message.
    TextView videoTypeButton = ViewBindings.findChildViewById(rootView, R.id.video_type_button);
    if (videoTypeButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.video_type_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new VideoTypeBinding((LinearLayout) rootView, videoTypeButton);
  }
}
