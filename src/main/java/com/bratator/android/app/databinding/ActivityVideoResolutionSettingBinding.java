/*
 * Binds the views of the video resolution setting layout (an option list, a spacer and an included
 * action bar) to typed fields. inflate creates the layout and passes its root to bind. bind checks
 * the three ids in the order radioOptions, spacer, statusBarPlaceholder and constructs the object
 * only when every one is found; the first absent id is reported in a NullPointerException. The
 * instance keeps the root privately and exposes it only through getRoot.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;
import com.bratator.android.app.utils.view.RadioOptionsView;

public final class ActivityVideoResolutionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioOptionsView radioOptions;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  private ActivityVideoResolutionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioOptionsView radioOptions, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder) {
    this.rootView = rootView;
    this.radioOptions = radioOptions;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoResolutionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoResolutionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it; inflating
    // with false keeps the return value the new root rather than parent.
    View root = inflater.inflate(R.layout.activity_video_resolution_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoResolutionSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.radioOptions;
      RadioOptionsView radioOptions = ViewBindings.findChildViewById(rootView, id);
      if (radioOptions == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all ids were already found.
      return new ActivityVideoResolutionSettingBinding((ConstraintLayout) rootView, radioOptions,
          spacer, binding_statusBarPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
