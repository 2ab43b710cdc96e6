/*
 * Binds the activity_pay_recode layout: a SwipeRefreshLayout root wrapping one RecyclerView.
 * inflate builds the tree and calls bind, which performs the single child lookup. If that view is
 * absent, bind throws a NullPointerException naming the id; otherwise it reuses the root as
 * payRecodeSwipeRefreshLayout.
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

public final class ActivityPayRecodeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView payRecodeRecyclerView;

  /**
   * Refers to the same object as rootView, so getRoot and this field return the same view.
   */
  @NonNull
  public final SwipeRefreshLayout payRecodeSwipeRefreshLayout;

  private ActivityPayRecodeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView payRecodeRecyclerView,
      @NonNull SwipeRefreshLayout payRecodeSwipeRefreshLayout) {
    this.rootView = rootView;
    this.payRecodeRecyclerView = payRecodeRecyclerView;
    this.payRecodeSwipeRefreshLayout = payRecodeSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayRecodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayRecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent only supplies layout params, and addView below needs it
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay_recode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayRecodeBinding bind(@NonNull View rootView) {
    // Only descendants of the root are searched, so the one lookup here is for the recycler view,
    // not the root.
    int id = R.id.payRecodeRecyclerView;
    RecyclerView payRecodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (payRecodeRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root view itself is the swipe refresh layout.
    SwipeRefreshLayout payRecodeSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

    // The root cast to SwipeRefreshLayout throws ClassCastException if the layout's root element
    // has a different type.
    return new ActivityPayRecodeBinding((SwipeRefreshLayout) rootView, payRecodeRecyclerView,
        payRecodeSwipeRefreshLayout);
  }
}
