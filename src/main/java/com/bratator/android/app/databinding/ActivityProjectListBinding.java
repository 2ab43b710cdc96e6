/*
 * Binds the activity_project_list layout, whose SwipeRefreshLayout root wraps a RecyclerView.
 * Inflation hands the root to bind, which looks up the RecyclerView by id and takes the root
 * itself as projectListSwipeRefreshLayout. If the RecyclerView is missing, bind throws a
 * NullPointerException naming its id.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

/**
 * A view binding class for the layout {@code R.layout.activity_project_list}.
 */
public final class ActivityProjectListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView projectListRecyclerView;

  /**
   * Same object as the private root, because bind fills both from the view it receives.
   */
  @NonNull
  public final SwipeRefreshLayout projectListSwipeRefreshLayout;

  private ActivityProjectListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView projectListRecyclerView,
      @NonNull SwipeRefreshLayout projectListSwipeRefreshLayout) {
    this.rootView = rootView;
    this.projectListRecyclerView = projectListRecyclerView;
    this.projectListSwipeRefreshLayout = projectListSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attach set to false, so it returns the layout root. The root is then
   * added to parent by hand when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.projectListRecyclerView;
      RecyclerView projectListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (projectListRecyclerView == null) {
        break missingId;
      }

      // Cast rather than looked up, because this view is rootView itself. A root of another class
      // throws ClassCastException here, after the RecyclerView lookup has passed.
      SwipeRefreshLayout projectListSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new ActivityProjectListBinding((SwipeRefreshLayout) rootView, projectListRecyclerView,
          projectListSwipeRefreshLayout);
    }
    // Reached only by the single break above, so id is always R.id.projectListRecyclerView at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
