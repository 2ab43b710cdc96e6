/*
 * Wraps the inflated activity_single_resource_bundle layout with typed references to its two text
 * views, list, pull-to-refresh container, spacer and included status bar layout. inflate builds
 * the view tree without attaching it, optionally adds it to a parent, then hands it to bind. bind
 * looks up each required child in a fixed order and stops at the first one it cannot find. It then
 * throws with that view's resource name, so a returned binding never holds a null reference.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivitySingleResourceBundleBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the given view to ConstraintLayout, so any other
   * root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView myInfo;

  @NonNull
  public final TextView noData;

  /**
   * Both the list and the refresh container are required; bind fails if either id is absent from
   * the layout.
   */
  @NonNull
  public final RecyclerView singleResourceBundleRecyclerView;

  @NonNull
  public final SwipeRefreshLayout singleResourceBundleSwipeRefreshLayout;

  @NonNull
  public final Space spacer;

  /**
   * Nested binding for the included action bar layout, not a plain View.
   */
  @NonNull
  public final LayoutActionBar3Binding statusBarPlaceholder;

  private ActivitySingleResourceBundleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView myInfo, @NonNull TextView noData,
      @NonNull RecyclerView singleResourceBundleRecyclerView,
      @NonNull SwipeRefreshLayout singleResourceBundleSwipeRefreshLayout, @NonNull Space spacer,
      @NonNull LayoutActionBar3Binding statusBarPlaceholder) {
    this.rootView = rootView;
    this.myInfo = myInfo;
    this.noData = noData;
    this.singleResourceBundleRecyclerView = singleResourceBundleRecyclerView;
    this.singleResourceBundleSwipeRefreshLayout = singleResourceBundleSwipeRefreshLayout;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleResourceBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleResourceBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_single_resource_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any required id makes this throw rather than return.
    return bind(root);
  }

  @NonNull
  public static ActivitySingleResourceBundleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. If my_info is present but no_data
      // and spacer are both missing, the loop stops at no_data and spacer is never searched.
      id = R.id.my_info;
      TextView myInfo = ViewBindings.findChildViewById(rootView, id);
      if (myInfo == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.singleResourceBundleRecyclerView;
      RecyclerView singleResourceBundleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (singleResourceBundleRecyclerView == null) {
        break missingId;
      }

      id = R.id.singleResourceBundleSwipeRefreshLayout;
      SwipeRefreshLayout singleResourceBundleSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleResourceBundleSwipeRefreshLayout == null) {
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
      // The view found for statusBarPlaceholder is bound again as its own layout, which checks
      // that layout's children too.
      LayoutActionBar3Binding binding_statusBarPlaceholder = LayoutActionBar3Binding.bind(statusBarPlaceholder);

      // Reached only after all six lookups succeed.
      return new ActivitySingleResourceBundleBinding((ConstraintLayout) rootView, myInfo, noData,
          singleResourceBundleRecyclerView, singleResourceBundleSwipeRefreshLayout, spacer,
          binding_statusBarPlaceholder);
    }
    // id holds the last id assigned before the break. getResourceName expands it to
    // "package:id/name", for example ending in ":id/no_data" in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
