/*
 * Gives typed access to the four required views of the activity_remote_control layout under a
 * LinearLayout root. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each child by id and hands them, with the root, to the private constructor, so every
 * instance comes from bind and holds only non-null views. If a child is missing, binding stops
 * with an exception that names it.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityRemoteControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView consumeControlRecyclerView;

  @NonNull
  public final SwipeRefreshLayout consumeControlSwipeRefreshLayout;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView remoteControlInfo;

  private ActivityRemoteControlBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView consumeControlRecyclerView,
      @NonNull SwipeRefreshLayout consumeControlSwipeRefreshLayout, @NonNull TextView noData,
      @NonNull TextView remoteControlInfo) {
    this.rootView = rootView;
    this.consumeControlRecyclerView = consumeControlRecyclerView;
    this.consumeControlSwipeRefreshLayout = consumeControlSwipeRefreshLayout;
    this.noData = noData;
    this.remoteControlInfo = remoteControlInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays detached, so
    // the caller must add getRoot to a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout root itself rather than the parent;
    // attaching happens by hand just below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteControlBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found. Checks run in this fixed order, so if several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.consumeControlRecyclerView;
      RecyclerView consumeControlRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (consumeControlRecyclerView == null) {
        break missingId;
      }

      id = R.id.consumeControlSwipeRefreshLayout;
      SwipeRefreshLayout consumeControlSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (consumeControlSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.remote_control_info;
      TextView remoteControlInfo = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlInfo == null) {
        break missingId;
      }

      // The unchecked cast means bind accepts only a root that is a LinearLayout or a subclass;
      // any other root throws ClassCastException here.
      return new ActivityRemoteControlBinding((LinearLayout) rootView, consumeControlRecyclerView,
          consumeControlSwipeRefreshLayout, noData, remoteControlInfo);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, for example a
    // name ending in id/no_data, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
