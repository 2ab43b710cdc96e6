/*
 * Binds project_detail_bottom_dialog, a LinearLayout root with one Button, three TextViews and one
 * RecyclerView, to final fields. inflate creates the tree, optionally adds it to a parent, and
 * always passes it to bind. bind resolves the five ids in order and builds the instance only if
 * all of them exist. The RecyclerView is only bound here; nothing in this class sets its adapter
 * or layout manager.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProjectDetailBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button projectDetailDialogButton;

  @NonNull
  public final TextView projectDialogCapacity;

  @NonNull
  public final TextView projectDialogEnergy;

  @NonNull
  public final RecyclerView projectDialogTimeRecyclerView;

  @NonNull
  public final TextView projectDialogTitle;

  /**
   * Private, so only bind can call it, and only after its null checks pass.
   */
  private ProjectDetailBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button projectDetailDialogButton, @NonNull TextView projectDialogCapacity,
      @NonNull TextView projectDialogEnergy, @NonNull RecyclerView projectDialogTimeRecyclerView,
      @NonNull TextView projectDialogTitle) {
    this.rootView = rootView;
    this.projectDetailDialogButton = projectDetailDialogButton;
    this.projectDialogCapacity = projectDialogCapacity;
    this.projectDialogEnergy = projectDialogEnergy;
    this.projectDialogTimeRecyclerView = projectDialogTimeRecyclerView;
    this.projectDialogTitle = projectDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDetailBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDetailBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The parent, when given, only supplies layout params, and addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.project_detail_bottom_dialog, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDetailBottomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order: button, capacity, energy, time list, title; the first null breaks
    // out. Example: if both project_dialog_energy and project_dialog_title are absent, only
    // project_dialog_energy appears in the exception, because the search stops there.
    missingId: {
      id = R.id.project_detail_dialog_button;
      Button projectDetailDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailDialogButton == null) {
        break missingId;
      }

      id = R.id.project_dialog_capacity;
      TextView projectDialogCapacity = ViewBindings.findChildViewById(rootView, id);
      if (projectDialogCapacity == null) {
        break missingId;
      }

      id = R.id.project_dialog_energy;
      TextView projectDialogEnergy = ViewBindings.findChildViewById(rootView, id);
      if (projectDialogEnergy == null) {
        break missingId;
      }

      id = R.id.project_dialog_time_recyclerView;
      // findChildViewById is generic and takes its type from this assignment. If a view of another
      // class has this id, the lookup fails with ClassCastException rather than the missing-view
      // error.
      RecyclerView projectDialogTimeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (projectDialogTimeRecyclerView == null) {
        break missingId;
      }

      id = R.id.project_dialog_title;
      TextView projectDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (projectDialogTitle == null) {
        break missingId;
      }

      return new ProjectDetailBottomDialogBinding((LinearLayout) rootView,
          projectDetailDialogButton, projectDialogCapacity, projectDialogEnergy,
          projectDialogTimeRecyclerView, projectDialogTitle);
    }
    // id holds the first missing id, which getResourceName turns into its readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
