/*
 * Binds project_detail_dialog_time, a LinearLayout root with a single Button found by id. inflate
 * builds the tree and passes it to bind. bind either returns a binding with both references set or
 * throws when the button is absent.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProjectDetailDialogTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button projectDialogTime;

  private ProjectDetailDialogTimeBinding(@NonNull LinearLayout rootView,
      @NonNull Button projectDialogTime) {
    this.rootView = rootView;
    this.projectDialogTime = projectDialogTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDetailDialogTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDetailDialogTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not told to attach; the parent only provides layout params, and attaching
    // happens below if requested.
    View root = inflater.inflate(R.layout.project_detail_dialog_time, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDetailDialogTimeBinding bind(@NonNull View rootView) {
    // There is only one required view, so a failed lookup throws immediately with the name of
    // project_dialog_time.
    int id = R.id.project_dialog_time;
    Button projectDialogTime = ViewBindings.findChildViewById(rootView, id);
    if (projectDialogTime == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException here if the given root is not a LinearLayout.
    return new ProjectDetailDialogTimeBinding((LinearLayout) rootView, projectDialogTime);
  }
}
